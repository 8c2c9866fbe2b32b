// Part of the backend stand-in (stub.backend.Backend) for the servers the app calls.
package stub.backend;

import java.net.URLConnection;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Accounts (§2.1 A1–A16): register, log in, profile, avatar, passwords, phone binding. There is no
 * SMS: a verification code is kept per (mobile, purpose), answered as V_CODE and printed on stdout.
 */
public class AccountApi {

    /** The profile keys of A4, each answered ("" when unset). */
    static final String[] PROFILE = {"CUSTOMER_NAME", "NICK_NAME", "SEX", "NATIONALITY", "BIRTHDAY", "ADDRESS", "IDC_NO",
            "MOBILE", "PHONE", "HEIGHT", "WEIGHT", "WAISTLINE", "CONTACT_N_1", "CONTACT_P_1", "CONTACT_R_1", "CONTACT_N_2",
            "CONTACT_P_2", "CONTACT_R_2", "CONTACT_N_3", "CONTACT_P_3", "CONTACT_R_3", "CUSTOMER_ACCOUNT", "EMAIL", "MCARDNO",
            "ORG_ID", "SON_ORG_ID", "PIC_NAME", "PIC_PATH", "HOBBY"};
    static final String[] EDITABLE = {"CUSTOMER_NAME", "NICK_NAME", "SEX", "NATIONALITY", "BIRTHDAY", "ADDRESS", "PHONE",
            "HEIGHT", "WEIGHT", "WAISTLINE", "HOBBY"};
    static final String[] CONTACTS = {"CUSTOMER_NAME", "CONTACT_N_1", "CONTACT_R_1", "CONTACT_P_1", "CONTACT_N_2",
            "CONTACT_R_2", "CONTACT_P_2", "CONTACT_N_3", "CONTACT_R_3", "CONTACT_P_3"};
    /** Where a new account belongs: its agent (SON_ORG_ID) and its base (BASE_ORG_ID). */
    static final String AGENT = "QLY20001", BASE = "QLY30002";
    static final long CODE_MS = 10 * 60 * 1000L;

