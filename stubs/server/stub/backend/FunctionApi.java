// Part of the backend stand-in (stub.backend.Backend) for the servers the app calls.
package stub.backend;

import static stub.backend.NewsApi.date;
import static stub.backend.NewsApi.paged;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Organisations, app modules and device functions (§2.3 F1–F8): org phones and bases, the phone's
 * location upload (read back by C13), the weather notice, the mirror of the IOTP devices, the
 * product stock check and the update host (base E) with its release JSON and APK.
 */
public class FunctionApi {

    /** Orgs: ORG_ID, PARENT_ORG_ID, name, ORG_ADDRESS, CONTACT_NAME_1, CONTACT_PHONE_1, LONGITUDE, LATITUDE. */
    static final String[][] ORGS = {
            {"QLY10147", "", "颐家旅居", "北京市朝阳区建国路88号", "客服中心", "4008101470", "116.471600", "39.908700"},
            {"QLY20001", "QLY10147", "朝阳区代理商", "北京市朝阳区望京街10号", "王经理", "01064701234", "116.481200", "39.996300"},
            {"QLY30001", "QLY10147", "旅居基地中心", "北京市朝阳区建国路88号", "刘主任", "01065301234", "116.471600", "39.908700"},
            {"QLY30002", "QLY30001", "三亚旅居基地", "海南省三亚市三亚湾路66号", "李主任", "089888661234", "109.511900", "18.252800"},
            {"QLY30003", "QLY30001", "昆明旅居基地", "云南省昆明市滇池路1200号", "张主任", "087164551234", "102.712300", "25.040600"}};
    /** App modules of the company: MODULE_ID, MODULE_NAME, DISPLAY_SEQ, CALL_WAY, URL. */
    static final String[][] MODULES = {
            {"CZGL0001", "充值管理", "7", "1", ""}, {"MRJJ0001", "每日集锦", "2", "1", ""}, {"JJHJ0001", "紧急呼叫", "1", "1", ""},
            {"HDTZ0001", "活动通知", "3", "1", ""}, {"CXZJ0001", "促销专区", "4", "1", ""}, {"HDYG0001", "活动预告", "6", "1", ""},
            {"LJPJ0001", "旅居品鉴", "5", "2", "http://app.example/app_newsInfo/article_org.php?ORG_ID=QLY10147"}};
    static final String[] WEATHER = {"晴", "多云", "阴", "小雨", "阵雨"};
    static final String UPDATE = "/out_update/app/tripLodgingjson\\.php";

    final Backend b;
    /** IOTP products in stock (F7): hosts (19-char QR codes, box and fence) and parts (type byte + serial). */
    public final Set<String> stock = new LinkedHashSet<>();
    /** The IOTP devices each account has (F6 rows without ID), by ACC_GUID. */
    public final Map<String, List<Map<String, Object>>> devices = new ConcurrentHashMap<>();
    /** The release on the update host: verCode, apkName, updateContent (a test may publish a newer one). */
    public final Map<String, String> release = new ConcurrentHashMap<>(Map.of("verCode", "1", "apkName", "TripLodging_1.apk",
            "updateContent", "旅居宝首个版本"));

