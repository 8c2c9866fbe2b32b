// Part of the backend stand-in (stub.backend.Backend) for the servers the app calls.
package stub.backend;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import stub.backend.Backend.Req;

/**
 * Smart wear (§2.5 E1–E17, and C13 positions): the terminals in stock, the bindings of accounts, care
 * reminders and the watch settings. What the activity recorder (LC0001) and the watch (SW0001) measure
 * is generated from (device, date), so a day always reads the same; today's report only runs up to now.
 */
public class WearApi {

    static final String LC = "LC0001", SW = "SW0001";
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd"), TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Where the wearers live (GCJ-02), and the places they go. */
    static final double LAT = 18.2528, LON = 109.5120;
    static final String[] PLACES = {"公园", "菜市场", "社区活动中心", "海边步道"};

    final Backend b;
    /** Terminals in stock: PRODUCT_ID (the IMEI for watches) -> {DT_ID, DEVICE_SN, DT_NAME}. */
    final Map<String, String[]> stock = new LinkedHashMap<>();
    /** Bindings, oldest first: the rows of E4 plus ACC_GUID and DT_ID. */
    final List<Map<String, Object>> bindings = new CopyOnWriteArrayList<>();
    /** Care reminders: the rows of E11. */
    final List<Map<String, Object>> reminders = new CopyOnWriteArrayList<>();
    /** Watch settings by IMEI: TIME (location interval, minutes), SOS1..SOS3. */
    final Map<String, Map<String, String>> watches = new ConcurrentHashMap<>();
    /** The phone's positions by ACC_GUID, newest first (rows LATITUDE, LONGITUDE, CREATION_DATE), for C13 DT_ID MOBILE. */
    public final Map<String, List<Map<String, Object>>> phonePositions = new ConcurrentHashMap<>();

    record Seg(String status, String place, int start, int end) {
    }

    WearApi(Backend b) {
        this.b = b;
        for (int i = 1; i <= 20; i++) {
            stock.put(String.format("LC0001%06d", i), new String[]{LC, String.format("EB%08d", 10000 + i), "活动记录仪"});
            stock.put(String.format("8681040300%05d", i), new String[]{SW, String.format("HW%08d", 20000 + i), "智能手表"});
        }
        b.living("cstd.bind.proid.131", r -> bind(r, r.get("PRODUCT_ID"), LC));
        b.living("cstd.bind.imei.131", r -> bind(r, r.get("IMEI"), SW));
        b.living("cstd.unbind.guid.sn.131", r -> Backend.status(r, bindings.removeIf(x -> eq(x, "SN", r) && eq(x, "ACC_GUID", r)
                && (r.get("DT_ID").isEmpty() || eq(x, "DT_ID", r))) ? "0" : "9002"));
        b.living("cstd.query.guid.dtid.131", r -> select(bindings, x -> eq(x, "ACC_GUID", r) && eq(x, "DT_ID", r)));
        b.living("eban.day.info.query.130", r -> report(r, false));
        b.living("eban.day.info.statistic.query.130", r -> report(r, true));
        b.living("eban.now.info.query.130", r -> {
            String sn = device(r.get("ACC_GUID"), LC);
            List<Seg> day = sn == null ? List.of() : day(sn, LocalDate.now());
            return day.isEmpty() ? Backend.status(r, "9002") : List.of(mask(day.get(day.size() - 1)));
        });
        b.living("eban.senven.day.info.query.130", r -> {
            String sn = device(r.get("ACC_GUID"), LC);
            List<Map<String, Object>> l = new ArrayList<>();
            for (int i = 6; sn != null && i >= 0; i--) {
                LocalDate d = LocalDate.now().minusDays(i);
                Map<String, Object> s = stats(sn, d, day(sn, d)), row = Backend.row("DAY_NAME", d.format(DateTimeFormatter.ofPattern("MM-dd")));
                row.put("DAY_INFO_ONE", Backend.row("STEP_FREQ", s.get("STEP_FREQ"), "STEP_SUM", s.get("STEP_SUM"), "POINT_TODAY", s.get("POINT_TODAY")));
                l.add(row);
            }
            return l;
        });
        b.living("walk.query.cond.guid.131", r -> perDay(r, (imei, rnd) -> new Object[]{"STEP", 3000 + rnd.nextInt(9000)}));
        b.living("data.sleep.query.cond.guid.131", r -> perDay(r, (imei, rnd) -> {
            int sleep = 360 + rnd.nextInt(180);
            return new Object[]{"DEEP_SLEEP_LENGTH", sleep / 4 + rnd.nextInt(sleep / 4), "SLEEP_LENGTH", sleep};
        }));
        b.living("data.loc.query.last.guid", this::positions);
        b.living("eban.remind.info.query.130", r -> select(reminders, x -> eq(x, "ACC_GUID", r)));
        b.living("eban.remind.info.add.130", r -> remind(r, null));
        b.living("eban.remind.info.mod.130", r -> remind(r, r.get("REMIND_ID")));
        b.living("eban.remind.info.save.mod.130", r -> remind(r, r.get("REMIND_ID").isEmpty() ? null : r.get("REMIND_ID")));
        b.living("eban.remind.info.del.130", r -> Backend.status(r,
                reminders.removeIf(x -> eq(x, "REMIND_ID", r) && eq(x, "ACC_GUID", r)) ? "0" : "9002"));
        b.hiwatch("setLocationTime", r -> {
            if (!r.get("TIME").matches("\\d{1,3}") || Integer.parseInt(r.get("TIME")) == 0 || owner(r.get("IMEI")) == null) return Backend.status(r, "9002");
            watch(r.get("IMEI")).put("TIME", String.valueOf(Integer.parseInt(r.get("TIME"))));
            return Backend.status(r, "0");
        });
        b.hiwatch("setSOS", r -> {
            if (owner(r.get("IMEI")) == null) return Backend.status(r, "9002");
            for (String k : new String[]{"SOS1", "SOS2", "SOS3"}) watch(r.get("IMEI")).put(k, r.get(k));
            return Backend.status(r, "0");
        });
    }