    final Backend b;
    /** Verification codes: purpose + ":" + mobile -> {code, expiry millis}. */
    private final Map<String, String[]> codes = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    AccountApi(Backend b) {
        this.b = b;
        on("ca.reg.login.app.guid.127", this::register);
        on("ivc.ufp.get.cust.reg.login", r -> code(r, "reg", b.accounts.byMobile(r.get("MOBILE")) == null));
        on("ivc.cfp.get", r -> code(r, "forget", b.accounts.byMobile(r.get("MOBILE")) != null));
        on("ivc.cbm.get", r -> code(r, "bind", b.accounts.byMobile(r.get("MOBILE")) == null));
        on("ca.qly.app.login.129", this::login);
        on("cust.check.mobil.exist", r -> Backend.status(r, "0", "CHECK_RESULT", b.accounts.byMobile(r.get("MOBILE")) == null ? "0" : "1"));
        on("cst.query.guid.126", r -> {
            Accounts.Account a = b.accounts.get(r.get("ACC_GUID"));
            if (a == null) return Backend.status(r, "3001");
            Map<String, Object> row = Backend.row();
            for (String k : PROFILE) row.put(k, a.profile.getOrDefault(k, ""));
            row.putAll(Backend.row("MOBILE", a.mobile, "CUSTOMER_ACCOUNT", account(a), "ORG_ID", a.orgId, "SON_ORG_ID", a.sonOrgId));
            return List.of(row);
        });
        on("cst.modc.guid.126", r -> edit(r, EDITABLE));
        on("cst.modcc", r -> edit(r, CONTACTS));
        on("file.face.upload.guid.122", this::avatar);
        on("cst.face.query.guid.122", r -> {
            Accounts.Account a = b.accounts.get(r.get("ACC_GUID"));
            return a == null ? Backend.status(r, "3001") : List.of(Backend.row("PIC_NAME", a.profile.getOrDefault("PIC_NAME", ""),
                    "PIC_PATH", a.profile.getOrDefault("PIC_PATH", "")));
        });
        on("cst.modidc", r -> {
            Accounts.Account a = b.accounts.get(r.get("ACC_GUID"));
            if (a == null) return Backend.status(r, "3001");
            if (!r.get("IDC_NO").matches("\\d{17}[\\dX]|\\d{15}")) return Backend.status(r, "3082");
            a.profile.put("IDC_NO", r.get("IDC_NO"));
            return Backend.status(r, "0");
        });
        on("ca.forget.pwd", r -> {
            Accounts.Account a = b.accounts.byMobile(r.get("MOBILE"));
            if (a == null || r.get("NEWCUST_PWD").length() < 6) return Backend.status(r, "9000");
            if (!take("forget", r.get("MOBILE"), r.get("VCode"))) return Backend.status(r, "3043");
            a.password = r.get("NEWCUST_PWD");
            return Backend.status(r, "0");
        });
        on("ca.mod.pwd.guid", r -> {
            Accounts.Account a = b.accounts.get(r.get("ACC_GUID"));
            if (a == null || !a.password.equals(r.get("OLDCUST_PWD"))) return Backend.status(r, "3001");
            if (r.get("NEWCUST_PWD").length() < 6) return Backend.status(r, "9000");
            a.password = r.get("NEWCUST_PWD");
            return Backend.status(r, "0");
        });
        on("ca.bind.mobile.guid", r -> {
            Accounts.Account a = b.accounts.get(r.get("ACC_GUID"));
            if (a == null) return Backend.status(r, "3001");
            if (b.accounts.byMobile(r.get("MOBILE")) != null) return Backend.status(r, "9000");
            if (!take("bind", r.get("MOBILE"), r.get("VCode"))) return Backend.status(r, "3043");
            if (a.mobile.equals(account(a))) a.profile.put("CUSTOMER_ACCOUNT", r.get("MOBILE"));
            a.mobile = r.get("MOBILE");
            return Backend.status(r, "0");
        });
        on("command.log.add", r -> Backend.status(r, "0"));
    }

    private void on(String method, Backend.Living h) {
        b.living(method, r -> {
            synchronized (b.accounts) {
                return h.handle(r);
            }
        });
    }

    static String account(Accounts.Account a) {
        return a.profile.getOrDefault("CUSTOMER_ACCOUNT", a.mobile);
    }

    /** Sends (keeps) a code when the number is a mobile number and allowed for the purpose. */
    private Object code(Backend.Req r, String purpose, boolean allowed) {
        String mobile = r.get("MOBILE");
        if (!allowed || !mobile.matches("1\\d{10}")) return Backend.status(r, "9000", "SMS_STAUTS", "1");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(purpose + ":" + mobile, new String[]{code, "" + (System.currentTimeMillis() + CODE_MS)});
        System.out.println("[backend] verification code (" + purpose + ") for " + mobile + ": " + code);
        return Backend.status(r, "0", "SMS_STAUTS", "0", "V_CODE", code);
    }

    /** Uses up a code: true when it was sent to this mobile for this purpose and has not expired. */
    private boolean take(String purpose, String mobile, String code) {
        String[] c = codes.get(purpose + ":" + mobile);
        if (c == null || !c[0].equals(code) || Long.parseLong(c[1]) < System.currentTimeMillis()) return false;
        codes.remove(purpose + ":" + mobile);
        return true;
    }

