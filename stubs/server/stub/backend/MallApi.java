// Part of the backend stand-in (stub.backend.Backend) for the servers the app calls.
package stub.backend;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import static stub.backend.NewsApi.*;

/** The mall (§2.6 M1–M6): goods types in 3 levels per MALL_TYPE and org, goods, reviews. */
public class MallApi {

    /** A 1x1 picture served for every catalogue picture. */
    static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=");
    /** Goods types: SN, PARENT_GT_SN ("0" = top), MALL_TYPE, GT_NAME; all of org QLY10147. */
    static final String[][] TYPES = {{"T1", "0", "1", "健康食品"}, {"T11", "T1", "1", "保健品"}, {"T111", "T11", "1", "营养粉"},
            {"T112", "T11", "1", "维生素"}, {"T12", "T1", "1", "茶饮"}, {"T121", "T12", "1", "绿茶"}, {"T2", "0", "1", "康复器械"},
            {"T21", "T2", "1", "家用器械"}, {"T211", "T21", "1", "血压计"}, {"T212", "T21", "1", "助行器"},
            {"S1", "0", "2", "生活服务"}, {"S11", "S1", "2", "餐饮美食"}, {"S111", "S11", "2", "中餐"}, {"S12", "S1", "2", "家政保洁"},
            {"S121", "S12", "2", "保洁"}, {"S2", "0", "2", "医疗健康"}, {"S21", "S2", "2", "药店"}, {"S211", "S21", "2", "连锁药店"}};
    /** Goods: SN, GT_SN, GOODS_NAME, FACTORY, UNIT, PRICE, PROMOTION_PRICE, TOP_MARK, HOT_MARK, PROMOTION_MARK, GOODS_BRIEF. */
    static final String[][] GOODS = {{"G101", "T111", "蛋白营养粉", "康源食品", "罐", "168.00", "138.00", "1", "1", "1", "中老年高钙蛋白粉"},
            {"G102", "T111", "无糖麦片", "康源食品", "袋", "39.00", "39.00", "0", "0", "0", "无蔗糖添加"},
            {"G103", "T112", "复合维生素", "百益药业", "瓶", "88.00", "68.00", "0", "1", "1", "每日一片"},
            {"G104", "T121", "明前龙井", "西湖茶社", "盒", "260.00", "230.00", "0", "0", "1", "春茶二两装"},
            {"G105", "T211", "电子血压计", "瑞康医疗", "台", "299.00", "259.00", "1", "1", "0", "上臂式，语音播报"},
            {"G106", "T212", "四脚助行器", "瑞康医疗", "个", "159.00", "159.00", "0", "0", "0", "铝合金可折叠"},
            {"B201", "S111", "老街坊饭庄", "老街坊饭庄", "家", "", "", "1", "1", "0", "家常菜，可送餐"},
            {"B202", "S111", "福满楼", "福满楼", "家", "", "", "0", "0", "0", "粤式早茶"},
            {"B203", "S111", "田园素食馆", "田园素食馆", "家", "", "", "0", "1", "0", "少油少盐"},
            {"B204", "S111", "小城面馆", "小城面馆", "家", "", "", "0", "0", "0", "手工面"},
            {"B205", "S111", "海鲜大排档", "海鲜大排档", "家", "", "", "0", "0", "0", "当日海鲜"},
            {"B206", "S111", "饺子王", "饺子王", "家", "", "", "0", "0", "0", "现包水饺"},
            {"B207", "S121", "洁家保洁", "洁家保洁", "家", "", "", "0", "1", "0", "钟点工、深度保洁"},
            {"B208", "S211", "百姓大药房", "百姓大药房", "家", "", "", "1", "0", "0", "24小时营业"}};
    final Backend b;
    final List<Map<String, Object>> reviews = new CopyOnWriteArrayList<>();