    private static boolean eq(Map<String, Object> x, String key, Req r) {
        return r.get(key).equals(x.get(key));
    }

    private static List<Map<String, Object>> select(List<Map<String, Object>> l, Predicate<Map<String, Object>> p) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> x : l) if (p.test(x)) out.add(x);
        return out;
    }

    private synchronized List<Map<String, Object>> bind(Req r, String id, String dtId) {
        String[] item = stock.get(id.trim());
        if (b.accounts.get(r.get("ACC_GUID")) == null) return Backend.status(r, "3001");
        if (item == null || !item[0].equals(dtId)) return Backend.status(r, "4023");
        if (owner(id.trim()) != null) return Backend.status(r, "8004");
        bindings.add(Backend.row("SN", Backend.guid(), "CREATION_DATE", LocalDateTime.now().format(TIME), "DEVICE_SN", item[1],
                "DT_NAME", item[2], "DEVICE_ALIAS", item[2], "PRODUCT_ID", id.trim(), "ACC_GUID", r.get("ACC_GUID"), "DT_ID", dtId));
        return Backend.status(r, "0");
    }

    /** The account a terminal (PRODUCT_ID / IMEI) is bound to. */
    String owner(String id) {
        for (Map<String, Object> x : bindings) if (id.equals(x.get("PRODUCT_ID"))) return (String) x.get("ACC_GUID");
        return null;
    }

    /** The DEVICE_SN of the account's latest bound terminal of that kind, or null. */
    String device(String guid, String dtId) {
        String sn = null;
        for (Map<String, Object> x : bindings) if (guid.equals(x.get("ACC_GUID")) && dtId.equals(x.get("DT_ID"))) sn = (String) x.get("DEVICE_SN");
        return sn;
    }

    private Map<String, String> watch(String imei) {
        return watches.computeIfAbsent(imei, k -> new ConcurrentHashMap<>(Map.of("TIME", "10")));
    }

    static Random random(String device, Object when) {
        return new Random((device + "/" + when).hashCode());
    }

    /** The recorder's day from midnight: each status with its place, in minutes; today's runs up to now. */
    static List<Seg> day(String sn, LocalDate date) {
        Random rnd = random(sn, date);
        String place = PLACES[rnd.nextInt(PLACES.length)];
        Object[][] plan = {{"睡眠", "家", 360, 60}, {"休息", "家", 60, 60}, {"出门", "家", 0, 1}, {"走路", "路上", 15, 15},
                {"活动", place, 30, 60}, {"走路", "路上", 15, 15}, {"进门", "家", 0, 1}, {"休息", "家", 60, 60}, {"躺着", "家", 30, 30},
                {"活动", "家", 60, 60}, {"出门", "家", 0, 1}, {"步行", "路上", 20, 20}, {"进门", "家", 0, 1}, {"休息", "家", -1260, 60},
                {"充电", "家", 20, 20}, {"睡眠", "家", 1440, 1}};
        List<Seg> l = new ArrayList<>();
        int t = 0, limit = date.equals(LocalDate.now()) ? LocalDateTime.now().getHour() * 60 + LocalDateTime.now().getMinute() : 1440;
        for (Object[] s : plan) {
            int add = rnd.nextInt((int) s[3]), end = Math.min(1440, (int) s[2] < 0 ? Math.max(t + 30, add - (int) s[2]) : t + (int) s[2] + add);
            if (t > limit || date.isAfter(LocalDate.now())) break;
            l.add(new Seg((String) s[0], (String) s[1], t, Math.min(end, limit)));
            t = end;
        }
        return l;
    }

    private static String hm(int minutes) {
        return String.format("%02d:%02d", minutes / 60, minutes % 60);
    }

    private static String length(int minutes) {
        return minutes / 60 + "小时" + minutes % 60 + "分钟";
    }

    private static Map<String, Object> mask(Seg s) {
        return Backend.row("STATUS_NAME", s.status, "TIME_RANGE", hm(s.start) + "-" + hm(s.end), "LOCATION_NAME", s.place,
                "ACTIVE_STATUS", s.status, "ACTIVE_TIME", (s.end - s.start) + "分钟", "ACTIVE_START_TIME", hm(s.start), "ACTIVE_END_TIME", hm(s.end));
    }

    /** The day's figures (E6 keys plus STEP_SUM, STEP_FREQ, VALID_WEAR). */
    static Map<String, Object> stats(String sn, LocalDate date, List<Seg> day) {
        int freq = 90 + random(sn, date).nextInt(30), walk = 0, out = 0, rest = 0, active = 0, worn = 0;
        for (Seg s : day) {
            int m = s.end - s.start;
            if (s.status.matches("走路|步行")) walk += m;
            if (s.status.equals("活动")) active += m;
            if (s.status.equals("休息")) rest += m;
            if (!s.place.equals("家")) out += m;
            if (!s.status.equals("充电")) worn += m;
        }
        int steps = walk * freq + active * 20, score = Math.min(995, 600 + steps / 50);
        return Backend.row("POINT_TODAY", score / 10, "POINT_FLOAT", "." + score % 10, "HEALTH_INDEX", Math.max(0, score / 10 - 50) / 10,
                "OUT_STATUS_LENGTH", length(out), "INSIDE_STATUS_LENGTH", length(worn - out), "SITTING_STATUS_LENGTH", length(rest),
                "WALKING_STATUS_LENGTH", length(walk), "STEP_STATUS_LENGTH", steps + "步", "STEP_SUM", steps, "STEP_FREQ", freq,
                "VALID_WEAR", length(worn));
    }

    /** E5 (masks and the track) and E6 (statistics) for the account's recorder on SEARCH_DATE. */
    private List<Map<String, Object>> report(Req r, boolean statistics) {
        String sn = device(r.get("ACC_GUID"), LC);
        LocalDate date;
        try {
            date = LocalDate.parse(r.get("SEARCH_DATE"), DAY);
        } catch (Exception e) {
            return Backend.status(r, "9002");
        }
        List<Seg> day = sn == null ? List.of() : day(sn, date);
        if (day.isEmpty()) return Backend.status(r, "9002");
        Map<String, Object> s = stats(sn, date, day);
        if (statistics) return List.of(s);
        List<Map<String, Object>> masks = new ArrayList<>(), track = new ArrayList<>();
        for (Seg g : day) {
            masks.add(mask(g));
            if (g.status.matches("出门|走路|活动|步行|进门")) {
                int k = g.place.equals("家") ? 0 : g.place.equals("路上") ? 1 : 2;
                Random rnd = random(sn, g.place);
                track.add(Backend.row("STATUS_NAME", g.status, "LATITUDE", String.format("%.6f", LAT + k * 0.004 + rnd.nextInt(400) / 1e5),
                        "LONGITUDE", String.format("%.6f", LON + k * 0.005 + rnd.nextInt(400) / 1e5), "LOCATION_NAME", g.place,
                        "LOCATION_PRECISION", "30", "LOCATION_COORDINATES", "GCJ02", "DAY_OF_TIME", date.format(DAY) + " " + hm(g.start)));
            }
        }
        Map<String, Object> row = Backend.row("SEARCHDATE", date.format(DAY), "POINT_TODAY", s.get("POINT_TODAY"), "POINT_FLOAT", s.get("POINT_FLOAT"),
                "STEP_SUM", s.get("STEP_SUM"), "VALID_WEAR", s.get("VALID_WEAR"), "STEP_FREQ", s.get("STEP_FREQ"), "HEALTH_INDEX", s.get("HEALTH_INDEX"));
        row.put("DAYINFO_LOCATIONS", track);
        row.put("DAYINFO_MASKS", masks);
        return List.of(row);
    }

    interface DayFigures {
        Object[] of(String imei, Random rnd);
    }

    /** E8/E9: one row per day from BEGIN to END_CREATION_DATE (up to today) for the account's watch, ascending. */
    private List<Map<String, Object>> perDay(Req r, DayFigures f) {
        String imei = null;
        for (Map<String, Object> x : bindings) if (eq(x, "ACC_GUID", r) && SW.equals(x.get("DT_ID"))) imei = (String) x.get("PRODUCT_ID");
        List<Map<String, Object>> l = new ArrayList<>();
        try {
            LocalDate end = LocalDate.parse(r.get("END_CREATION_DATE"), DAY);
            for (LocalDate d = LocalDate.parse(r.get("BEGIN_CREATION_DATE"), DAY); imei != null && !d.isAfter(end) && !d.isAfter(LocalDate.now())
                    && l.size() < 366; d = d.plusDays(1)) {
                Map<String, Object> row = Backend.row(f.of(imei, random(imei, d)));
                row.put("STAT_DAY", d.format(DAY));
                l.add(row);
            }
        } catch (Exception e) {
            return new ArrayList<>();
        }
        return l;
    }

    /** Daily readings of the account's watch for the health pages: {date, heart rate, blood oxygen}, newest first. */
    List<String[]> watchReadings(String guid, int days) {
        List<String[]> l = new ArrayList<>();
        String imei = null;
        for (Map<String, Object> x : bindings) if (guid.equals(x.get("ACC_GUID")) && SW.equals(x.get("DT_ID"))) imei = (String) x.get("PRODUCT_ID");
        for (int i = 0; imei != null && i < days; i++) {
            LocalDate d = LocalDate.now().minusDays(i);
            Random rnd = random(imei + "/vital", d);
            l.add(new String[]{d.format(DAY), String.valueOf(62 + rnd.nextInt(26)), String.valueOf(95 + rnd.nextInt(5))});
        }
        return l;
    }

    /** C13: the last RECORD_NO positions, newest first: the phone's (F4) or the watch's, one per location interval. */
    private List<Map<String, Object>> positions(Req r) {
        int n = Math.min(100, Math.max(1, Backend.parse(r.get("RECORD_NO"), 1)));
        if (!SW.equals(r.get("DT_ID"))) {
            List<Map<String, Object>> l = phonePositions.getOrDefault(r.get("ACC_GUID"), List.of());
            return new ArrayList<>(l.subList(0, Math.min(n, l.size())));
        }
        List<Map<String, Object>> l = new ArrayList<>();
        String imei = null;
        for (Map<String, Object> x : bindings) if (eq(x, "ACC_GUID", r) && SW.equals(x.get("DT_ID"))) imei = (String) x.get("PRODUCT_ID");
        if (imei == null) return l;
        long step = Long.parseLong(watch(imei).get("TIME")) * 60000L, t = System.currentTimeMillis() / step * step;
        for (int i = 0; i < n; i++, t -= step) {
            Random rnd = random(imei, t);
            l.add(Backend.row("LATITUDE", String.format("%.6f", LAT + 0.006 + rnd.nextInt(800) / 1e5),
                    "LONGITUDE", String.format("%.6f", LON + 0.0065 + rnd.nextInt(800) / 1e5),
                    "CREATION_DATE", LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(t), java.time.ZoneId.systemDefault()).format(TIME)));
        }
        return l;
    }

    /** E12/E13/E15: adds a reminder (id null) or changes the account's reminder id. */
    private synchronized List<Map<String, Object>> remind(Req r, String id) {
        Map<String, Object> old = null;
        for (Map<String, Object> x : reminders) if (x.get("REMIND_ID").equals(id) && eq(x, "ACC_GUID", r)) old = x;
        String content = r.get("CONTENT").trim();
        try {
            LocalDate.parse(r.get("REMIND_DATE"), DAY);
            java.time.LocalTime.parse(r.get("REMIND_TIME"));
        } catch (Exception e) {
            return Backend.status(r, "9002");
        }
        if (b.accounts.get(r.get("ACC_GUID")) == null) return Backend.status(r, "3001");
        if (id != null && old == null || content.isEmpty() || content.length() > 50 || !r.get("REPEAT").matches("[01]"))
            return Backend.status(r, "9002");
        Map<String, Object> row = Backend.row("REMIND_ID", id == null ? Backend.guid() : id, "REMIND_TYPE", r.get("REMIND_TYPE"),
                "CONTENT", content, "REPEAT", r.get("REPEAT"), "REMIND_DATE", r.get("REMIND_DATE"), "REMIND_TIME", r.get("REMIND_TIME"),
                "ACC_GUID", r.get("ACC_GUID"));
        if (old == null) reminders.add(row);
        else old.putAll(row);
        return Backend.status(r, "0", "REMIND_ID", row.get("REMIND_ID"));
    }
}
