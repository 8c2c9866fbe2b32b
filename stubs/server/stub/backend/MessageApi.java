// Part of the backend stand-in (stub.backend.Backend) for the servers the app calls.
package stub.backend;

import static stub.backend.NewsApi.date;
import static stub.backend.NewsApi.name;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigInteger;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Chat (§2.7 P1–P5) and the push messages of §8: every message to an account is kept in its inbox
 * until the app acknowledges it (P4) and is pushed to the account's PUSH_UID. The customer-service
 * desk ({@code admin}) answers what is sent to it.
 */
public class MessageApi {

    static final String DESK = "admin", DESK_NAME = "客服中心", COMPANY = "QLY10147";
    final Backend b;

    MessageApi(Backend b) {
        this.b = b;
        on("push.android.send.msg.guid", this::toFriend);
        on("push.android.send.msg.group", this::toGroup);
        on("push.get.offline.msg.guid", r -> {
            Accounts.Account a = b.accounts.get(r.get("TO_ACC_GUID"));
            JsonArray l = new JsonArray();
            if (a != null) for (String m : new ArrayList<>(a.inbox.values())) l.add(JsonParser.parseString(m));
            return l;
        });
        on("push.del.sended.msg.msgid", r -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> row : r.rows) {
                for (Accounts.Account a : b.accounts.byGuid.values()) a.inbox.remove(String.valueOf(row.get("MSG_ID")));
                l.add(Backend.row("ID", row.get("ID"), "RCode", "0"));
            }
            return l;
        });
        on("push.file.upload", r -> {
            Map<String, byte[]> parts = r.parts();
            byte[] data = parts.isEmpty() ? r.body : parts.getOrDefault("file",
                    parts.values().stream().max(Comparator.comparingInt(x -> x.length)).get());
            String name = r.query.getOrDefault("file_name", ""), md5 = r.query.getOrDefault("file_md5", "");
            if (data == null || data.length == 0 || name.isEmpty() || !md5.isEmpty() && !md5.equalsIgnoreCase(md5(data)))
                return Backend.status(r, "9000");
            String type = URLConnection.guessContentTypeFromName(name);
            return Backend.status(r, "0", "DOWN_LOAD_URL", b.storeFile(name,
                    type != null ? type : "audio".equals(r.query.get("file_type")) ? "audio/amr" : null, data));
        });
    }

    private void on(String method, Backend.Living h) {
        b.living(method, r -> {
            synchronized (b.accounts) {
                return h.handle(r);
            }
        });
    }

    private Object toFriend(Backend.Req r) {
        Accounts.Account a = b.accounts.get(r.get("FROM_ACC_GUID")), to = b.accounts.get(r.get("TO_ACC_GUID"));
        if (a == null) return Backend.status(r, "3001");
        if (to == null) return Backend.status(r, "3031");
        Map<String, String> rel = to.friends.get(a.guid);
        String id = id(r.get("MSG"));
        if (id == null || rel == null || !"1".equals(rel.get("STATUS")) || "0".equals(rel.get("MSG_MARK")))
            return Backend.status(r, "9000");
        deliver(b, to, id, r.get("MSG"));
        return Backend.status(r, "0");
    }

    /** To the customer-service desk (ORG_ID = the company) or to everyone of the sender's base group. */
    private Object toGroup(Backend.Req r) {
        Accounts.Account a = b.accounts.get(r.get("FROM_ACC_GUID"));
        String org = r.get("ORG_ID");
        if (a == null) return Backend.status(r, "3001");
        if (id(r.get("MSG")) == null || !org.equals(COMPANY) && !org.equals(a.baseOrgId)) return Backend.status(r, "9000");
        if (org.equals(COMPANY)) deliver(b, a, fromDesk(a, 13, "您好，客服中心已收到您的留言，我们会尽快与您联系。"));
        else for (Accounts.Account to : b.accounts.byGuid.values()) {
            if (to == a || !org.equals(to.baseOrgId)) continue;
            JsonObject m = JsonParser.parseString(r.get("MSG")).getAsJsonObject();
            m.addProperty("MESSAGEID", Backend.guid());
            m.addProperty("RELATIVES_ACCOUNT", to.guid);
            deliver(b, to, m.get("MESSAGEID").getAsString(), Backend.GSON.toJson(m));
        }
        return Backend.status(r, "0");
    }

    private static String id(String msg) {
        try {
            return JsonParser.parseString(msg).getAsJsonObject().get("MESSAGEID").getAsString();
        } catch (Exception e) {
            return null;
        }
    }

    /** A §8 message object from account a (or the desk, a null) to account to. */
    static Map<String, Object> message(Accounts.Account a, Accounts.Account to, int type, String value) {
        return Backend.row("FROM_NAME", a == null ? DESK_NAME : name(a), "DEVICE_TYPE", type, "VALUE", value,
                "DATE", date(System.currentTimeMillis()), "RELATIVES_ACCOUNT", to.guid,
                "FROM_FACE_URL", a == null ? "" : a.profile.getOrDefault("PIC_PATH", ""), "LEVEL", "0",
                "FROM_ACCOUNT", a == null ? DESK : a.guid, "PROJECT", COMPANY, "MESSAGEID", Backend.guid());
    }

    static Map<String, Object> fromDesk(Accounts.Account to, int type, String value) {
        return message(null, to, type, value);
    }

    static void deliver(Backend b, Accounts.Account to, Map<String, Object> m) {
        deliver(b, to, (String) m.get("MESSAGEID"), Backend.GSON.toJson(m));
    }

    /** Keeps a message until the account acknowledges it (P4) and pushes it to the account's device. */
    static void deliver(Backend b, Accounts.Account to, String id, String payload) {
        to.inbox.put(id, payload);
        b.push(to.pushUid, payload);
    }

    static String md5(byte[] data) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
