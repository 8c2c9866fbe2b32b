// Part of the backend stand-in (stub.backend.Backend) for the servers the app calls.
package stub.backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

/** News, member posts, products and what an account owns (§3, base B: N1–N11). */
public class NewsApi {

    static final String ORG = "QLY10147", BASE = "QLY30002";
    final Backend b;
    /** News and posts: the rows of N1 plus NEWS_TYPE and the author's ACC_GUID. */
    final List<Map<String, Object>> news = new CopyOnWriteArrayList<>();
    final List<Map<String, Object>> products = new CopyOnWriteArrayList<>();
    /** What accounts own (rows carry ACC_GUID): products (with BUY_MARK), services, devices. */
    final List<Map<String, Object>> mine = new CopyOnWriteArrayList<>(), services = new CopyOnWriteArrayList<>(),
            devices = new CopyOnWriteArrayList<>();
    /** Uploaded pictures: TOP_PIC_NAME -> URL. */
    final Map<String, String> pictures = new ConcurrentHashMap<>();

    NewsApi(Backend b) {
        this.b = b;
        String[][] seed = {{"1", ORG, "海边的清晨", "山居十日"}, {"2", BASE, "每日集锦：椰林晚会", "每日集锦：晨练太极"},
                {"3", BASE, "活动通知：端午包粽子", "活动通知：健康讲座"}, {"4", BASE, "促销：冬季旅居八折"},
                {"5", ORG, "高血压的日常管理", "糖尿病饮食要点"}, {"6", ORG, "冬季养生小常识", "如何科学补钙"},
                {"7", ORG, "旅居预告：三亚十五日", "旅居预告：昆明花海"}, {"8", ORG, "旅居服务：接送机", "旅居服务：健康监测"},
                {"9", ORG, "会员SHOW：我的旅居日记"}};
        long day = 86400000L, t = System.currentTimeMillis();
        for (String[] s : seed) for (int i = 2; i < s.length; i++)
            news.add(Backend.row("SN", Backend.guid(), "NEWS_TYPE", s[0], "NEWS_TITLE", s[i], "CREATION_DATE", date(t - (i + Integer.parseInt(s[0])) * day),
                    "ORG_ID", s[1], "ORG_NAME", b.accounts.orgNames.get(s[1]), "USER_NAME", "admin", "CUSTOMER_NAME", "", "ACC_GUID", "",
                    "TOP_PIC_NAME", "", "TOP_PIC_NAME_PATH", "", "TOP_MARK", "0", "MARK", "1", "NEWS_CONTENT", "<p>" + s[i] + "</p>"));
        String[][] prods = {{"1", "旅居宝", "三亚旅居七日", "7", "3500.00"}, {"1", "旅居宝", "昆明旅居十日", "10", "4200.00"},
                {"2", "颐家宝硬件", "智能手表", "0", "899.00"}, {"2", "颐家宝硬件", "活动记录仪", "0", "299.00"},
                {"3", "颐家宝服务", "居家照护服务", "30", "600.00"}, {"3", "颐家宝服务", "健康监测服务", "90", "360.00"}};
        for (int i = 0; i < prods.length; i++) {
            String[] p = prods[i];
            String dayPrice = p[3].equals("0") ? "" : String.format("%.2f", Double.parseDouble(p[4]) / Integer.parseInt(p[3]));
            products.add(Backend.row("SN", "P" + (1001 + i), "PROD_TYPE", p[0], "PRODUCT_TYPE_NAME", p[1], "PRODUCT_NAME", p[2],
                    "CREATION_DATE", date(t - 100 * day), "DAY_NO", p[3], "PRICE", p[4], "DAY_PRICE", dayPrice,
                    "DISPLAY_SEQ", "" + i, "TOP_PIC_NAME", "", "TOP_PIC_NAME_PATH", "", "MARK", "1"));
        }
        b.living("news.query.cond.129", r -> paged(select(news, n -> eq(n, "NEWS_TYPE", r) && eq(n, "ORG_ID", r)
                && (r.get("ACC_GUID").isEmpty() || eq(n, "ACC_GUID", r)) && (!r.get("MARK_S").equals("1") || "1".equals(n.get("MARK")))
                && between(n.get("CREATION_DATE"), r.get("BEGIN_CREATION_DATE"), r.get("END_CREATION_DATE")),
                Comparator.comparing((Map<String, Object> n) -> (String) n.get("TOP_MARK")).thenComparing(n -> (String) n.get("CREATION_DATE")).reversed()), r));
        b.living("news.cust.add.129", r -> {
            Accounts.Account a = b.accounts.get(r.get("ACC_GUID"));
            if (a == null) return Backend.status(r, "3001");
            Map<String, Object> n = Backend.row("SN", Backend.guid(), "NEWS_TYPE", r.get("NEWS_TYPE"), "CREATION_DATE", date(System.currentTimeMillis()),
                    "ORG_ID", a.orgId, "ORG_NAME", b.accounts.orgNames.get(a.orgId), "USER_NAME", a.mobile, "CUSTOMER_NAME", name(a), "ACC_GUID", a.guid);
            edit(n, r);
            news.add(n);
            return Backend.status(r, "0", "SN", n.get("SN"));
        });
        b.living("news.file.upload.129", r -> {
            upload(r);
            return Backend.status(r, "0", "TOP_PIC_NAME", r.get("TOP_PIC_NAME"), "TOP_PIC_NAME_PATH", pictures.get(r.get("TOP_PIC_NAME")));
        });
        b.living("news.del.sn.129", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> row : r.rows) {
                Map<String, Object> n = find(news, "SN", String.valueOf(row.get("SN")));
                out.add(Backend.row("ID", row.get("ID"), "RCode", n != null && news.remove(n) ? "0" : "9002"));
            }
            return out;
        });
        b.living("news.query.sn.130", r -> select(news, n -> eq(n, "SN", r), null));
        b.living("news.mod.sn.130", r -> {
            Map<String, Object> n = find(news, "SN", r.get("SN"));
            if (n == null) return Backend.status(r, "9002");
            edit(n, r);
            return Backend.status(r, "0");
        });
        Comparator<Map<String, Object>> bySeq = Comparator.comparing(p -> Integer.parseInt((String) p.get("DISPLAY_SEQ")));
        b.living("product.query.cond.129", r -> products(r, bySeq));
        b.living("product.query.cond.130", r -> paged(products(r, bySeq), r));
        b.living("cust.product.query.guid.129", r -> paged(select(mine, m -> eq(m, "ACC_GUID", r) && eq(m, "BUY_MARK", r), byDate()), r));
        b.living("cust.service.query.guid.130", r -> select(services, m -> eq(m, "ACC_GUID", r), byDate()));
        b.living("cstd.query.guid.130", r -> select(devices, m -> eq(m, "ACC_GUID", r), byDate()));
    }

    /** An account buys a product: it is listed under its products (BUY_MARK 1 with a stay at its base, 2 not yet
     * arranged), and a service product under its services, a hardware product under its devices. */
    public void buy(String guid, String productSn, int buyMark) {
        Accounts.Account a = b.accounts.get(guid);
        Map<String, Object> p = find(products, "SN", productSn);
        long now = System.currentTimeMillis(), end = now + Long.parseLong((String) p.get("DAY_NO")) * 86400000L;
        String org = buyMark == 1 ? b.accounts.orgNames.getOrDefault(a.baseOrgId.isEmpty() ? BASE : a.baseOrgId, "") : "";
        mine.add(Backend.row("ACC_GUID", guid, "BUY_MARK", buyMark, "SN", Backend.guid(), "CREATION_DATE", date(now), "USER_NAME", name(a),
                "PROD_NAME", p.get("PRODUCT_NAME"), "ORG_NAME", org, "BEGIN_DATE", buyMark == 1 ? date(now) : "",
                "END_DATE", buyMark == 1 ? date(end) : "", "MARK", "1", "COMMENTS", ""));
        if ("3".equals(p.get("PROD_TYPE"))) services.add(Backend.row("ACC_GUID", guid, "SN", Backend.guid(), "CREATION_DATE", date(now),
                "USER_NAME", name(a), "PRODUCT_SN", productSn, "PRODUCT_NAME", p.get("PRODUCT_NAME"), "SERVICE_BEGIN_DATE", date(now),
                "SERVICE_END_DATE", date(end), "COMMENTS", ""));
        if ("2".equals(p.get("PROD_TYPE"))) devices.add(Backend.row("ACC_GUID", guid, "SN", Backend.guid(), "CREATION_DATE", date(now),
                "DEVICE_SN", Backend.guid().substring(0, 12).toUpperCase(), "DT_NAME", p.get("PRODUCT_NAME"), "DEVICE_ALIAS", p.get("PRODUCT_NAME"),
                "PRODUCT_ID", productSn));
    }

    private List<Map<String, Object>> products(Backend.Req r, Comparator<Map<String, Object>> order) {
        return select(products, p -> (r.get("PROD_TYPE").isEmpty() || eq(p, "PROD_TYPE", r))
                && ((String) p.get("PRODUCT_TYPE_NAME")).contains(r.get("PRODUCT_TYPE_NAME"))
                && ((String) p.get("PRODUCT_NAME")).contains(r.get("PRODUCT_NAME")) && (!r.get("MARK_S").equals("1") || "1".equals(p.get("MARK"))), order);
    }

    /** Sets a post's editable fields from an add or modify request. */
    private void edit(Map<String, Object> n, Backend.Req r) {
        upload(r);
        for (String k : new String[]{"NEWS_TITLE", "NEWS_CONTENT", "TOP_MARK", "MARK", "TOP_PIC_NAME"}) n.put(k, r.get(k));
        n.put("TOP_PIC_NAME_PATH", pictures.getOrDefault(r.get("TOP_PIC_NAME"), ""));
    }

    private void upload(Backend.Req r) {
        if (!r.get("TOP_PIC_NAME_VALUE").isEmpty())
            pictures.put(r.get("TOP_PIC_NAME"), b.storeFile(r.get("TOP_PIC_NAME"), "image/jpeg", Base64.getMimeDecoder().decode(r.get("TOP_PIC_NAME_VALUE"))));
    }

    Map<String, Object> news(String sn) {
        return find(news, "SN", sn);
    }

    Map<String, Object> product(String sn) {
        return find(products, "SN", sn);
    }

    // Helpers shared by the areas of this package.

    static String date(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(ms);
    }

    static String name(Accounts.Account a) {
        String n = a.profile.getOrDefault("CUSTOMER_NAME", "");
        return n.isEmpty() ? a.mobile : n;
    }

    static boolean eq(Map<String, Object> row, String key, Backend.Req r) {
        return r.get(key).equals(String.valueOf(row.get(key)));
    }

    static boolean between(Object date, String from, String to) {
        String d = String.valueOf(date);
        return (from.isEmpty() || d.compareTo(from) >= 0) && (to.isEmpty() || d.compareTo(to) <= 0);
    }

    static Comparator<Map<String, Object>> byDate() {
        return Comparator.comparing((Map<String, Object> m) -> String.valueOf(m.get("CREATION_DATE"))).reversed();
    }

    static Map<String, Object> find(List<Map<String, Object>> rows, String key, String value) {
        for (Map<String, Object> m : rows) if (value.equals(m.get(key))) return m;
        return null;
    }

    /** The rows that match, in a stable order (order null: as kept). */
    static List<Map<String, Object>> select(List<Map<String, Object>> rows, Predicate<Map<String, Object>> p, Comparator<Map<String, Object>> order) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> m : rows) if (p.test(m)) l.add(m);
        if (order != null) l.sort(order);
        return l;
    }

    /** One page of rows as PAGE/PAGESIZE ask (empty PAGE = 1), each with TOTALSIZE. */
    static List<Map<String, Object>> paged(List<Map<String, Object>> rows, Backend.Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : Backend.page(rows, r.get("PAGE"), r.get("PAGESIZE"))) {
            Map<String, Object> c = new LinkedHashMap<>(m);
            c.put("TOTALSIZE", "" + rows.size());
            out.add(c);
        }
        return out;
    }
}
