// Part of the backend stand-in (stub.backend.Backend) for the servers the app calls.
package stub.backend;

import cn.dalnetix.triplodging.utils.HdataUtil;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import stub.backend.Backend.Reply;
import stub.backend.Backend.Req;

/**
 * Vital signs (§2.4 H1–H4) and their web pages (§9 app_health). A reading from a meter must come from a
 * meter in stock (its MAC, colons removed, known for that kind: else 4009); a reading typed by hand
 * (empty DEV_MAC) is always taken. H1 answers the latest reading of each kind.
 */
public class HealthApi {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final String[] TITLES = {"bp", "血压", "bs", "血糖", "bt", "体温", "hr", "心率", "ox", "血氧"};

    final Backend b;
    /** Meters in stock: MAC (upper case, no colons) -> kind (BP, BG, T). */
    final Map<String, String> meters = Map.of("A4C138000001", "BP", "A4C138000002", "BP", "A4C138000003", "BP",
            "D0B5C2000001", "BG", "D0B5C2000002", "BG", "C8FD19000001", "T", "C8FD19000002", "T");
    /** Readings, oldest first: ACC_GUID, KIND, DATE, values (HP LP HR LEVEL | BG TIME_MARK | TEMPERATURE). */
    final List<Map<String, Object>> readings = new CopyOnWriteArrayList<>();

    HealthApi(Backend b) {
        this.b = b;
        b.living("bp.add.guid", r -> add(r, "BP", "HP", "LP", "HR"));
        b.living("bg.add.guid", r -> add(r, "BG", "BG", "TIME_MARK"));
        b.living("t.add.guid", r -> add(r, "T", "TEMPERATURE"));
        b.living("ca.hdata.query", r -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (String kind : new String[]{"BP", "BG", "T"}) {
                List<Map<String, Object>> mine = of(r.get("ACC_GUID"), kind, 36500);
                if (mine.isEmpty()) continue;
                Map<String, Object> x = mine.get(0);
                l.add(kind.equals("BP") ? Backend.row("BP_CREATION_DATE", x.get("DATE"), "HP", x.get("HP"), "LP", x.get("LP"), "BPHR", x.get("HR"), "BP_LEVEL", x.get("LEVEL"))
                        : kind.equals("BG") ? Backend.row("BG_CREATION_DATE", x.get("DATE"), "BG", x.get("BG"), "TIME_MARK", x.get("TIME_MARK"))
                        : Backend.row("T_CREATION_DATE", x.get("DATE"), "TEMPERATURE", x.get("TEMPERATURE")));
            }
            return l;
        });
        b.route("GET", "/app_health/(bp|bs|bt|hr|ox)/\\1\\.php", (r, m) -> page(r, m.group(1), 36500));
        b.route("GET", "/app_health/week/(bp|bs|bt)/\\1_(week|month)\\.php", (r, m) -> page(r, m.group(1), m.group(2).equals("week") ? 7 : 30));
    }

    private List<Map<String, Object>> add(Req r, String kind, String... keys) {
        String mac = r.get("DEV_MAC").replace(":", "").toUpperCase();
        if (b.accounts.get(r.get("ACC_GUID")) == null) return Backend.status(r, "3001");
        if (!mac.isEmpty() && !kind.equals(meters.get(mac))) return Backend.status(r, "4009");
        for (String k : keys) if (!r.get(k).matches("\\d{1,3}(\\.\\d{1,2})?")) return Backend.status(r, "9002");
        if (kind.equals("BG") && !r.get("TIME_MARK").matches("[1-9]")) return Backend.status(r, "9002");
        Map<String, Object> x = Backend.row("ACC_GUID", r.get("ACC_GUID"), "KIND", kind, "DATE", LocalDateTime.now().format(TIME), "DEV_MAC", mac);
        for (String k : keys) x.put(k, r.get(k));
        if (kind.equals("BP")) x.put("LEVEL", String.valueOf(HdataUtil.getBpLevel((int) Double.parseDouble(r.get("HP")), (int) Double.parseDouble(r.get("LP")))));
        readings.add(x);
        return Backend.status(r, "0");
    }

    /** The account's readings of a kind from the last days, newest first. */
    private List<Map<String, Object>> of(String guid, String kind, int days) {
        String from = LocalDateTime.now().minusDays(days).format(TIME);
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> x : readings)
            if (guid.equals(x.get("ACC_GUID")) && kind.equals(x.get("KIND")) && from.compareTo((String) x.get("DATE")) <= 0) l.add(0, x);
        return l;
    }

    /** A page listing the account's readings (bp bs bt; hr adds the heart rates of blood pressure; hr ox the watch's). */
    private Reply page(Req r, String p, int days) {
        String guid = r.query.getOrDefault("username", "");
        String title = TITLES[List.of(TITLES).indexOf(p) + 1];
        StringBuilder s = new StringBuilder();
        if (p.matches("bp|hr")) for (Map<String, Object> x : of(guid, "BP", days))
            s.append(tr(x.get("DATE"), p.equals("hr") ? x.get("HR") + " 次/分钟" : x.get("HP") + "/" + x.get("LP") + " mmHg，心率 " + x.get("HR") + " 次/分钟",
                    p.equals("hr") ? "血压计" : HdataUtil.levelToString(Integer.parseInt((String) x.get("LEVEL")))));
        if (p.equals("bs")) for (Map<String, Object> x : of(guid, "BG", days))
            s.append(tr(x.get("DATE"), x.get("BG") + " mmol/L", HdataUtil.getGlu(Integer.parseInt((String) x.get("TIME_MARK")))));
        if (p.equals("bt")) for (Map<String, Object> x : of(guid, "T", days)) s.append(tr(x.get("DATE"), x.get("TEMPERATURE") + " ℃", ""));
        WearApi wear = b.area(WearApi.class);
        if (p.matches("hr|ox") && wear != null) for (String[] w : wear.watchReadings(guid, 7))
            s.append(tr(w[0], p.equals("hr") ? w[1] + " 次/分钟" : w[2] + " %", "智能手表"));
        return Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3>" + (s.length() == 0 ? "<p>暂无" + title + "数据</p>" : "<table>" + s + "</table>") + "</body></html>");
    }

    private static String tr(Object... cells) {
        StringBuilder s = new StringBuilder("<tr>");
        for (Object c : cells) s.append("<td>").append(String.valueOf(c).replace("&", "&amp;").replace("<", "&lt;")).append("</td>");
        return s.append("</tr>").toString();
    }
}
