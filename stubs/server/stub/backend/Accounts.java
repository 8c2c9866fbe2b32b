package stub.backend;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The accounts that every area reads: by ACC_GUID, and by mobile number. */
public class Accounts {

    public static class Account {
        public final String guid = Backend.guid();
        public String mobile = "";
        public String password = "";
        public String pushUid = "";
        public String orgId = "QLY10147";
        public String sonOrgId = "";
        public String baseOrgId = "";
        /** Profile fields as the app's profile query names them (CUSTOMER_NAME, SEX, ...). */
        public final Map<String, String> profile = new ConcurrentHashMap<>();
    }

    final Backend backend;
    public final Map<String, Account> byGuid = new ConcurrentHashMap<>();

    Accounts(Backend backend) {
        this.backend = backend;
    }

    public Account get(String guid) {
        return guid == null ? null : byGuid.get(guid);
    }

    public Account byMobile(String mobile) {
        for (Account a : byGuid.values()) if (a.mobile.equals(mobile)) return a;
        return null;
    }

    public Account add(String mobile, String password) {
        Account a = new Account();
        a.mobile = mobile;
        a.password = password;
        byGuid.put(a.guid, a);
        return a;
    }
}
