// Part of the backend stand-in (stub.backend.Backend) for the servers the app calls.
package stub.backend;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static stub.backend.NewsApi.*;

/**
 * Balances and bills (§2.8 B1–B6), and the billing service that takes payments: {@code POST /billing/pay}
 * {SN} answers {"paid":"false"} unless a test marked the bill paid ({@link #markPaid}). A top-up paid by
 * Alipay or WeChat (T_WAY 1, 2) is finished only when its payment went through.
 */
public class PayApi {

    final Backend b;
    final Map<String, BigDecimal> balances = new ConcurrentHashMap<>();
    /** Bills, newest first: the rows of B5 plus ACC_GUID and FRIEND_ACC_GUID. */
    final List<Map<String, Object>> bills = new CopyOnWriteArrayList<>();
    /** Bills paid at the billing service: SN -> payment serial. */
    private final Map<String, String> paid = new ConcurrentHashMap<>();

    PayApi(Backend b) {
        this.b = b;
        b.living("cust.bill.top.up.add.129", r -> add(r, ""));
        b.living("cust.friend.bill.top.up.add.129", r -> add(r, r.get("FRIEND_ACC_GUID")));
        b.living("cust.bill.top.up.finish.129", this::finish);
        b.living("ca.balance.guid.129", r -> b.accounts.get(r.get("ACC_GUID")) == null ? Backend.status(r, "3001")
                : Backend.status(r, "0", "BALANCE", balance(r.get("ACC_GUID")).toPlainString()));
        b.living("cust.bill.query.guid.130", r -> paged(select(bills, x -> eq(x, "ACC_GUID", r)
                && between(x.get("UPDATE_DATE"), r.get("BEGIN_UPDATE_DATE"), r.get("END_UPDATE_DATE")),
                Comparator.comparing((Map<String, Object> x) -> (String) x.get("UPDATE_DATE")).reversed()), r));
        b.living("cust.bill.query.sn.130", r -> select(bills, x -> eq(x, "SN", r), null));
        b.route("POST", "/billing/pay", (r, m) -> Backend.Reply.json(200, paid.containsKey(r.get("SN"))
                ? Map.of("paid", "true", "T_NO", paid.get(r.get("SN"))) : Map.of("paid", "false")));
    }

    /** The payment of bill sn went through at the billing service (tests only). */
    public void markPaid(String sn) {
        paid.put(sn, "PAY" + System.currentTimeMillis());
    }

    public BigDecimal balance(String guid) {
        return balances.getOrDefault(guid, BigDecimal.ZERO).setScale(2);
    }

    private List<Map<String, Object>> add(Backend.Req r, String friendGuid) {
        Accounts.Account a = b.accounts.get(r.get("ACC_GUID")), f = b.accounts.get(friendGuid);
        if (a == null) return Backend.status(r, "3001");
        if (!friendGuid.isEmpty() && f == null) return Backend.status(r, "3031");
        BigDecimal amount = amount(r.get("AMOUNT"));
        if (amount == null || amount.signum() <= 0) return Backend.status(r, "9002");
        Map<String, Object> bill = bill(a, f == null ? "1" : "4", f == null ? "" : name(f), amount);
        bill.put("FRIEND_ACC_GUID", friendGuid);
        bills.add(0, bill);
        return Backend.status(r, "0", "SN", bill.get("SN"), "AMOUNT", bill.get("AMOUNT"));
    }

    private synchronized List<Map<String, Object>> finish(Backend.Req r) {
        Map<String, Object> bill = find(bills, "SN", r.get("SN"));
        BigDecimal amount = amount(r.get("AMOUNT")), price = bill == null ? null : new BigDecimal((String) bill.get("AMOUNT"));
        String way = r.get("T_WAY"), payer = bill == null ? "" : (String) bill.get("ACC_GUID");
        if (bill == null || !"1".equals(bill.get("T_STATUS")) || amount == null || amount.compareTo(price) != 0
                || !way.matches("[1-4]") || way.matches("[12]") && !paid.containsKey(r.get("SN"))
                || way.equals("4") && balance(payer).compareTo(price) < 0) return Backend.status(r, "9002");
        if (way.equals("4")) balances.merge(payer, price.negate(), BigDecimal::add);
        bill.put("T_STATUS", "2");
        bill.put("T_WAY", way);
        bill.put("T_NO", r.get("T_NO"));
        bill.put("UPDATE_DATE", date(System.currentTimeMillis()));
        String friend = (String) bill.get("FRIEND_ACC_GUID");
        balances.merge(friend.isEmpty() ? payer : friend, price, BigDecimal::add);
        if (!friend.isEmpty()) {
            Map<String, Object> got = bill(b.accounts.get(friend), "5", name(b.accounts.get(payer)), price);
            for (String k : new String[]{"T_STATUS", "T_WAY", "T_NO"}) got.put(k, bill.get(k));
            bills.add(0, got);
        }
        return Backend.status(r, "0");
    }

    private Map<String, Object> bill(Accounts.Account a, String type, String friendName, BigDecimal amount) {
        return Backend.row("SN", Backend.guid(), "ACC_GUID", a.guid, "ORG_NAME", b.accounts.orgNames.getOrDefault(a.orgId, ""),
                "BASE_ORG_NAME", b.accounts.orgNames.getOrDefault(a.baseOrgId, ""), "FRIEND_CUSTOMER_NAME", friendName, "T_TYPE", type,
                "UPDATE_DATE", date(System.currentTimeMillis()), "T_WAY", "", "T_NO", "", "AMOUNT", amount.setScale(2).toPlainString(),
                "PROD_BUY_WAY", "0", "PROD_SN", "", "PRODUCT_NAME", "", "DAY_NO", "", "DAY_PRICE", "",
                "BILL_DESC", type.equals("1") ? "充值" : type.equals("4") ? "为好友充值" : "好友充值", "T_STATUS", "1", "PROD_TYPE", "", "FRIEND_ACC_GUID", "");
    }

    private static BigDecimal amount(String s) {
        try {
            return new BigDecimal(s.trim()).setScale(2);
        } catch (Exception e) {
            return null;
        }
    }
}
