// Part of the backend stand-in (stub.backend.Backend) for the servers the app calls.
package stub.backend;

import java.util.Collections;
import java.util.LinkedHashMap;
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
        /** Relations by the other's ACC_GUID: STATUS 1/2/3, GROUP_NAME, REMARK, TIME and my marks toward them. */
        public final Map<String, Map<String, String>> friends = Collections.synchronizedMap(new LinkedHashMap<>());
        /** Friend groups: CUS_FRIEND_GROUP_SN -> GROUP_NAME (the first is the default group). */
        public final Map<String, String> groups = Collections.synchronizedMap(new LinkedHashMap<>());
        /** Messages pushed to this account and not yet acknowledged (P4): MESSAGEID -> payload. */
        public final Map<String, String> inbox = Collections.synchronizedMap(new LinkedHashMap<>());
    }

    final Backend backend;
    public final Map<String, Account> byGuid = new ConcurrentHashMap<>();
    /** Names of the organisations (company, its bases' parent, the bases), by ORG_ID. */
    public final Map<String, String> orgNames = new ConcurrentHashMap<>(Map.of("QLY10147", "颐家旅居",
            "QLY30001", "旅居基地中心", "QLY30002", "三亚旅居基地", "QLY30003", "昆明旅居基地"));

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