    private Object register(Backend.Req r) {
        String mobile = r.get("MOBILE");
        if (!b.accounts.orgNames.containsKey(r.get("ORG_ID"))) return Backend.status(r, "2001");
        if (b.accounts.byMobile(mobile) != null || r.get("CUSTOMER_PWD").length() < 6) return Backend.status(r, "9000");
        if (!take("reg", mobile, r.get("VCode"))) return Backend.status(r, "3043");
        Accounts.Account a = b.accounts.add(mobile, r.get("CUSTOMER_PWD"));
        a.orgId = r.get("ORG_ID");
        a.sonOrgId = AGENT;
        a.baseOrgId = BASE;
        a.profile.put("CUSTOMER_ACCOUNT", mobile);
        MessageApi.deliver(b, a, MessageApi.fromDesk(a, 13, "欢迎注册，如有问题请在此联系客服中心。"));
        return Backend.status(r, "0", "ACC_GUID", a.guid);
    }

    /**
     * Logs in by mobile or account. The PUSH_UID becomes the account's push target: the device it
     * had before is told it is offline (37), no other account keeps this one, and the messages not
     * yet acknowledged come again in one batch together with the org phones notice (39).
     */
    private Object login(Backend.Req r) {
        String input = r.get("INPUT"), cid = r.get("PUSH_UID");
        if (cid.isEmpty()) return Backend.status(r, "3829");
        Accounts.Account a = b.accounts.byMobile(input);
        if (a == null) for (Accounts.Account x : b.accounts.byGuid.values()) if (account(x).equals(input)) a = x;
        if (a == null || !a.password.equals(r.get("CUSTOMER_PWD"))) return Backend.status(r, "3809");
        if (!a.pushUid.isEmpty() && !a.pushUid.equals(cid)) b.push(a.pushUid, Backend.GSON.toJson(MessageApi.fromDesk(a, 37, "offline")));
        for (Accounts.Account x : b.accounts.byGuid.values()) if (cid.equals(x.pushUid)) x.pushUid = "";
        a.pushUid = cid;
        Map<String, Object> org = MessageApi.fromDesk(a, 39, a.baseOrgId);
        org.put("MESSAGEID", "ORG" + a.guid);
        a.inbox.put("ORG" + a.guid, Backend.GSON.toJson(org));
        b.push(cid, "[" + String.join(",", new ArrayList<>(a.inbox.values())) + "]");
        return Backend.status(r, "0", "ACC_GUID", a.guid, "ORG_ID", a.orgId, "SON_ORG_ID", a.sonOrgId, "BASE_ORG_ID", a.baseOrgId,
                "MOBILE", a.mobile, "CUSTOMER_ACCOUNT", account(a), "CUSTOMER_NAME", a.profile.getOrDefault("CUSTOMER_NAME", ""));
    }

    private Object edit(Backend.Req r, String[] keys) {
        Accounts.Account a = b.accounts.get(r.get("ACC_GUID"));
        if (a == null) return Backend.status(r, "3001");
        if (r.p.containsKey("BIRTHDAY") && !r.get("BIRTHDAY").matches("|\\d{4}([-/])\\d{1,2}\\1\\d{1,2}")) return Backend.status(r, "9000");
        for (String k : keys) if (r.p.containsKey(k)) a.profile.put(k, r.get(k));
        return Backend.status(r, "0");
    }

    private Object avatar(Backend.Req r) {
        Accounts.Account a = b.accounts.get(r.get("ACC_GUID"));
        if (a == null) return Backend.status(r, "3001");
        byte[] data;
        try {
            data = Base64.getMimeDecoder().decode(r.get("PIC_VALUE"));
        } catch (IllegalArgumentException e) {
            return Backend.status(r, "9000");
        }
        String name = r.get("PIC_NAME"), md5 = r.get("PIC_MD5");
        if (data.length == 0 || name.isEmpty() || !md5.isEmpty() && !md5.equalsIgnoreCase(MessageApi.md5(data))) return Backend.status(r, "9000");
        a.profile.put("PIC_NAME", name);
        a.profile.put("PIC_PATH", b.storeFile(name, URLConnection.guessContentTypeFromName(name), data));
        return Backend.status(r, "0");
    }
}
