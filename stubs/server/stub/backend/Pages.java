// Part of the backend stand-in (stub.backend.Backend) for the servers the app calls.
package stub.backend;

import java.util.Map;

/** The portal pages the app opens in its WebView (§9): articles, special activities, bases, products. */
public class Pages {

    Pages(Backend b) {
        b.route("GET", "/app_newsInfo/article\\.php", (r, m) -> article(b.area(NewsApi.class).news(q(r, "SN")), ""));
        b.route("GET", "/app_newsInfo/activity\\.php", (r, m) -> {
            Map<String, Object> n = b.area(NewsApi.class).news(q(r, "SN"));
            Accounts.Account a = b.accounts.get(q(r, "ACC_GUID"));
            return article(n == null || !q(r, "NEWS_TYPE").equals(n.get("NEWS_TYPE")) ? null : n,
                    a == null ? "" : "<p>您好，" + esc(NewsApi.name(a)) + "，欢迎报名参加。</p>");
        });
        b.route("GET", "/app_newsInfo/article_org\\.php", (r, m) -> {
            String name = b.accounts.orgNames.get(q(r, "ORG_ID"));
            if (name == null) return missing();
            StringBuilder s = new StringBuilder("<h2>" + esc(name) + "</h2><ul>");
            for (Map<String, Object> n : b.area(NewsApi.class).news)
                if (q(r, "ORG_ID").equals(n.get("ORG_ID")) && "1".equals(n.get("MARK")))
                    s.append("<li><a href=\"article.php?SN=").append(n.get("SN")).append("\">").append(esc(n.get("NEWS_TITLE"))).append("</a></li>");
            return page(name, s.append("</ul>").toString());
        });
        b.route("GET", "/app_newsInfo/product_show\\.php", (r, m) -> {
            Map<String, Object> p = b.area(NewsApi.class).product(q(r, "SN"));
            return p == null ? missing() : page((String) p.get("PRODUCT_NAME"), "<h2>" + esc(p.get("PRODUCT_NAME")) + "</h2><p>"
                    + esc(p.get("PRODUCT_TYPE_NAME")) + "</p><p>价格：" + p.get("PRICE") + "元</p>"
                    + ("".equals(p.get("DAY_PRICE")) ? "" : "<p>" + p.get("DAY_NO") + "天，每天" + p.get("DAY_PRICE") + "元</p>"));
        });
    }

    private static Backend.Reply article(Map<String, Object> n, String extra) {
        return n == null ? missing() : page((String) n.get("NEWS_TITLE"), "<h2>" + esc(n.get("NEWS_TITLE")) + "</h2><p>"
                + esc(n.get("ORG_NAME")) + " " + esc(n.get("CUSTOMER_NAME")) + " " + n.get("CREATION_DATE") + "</p>"
                + ("".equals(n.get("TOP_PIC_NAME_PATH")) ? "" : "<img src=\"" + n.get("TOP_PIC_NAME_PATH") + "\"/>")
                + extra + n.get("NEWS_CONTENT"));
    }

    private static Backend.Reply missing() {
        Backend.Reply r = page("页面不存在", "<p>页面不存在</p>");
        r.status = 404;
        return r;
    }

    private static Backend.Reply page(String title, String body) {
        return Backend.Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body>"
                + body + "</body></html>");
    }

    private static String q(Backend.Req r, String key) {
        return r.query.getOrDefault(key, "");
    }

    private static String esc(Object s) {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
