// Part of the backend stand-in (stub.backend.Backend) for the servers the app calls.
package stub.backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

/**
 * Friends and friend groups (§2.2 C1–C12; C13 positions are WearApi's). A relation is kept on both accounts
 * ({@link Accounts.Account#friends}): STATUS 2 on the asker's side, 3 on the asked one's, 1 once
 * accepted; each side keeps its own marks toward the other. A request that is not answered within
 * {@link #REQUEST_MS} has expired. Changes reach the other side as pushes 35, 36 and 17.
 */
public class ContactApi {

    static final String[] MARKS = {"H_DATA_MARK", "LOC_MARK", "CAM_MARK", "MSG_MARK", "PRIVACY_MARK", "FENCE_MARK", "BOX_MARK",
            "EBAN_MARK", "WATCH_MARK"};
    static final String[] DEFAULTS = {"1", "1", "1", "1", "1", "0", "0", "0", "0"};
    static final String DEFAULT_GROUP = "我的好友";
    static final long REQUEST_MS = 7 * 86400000L;

    interface Pair {
        Object handle(Accounts.Account a, Accounts.Account f, Map<String, String> mine);
    }

    final Backend b;
    private int sn = 1000;

    ContactApi(Backend b) {
        this.b = b;
        on("ca.search.fuzzy.guid", r -> {
            String in = r.get("INPUT").trim();
            List<Map<String, Object>> l = new ArrayList<>();
            if (!in.isEmpty()) for (Accounts.Account f : b.accounts.byGuid.values())
                if (f.mobile.contains(in) || AccountApi.account(f).contains(in) || f.profile.getOrDefault("CUSTOMER_NAME", "").contains(in))
                    l.add(row(null, f, null));
            l.sort(Comparator.comparing(m -> (String) m.get("MOBILE")));
            return l;
        });
        on("cstf.add.guid.122", r -> pair(r, (a, f, mine) -> {
            if (mine != null && "1".equals(mine.get("STATUS"))) return Backend.status(r, "3818");
            if (mine != null && "3".equals(mine.get("STATUS"))) return accept(r, a, f);
            set(a, f, "2").put("REMARK", r.get("REMARK"));
            set(f, a, "3").put("REMARK", r.get("REMARK"));
            MessageApi.deliver(b, f, MessageApi.message(a, f, 35, r.get("REMARK")));
            return Backend.status(r, "0");
        }));
        on("cstf.comf.guid.122", r -> pair(r, (a, f, mine) -> mine == null || "2".equals(mine.get("STATUS")) ? Backend.status(r, "3820")
                : "1".equals(mine.get("STATUS")) ? Backend.status(r, "3818") : accept(r, a, f)));
        on("cstf.refadd.guid.122", r -> pair(r, (a, f, mine) -> mine != null && "1".equals(mine.get("STATUS")) ? Backend.status(r, "3818")
                : mine == null || !"3".equals(mine.get("STATUS")) ? Backend.status(r, "3821") : drop(r, a, f, "refuse")));
        on("cstf.del.guid.122", r -> pair(r, (a, f, mine) -> mine == null ? Backend.status(r, "9002") : drop(r, a, f, "del")));
        on("cstf.modm.guid.123", r -> pair(r, (a, f, mine) -> {
            if (mine == null || !"1".equals(mine.get("STATUS"))) return Backend.status(r, "3031");
            for (String k : MARKS) if (!r.get(k).matches("[012]")) return Backend.status(r, "9000");
            for (String k : MARKS) mine.put(k, r.get(k));
            MessageApi.deliver(b, f, MessageApi.message(a, f, 17, "mod"));
            return Backend.status(r, "0");
        }));
        on("cstf.query.guid.122", r -> {
            Accounts.Account a = b.accounts.get(r.get("ACC_GUID"));
            List<Map<String, Object>> l = new ArrayList<>();
            if (a != null) for (String g : new ArrayList<>(a.friends.keySet())) {
                Accounts.Account f = b.accounts.get(g);
                Map<String, String> mine = live(a, f);
                if (mine != null) l.add(row(a, f, mine));
            }
            return l;
        });
        on("cstfg.add.guid.122", r -> group(r, (a, groups) -> {
            String name = r.get("GROUP_NAME");
            if (name.isEmpty() || groups.containsValue(name)) return Backend.status(r, "9000");
            groups.put("" + ++sn, name);
            return Backend.status(r, "0", "CUS_FRIEND_GROUP_SN", "" + sn);
        }));
        on("cstfg.mod.guid.122", r -> group(r, (a, groups) -> {
            String old = groups.get(r.get("CUS_FRIEND_GROUP_SN")), name = r.get("GROUP_NAME");
            if (old == null) return Backend.status(r, "3041");
            if (name.isEmpty() || !name.equals(old) && groups.containsValue(name)) return Backend.status(r, "9000");
            groups.put(r.get("CUS_FRIEND_GROUP_SN"), name);
            regroup(a, old, name);
            return Backend.status(r, "0");
        }));
        on("cstfg.del.guid.122", r -> group(r, (a, groups) -> {
            String name = r.get("GROUP_NAME"), first = groups.values().iterator().next();
            if (!groups.containsValue(name)) return Backend.status(r, "3041");
            if (name.equals(first)) return Backend.status(r, "9000");
            groups.values().remove(name);
            regroup(a, name, first);
            return Backend.status(r, "0");
        }));
        on("cstfg.query.guid.122", r -> {
            Accounts.Account a = b.accounts.get(r.get("ACC_GUID"));
            List<Map<String, Object>> l = new ArrayList<>();
            if (a != null) groups(a).forEach((k, v) -> l.add(Backend.row("GROUP_NAME", v, "CUS_FRIEND_GROUP_SN", k)));
            return l;
        });
        on("cstf.modg.guid.122", r -> pair(r, (a, f, mine) -> {
            if (mine == null || !"1".equals(mine.get("STATUS"))) return Backend.status(r, "3031");
            if (!groups(a).containsValue(r.get("GROUP_NAME"))) return Backend.status(r, "3041");
            mine.put("GROUP_NAME", r.get("GROUP_NAME"));
            return Backend.status(r, "0");
        }));
    }