    MallApi(Backend b) {
        this.b = b;
        b.route("GET", "/mall/pics/(.+)", (r, m) -> Backend.Reply.bytes("image/png", PNG));
        b.living("goods.type.query.mt.sn.130", r -> types(r, r.get("SN"), false));
        b.living("goods.type.app.query.mt.sn.130", r -> types(r, r.get("SN"), true));
        b.living("goods.app.query.cond.130", r -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (String[] g : GOODS)
                if ((r.get("GT_SN_S").isEmpty() || under(g[1], r.get("GT_SN_S"))) && type(g[1])[2].equals(r.get("MALL_TYPE"))
                        && g[2].contains(r.get("GOODS_NAME")) && (!r.get("HOT_MARK_S").equals("1") || g[8].equals("1"))
                        && (!r.get("PROMOTION_MARK_S").equals("1") || g[9].equals("1")))
                    l.add(Backend.row("SN", g[0], "GT_NAME", type(g[1])[3], "GOODS_NAME", g[2], "CREATION_DATE", "2024-01-01 09:00:00",
                            "PRICE", g[5], "PROMOTION_PRICE", g[6], "TOP_PIC_NAME", g[0] + ".png", "TOP_PIC_NAME_PATH", pic(g[0] + ".png"),
                            "GOODS_BRIEF", g[10], "TOP_MARK", g[7], "HOT_MARK", g[8], "PROMOTION_MARK", g[9]));
            return paged(l, r);
        });
        b.living("goods.query.sn.130", r -> {
            String[] g = goods(r.get("SN"));
            if (g == null) return Backend.status(r, "9002");
            List<Map<String, Object>> pics = new ArrayList<>();
            for (String p : new String[]{"", "_1", "_2"})
                pics.add(Backend.row("PIC_NAME", g[0] + p + ".png", "PIC_NAME_PATH", pic(g[0] + p + ".png"), "IS_TOP_PIC", p.isEmpty() ? "YES" : "NO",
                        "PAGE", "1", "PAGESIZE", "10"));
            Map<String, Object> row = Backend.row("GT_SN", g[1], "GT_NAME", type(g[1])[3], "GOODS_NAME", g[2], "FACTORY", g[3], "UNIT", g[4],
                    "PRICE", g[5], "PROMOTION_PRICE", g[6], "CREATION_DATE", "2024-01-01 09:00:00",
                    "GOODS_DESC", "<h3>" + g[2] + "</h3><p>" + g[10] + "</p><p>" + g[3] + "</p><img src=\"" + pic(g[0] + "_1.png") + "\"/>",
                    "GOODS_BRIEF", g[10], "TOP_MARK", g[7], "HOT_MARK", g[8], "PROMOTION_MARK", g[9], "MARK", "1");
            row.put("GOODS_PICSES_PATH", pics);
            return List.of(row);
        });
        b.living("review.add.130", r -> {
            Accounts.Account a = b.accounts.get(r.get("ACC_GUID"));
            if (a == null) return Backend.status(r, "3001");
            if (goods(r.get("GOS_SN")) == null || r.get("REVIEW").trim().isEmpty()) return Backend.status(r, "9002");
            reviews.add(0, Backend.row("SN", Backend.guid(), "CREATION_DATE", date(System.currentTimeMillis()), "REVIEW", r.get("REVIEW"),
                    "CUSTOMER_NAME", a.profile.getOrDefault("CUSTOMER_NAME", ""), "GOS_SN", r.get("GOS_SN"), "REVIEW_TYPE", r.get("REVIEW_TYPE")));
            return Backend.status(r, "0");
        });
        b.living("review.query.cond.130", r -> paged(select(reviews, v -> eq(v, "GOS_SN", r) && eq(v, "REVIEW_TYPE", r), null), r));
    }

    /** Goods types under a parent (SN "0": the top level), of the org and mall type asked; with their children if asked. */
    private List<Map<String, Object>> types(Backend.Req r, String parent, boolean children) {
        List<Map<String, Object>> l = new ArrayList<>();
        if (!r.get("ORG_ID").equals(NewsApi.ORG)) return l;
        for (String[] t : TYPES)
            if (t[1].equals(parent) && t[2].equals(r.get("MALL_TYPE"))) {
                Map<String, Object> row = Backend.row("SN", t[0], "PARENT_GT_SN", t[1], "GT_NAME", t[3], "PIC_NAME", t[0] + ".png", "PIC_NAME_PATH", pic(t[0] + ".png"));
                if (children) row.put("GOODS_TYPE_SUB", types(r, t[0], false));
                l.add(row);
            }
        return l;
    }

    private String pic(String name) {
        return b.baseUrl() + "/mall/pics/" + name;
    }

    private static String[] type(String sn) {
        for (String[] t : TYPES) if (t[0].equals(sn)) return t;
        return null;
    }

    private static String[] goods(String sn) {
        for (String[] g : GOODS) if (g[0].equals(sn)) return g;
        return null;
    }

    /** Whether goods type sn is the given type or lies under it. */
    private static boolean under(String sn, String ancestor) {
        for (String[] t = type(sn); t != null; t = type(t[1])) if (t[0].equals(ancestor)) return true;
        return false;
    }
}