    FunctionApi(Backend b) {
        this.b = b;
        for (String[] o : ORGS) b.accounts.orgNames.putIfAbsent(o[0], o[2]);
        for (int i = 1; i <= 10; i++) {
            stock.add(String.format("LH10102A%011d", i));
            stock.add(String.format("LH10302A%011d", i));
            for (String t : new String[]{"31", "41", "51", "73", "91", "92", "95"}) stock.add(String.format("%s%014d", t, i));
        }
        b.living("org.app.module.app.query.orgid.126", r -> {
            List<Map<String, Object>> l = new ArrayList<>();
            if (r.get("ORG_ID").equals(ORGS[0][0]))
                for (String[] m : MODULES) l.add(Backend.row("SN", m[0], "CALL_WAY", m[3], "URL", m[4], "ICON_NAME", m[0] + ".png",
                        "ICON_PATH", icon(m[0]), "MODULE_ID", m[0], "MODULE_NAME", m[1], "DISPLAY_SEQ", m[2], "CREATION_DATE", "2018-01-01 00:00:00"));
            l.sort((x, y) -> Integer.parseInt((String) x.get("DISPLAY_SEQ")) - Integer.parseInt((String) y.get("DISPLAY_SEQ")));
            return l;
        });
        b.living("org.cont.phone.query.orgid.129", r -> {
            String[] org = org(r.get("ORG_ID")), base = org(r.get("BASE_ORG_ID"));
            return org == null && base == null ? List.of() : List.of(Backend.row("CONTACT_PHONE_1", org == null ? "" : org[5],
                    "BASE_CONTACT_PHONE_1", base == null ? "" : base[5]));
        });
        b.living("org.tel.children.query.orgid", r -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (String[] o : ORGS)
                if (o[1].equals(r.get("ORG_ID"))) l.add(Backend.row("ORG_ID", o[0], "PARENT_ORG_ID", o[1], "ORG_NAME", o[2],
                        "CREATION_DATE", "2018-01-01 00:00:00", "ORG_ADDRESS", o[3], "ORG_STATUS", "1", "CONTACT_NAME_1", o[4],
                        "CONTACT_PHONE_1", o[5], "CONTACT_NAME_2", "", "CONTACT_PHONE_2", "", "CONTACT_NAME_3", "", "CONTACT_PHONE_3", "",
                        "COMMENTS", o[2] + "，" + o[3], "LONGITUDE", o[6], "LATITUDE", o[7], "TOP_PIC_NAME_PATH", icon(o[0])));
            return paged(l, r);
        });
        b.living("data.loc.app.add.guid.125", r -> {
            if (b.accounts.get(r.get("ACC_GUID")) == null) return Backend.status(r, "3001");
            try {
                double lat = Double.parseDouble(r.get("LATITUDE")), lon = Double.parseDouble(r.get("LONGITUDE"));
                if (Math.abs(lat) > 90 || Math.abs(lon) > 180) return Backend.status(r, "9000");
            } catch (NumberFormatException e) {
                return Backend.status(r, "9000");
            }
            b.area(WearApi.class).phonePositions.computeIfAbsent(r.get("ACC_GUID"), k -> new CopyOnWriteArrayList<>()).add(0,
                    Backend.row("LATITUDE", r.get("LATITUDE"), "LONGITUDE", r.get("LONGITUDE"), "CREATION_DATE", date(System.currentTimeMillis())));
            return Backend.status(r, "0");
        });
        b.living("push.weather.send.msg", r -> {
            Accounts.Account a = b.accounts.get(r.get("ACC_GUID"));
            String city = r.get("CITY_NAME").trim();
            if (a == null) return Backend.status(r, "3001");
            if (city.isEmpty()) return Backend.status(r, "9000");
            int h = Math.abs((city + LocalDate.now()).hashCode());
            MessageApi.deliver(b, a, MessageApi.fromDesk(a, 11, city + "今日天气：" + WEATHER[h % WEATHER.length] + "，"
                    + (12 + h % 10) + "～" + (20 + h % 12) + "℃"));
            return Backend.status(r, "0");
        });
        b.living("cust.tp.dev.mod.130", this::mirror);
        b.living("cstd.check.proid.130", r -> Backend.status(r, r.get("PRODUCT_ID").isEmpty() ? "9000" : stock.contains(r.get("PRODUCT_ID")) ? "0" : "4023"));
        b.route("GET", "/org/icons/(.+)", (r, m) -> Backend.Reply.bytes("image/png", MallApi.PNG));
        b.route("GET", UPDATE, (r, m) -> Backend.Reply.json(200, release));
        b.route("GET", "/out_update/(?:bj-qlyj|app)/([^/]+\\.apk)", (r, m) -> m.group(1).equals(release.get("apkName"))
                ? Backend.Reply.bytes("application/vnd.android.package-archive", apk()) : Backend.Reply.json(404, "{\"code\":\"404\"}"));
    }

    private static String[] org(String id) {
        for (String[] o : ORGS) if (o[0].equals(id)) return o;
        return null;
    }

    private String icon(String name) {
        return b.baseUrl() + "/org/icons/" + name + ".png";
    }

    /** F6: the account's hosts (IS_DEPART 1; one row DEVICE_ID "0" = none) or one host's parts (2) replace what was kept. */
    private synchronized List<Map<String, Object>> mirror(Backend.Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : r.rows) {
            String acc = String.valueOf(row.get("ACC_GUID")), depart = String.valueOf(row.get("IS_DEPART"));
            boolean ok = b.accounts.get(acc) != null && depart.matches("[12]");
            out.add(Backend.row("ID", row.get("ID"), "RCode", ok ? "0" : "3001"));
            if (!ok) continue;
            List<Map<String, Object>> l = devices.computeIfAbsent(acc, k -> new CopyOnWriteArrayList<>());
            l.removeIf(x -> x.get("IS_DEPART").equals(depart) && (depart.equals("1") || x.get("DEVICE_ID").equals(row.get("DEVICE_ID"))));
        }
        for (Map<String, Object> row : r.rows) {
            if (!b.accounts.byGuid.containsKey(String.valueOf(row.get("ACC_GUID"))) || "0".equals(row.get("DEVICE_ID"))
                    || !String.valueOf(row.get("IS_DEPART")).matches("[12]")) continue;
            Map<String, Object> m = new LinkedHashMap<>(row);
            m.remove("ID");
            devices.get(String.valueOf(row.get("ACC_GUID"))).add(m);
        }
        return out;
    }

    /** A small APK (a zip) of the release on offer. */
    private byte[] apk() throws Exception {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(bo)) {
            z.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            z.write(("Manifest-Version: 1.0\nVersion-Code: " + release.get("verCode") + "\n").getBytes(StandardCharsets.UTF_8));
        }
        return bo.toByteArray();
    }
}