    private void on(String method, Backend.Living h) {
        b.living(method, r -> {
            synchronized (b.accounts) {
                return h.handle(r);
            }
        });
    }

    private Object pair(Backend.Req r, Pair h) {
        Accounts.Account a = b.accounts.get(r.get("ACC_GUID")), f = b.accounts.get(r.get("FRIEND_ACC_GUID"));
        if (a == null) return Backend.status(r, "3001");
        if (f == null || f == a) return Backend.status(r, "3031");
        return h.handle(a, f, live(a, f));
    }

    private Object group(Backend.Req r, BiFunction<Accounts.Account, Map<String, String>, Object> h) {
        Accounts.Account a = b.accounts.get(r.get("ACC_GUID"));
        return a == null ? Backend.status(r, "3001") : h.apply(a, groups(a));
    }

    /** a's relation to f; a request older than REQUEST_MS has expired and is dropped on both sides. */
    private Map<String, String> live(Accounts.Account a, Accounts.Account f) {
        Map<String, String> mine = f == null ? null : a.friends.get(f.guid);
        if (mine == null || "1".equals(mine.get("STATUS"))
                || System.currentTimeMillis() - Long.parseLong(mine.get("TIME")) < REQUEST_MS) return mine;
        a.friends.remove(f.guid);
        f.friends.remove(a.guid);
        return null;
    }

    /** Sets a's side of the relation to f (new sides get the default group and marks). */
    private Map<String, String> set(Accounts.Account a, Accounts.Account f, String status) {
        Map<String, String> mine = a.friends.computeIfAbsent(f.guid, k -> {
            Map<String, String> m = new LinkedHashMap<>();
            m.put("GROUP_NAME", groups(a).values().iterator().next());
            for (int i = 0; i < MARKS.length; i++) m.put(MARKS[i], DEFAULTS[i]);
            return m;
        });
        mine.put("STATUS", status);
        mine.put("TIME", "" + System.currentTimeMillis());
        return mine;
    }

    private Object accept(Backend.Req r, Accounts.Account a, Accounts.Account f) {
        set(a, f, "1");
        set(f, a, "1");
        MessageApi.deliver(b, f, MessageApi.message(a, f, 36, "add"));
        return Backend.status(r, "0");
    }

    private Object drop(Backend.Req r, Accounts.Account a, Accounts.Account f, String why) {
        a.friends.remove(f.guid);
        f.friends.remove(a.guid);
        MessageApi.deliver(b, f, MessageApi.message(a, f, 36, why));
        return Backend.status(r, "0");
    }

    private Map<String, String> groups(Accounts.Account a) {
        if (a.groups.isEmpty()) a.groups.put("" + ++sn, DEFAULT_GROUP);
        return a.groups;
    }

    private static void regroup(Accounts.Account a, String from, String to) {
        for (Map<String, String> m : a.friends.values()) if (from.equals(m.get("GROUP_NAME"))) m.put("GROUP_NAME", to);
    }

    /** A C7 row: f as a's friend (a null: a search hit, no relation); the "2" marks are f's toward a. */
    private Map<String, Object> row(Accounts.Account a, Accounts.Account f, Map<String, String> mine) {
        Map<String, Object> m = Backend.row("CUSTOMER_ACCOUNT", AccountApi.account(f), "CUSTOMER_NAME", f.profile.getOrDefault("CUSTOMER_NAME", ""),
                "ACC_GUID", f.guid, "PIC_NAME", f.profile.getOrDefault("PIC_NAME", ""), "PIC_PATH", f.profile.getOrDefault("PIC_PATH", ""),
                "MOBILE", f.mobile, "STATUS", mine == null ? "0" : mine.get("STATUS"), "SEX", f.profile.getOrDefault("SEX", ""),
                "GROUP_NAME", mine == null ? "" : mine.get("GROUP_NAME"), "ADDRESS", f.profile.getOrDefault("ADDRESS", ""));
        Map<String, String> theirs = a == null ? null : f.friends.get(a.guid);
        for (int i = 0; i < MARKS.length; i++) {
            m.put(MARKS[i], mine == null ? DEFAULTS[i] : mine.get(MARKS[i]));
            m.put(MARKS[i].replaceFirst("_", "2_"), theirs == null ? DEFAULTS[i] : theirs.get(MARKS[i]));
        }
        return m;
    }
}
