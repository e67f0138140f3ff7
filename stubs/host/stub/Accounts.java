// Part of the backend stand-in: its accounts in memory (users, sessions, the SMS codes it "sends" and
// the new guests' passwords, both by BackendServer.log, bindings) and the lookups the route classes call.
package stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class Accounts {
    /** currentType of a login: 1 third party, 2 tourist, 3 email, 4 phone. */
    public static final int THIRD = 1, TOURIST = 2, EMAIL = 3, PHONE = 4;

    public static final class Account {
        public final String userId;
        /** Set by the last login: its currentType, sitecode and shown name, the session and token it issued. */
        public int loginType;
        public String site;
        public String showname;
        public String sessionId;
        public String token;
        /** A guest's password for finding its uid on another device. */
        public String randPwd;
        public String password;
        /** The user's last server, the login reply's svr; null until a server job sets it. */
        public String serverCode;
        public String serverName;
        /** sitecode (phone, email, fb, line, google, twitter, apple) → account name. */
        public final Map<String, String> bindings = new LinkedHashMap<>();

        Account(String userId) {
            this.userId = userId;
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final List<Account> ACCOUNTS = new ArrayList<>();
    private static final Map<String, Account> GUESTS = new HashMap<>();
    private static final Map<String, String> SMS = new HashMap<>();
    private static int nextId = 10001;

    private Accounts() {
    }

    public static synchronized Account byId(String userId) {
        for (Account account : ACCOUNTS) {
            if (account.userId.equals(userId)) {
                return account;
            }
        }
        return null;
    }

    /** The account whose last issued session this is, or null for an unknown or stale session. */
    public static synchronized Account bySession(String userId, String sessionId) {
        Account account = byId(userId);
        return account != null && sessionId != null && sessionId.equals(account.sessionId) ? account : null;
    }

    /** The account that has this sitecode bound with this name, or null. */
    public static synchronized Account byBinding(String sitecode, String name) {
        for (Account account : ACCOUNTS) {
            if (name != null && name.equals(account.bindings.get(sitecode))) {
                return account;
            }
        }
        return null;
    }

    /** The guest account of this machine, made on its first tourist login. */
    static synchronized Account guest(String machineId) {
        Account account = GUESTS.get(machineId);
        if (account == null) {
            account = create();
            account.randPwd = digits(8);
            GUESTS.put(machineId, account);
            BackendServer.log("new guest " + account.userId + ": password " + account.randPwd);
        }
        return account;
    }

    static synchronized Account create() {
        Account account = new Account(Integer.toString(nextId++));
        ACCOUNTS.add(account);
        return account;
    }

    /** Binds the name to the account; the error message when another account holds it, else null. */
    public static synchronized String bind(Account account, String sitecode, String name) {
        Account holder = byBinding(sitecode, name);
        if (holder != null && holder != account) {
            return sitecode + " " + name + " is bound to another account";
        }
        account.bindings.put(sitecode, name);
        return null;
    }

    /** A new session and token for the account, logged in by this type and site under this name. */
    static synchronized void login(Account account, int loginType, String site, String showname) {
        account.loginType = loginType;
        account.site = site;
        account.showname = showname;
        account.sessionId = UUID.randomUUID().toString().replace("-", "");
        account.token = UUID.randomUUID().toString().replace("-", "");
    }

    /** "Sends" a new code to the phone: prints it to the backend's log. */
    static synchronized void sendSms(String areaCode, String mobile) {
        String code = digits(6);
        SMS.put(areaCode + " " + mobile, code);
        BackendServer.log("sms to +" + areaCode + " " + mobile + ": code " + code);
    }

    /** Whether the code is the one last sent to the phone; a matching code is used up. */
    static synchronized boolean checkSms(String areaCode, String mobile, String code) {
        if (code == null || !code.equals(SMS.get(areaCode + " " + mobile))) {
            return false;
        }
        SMS.remove(areaCode + " " + mobile);
        return true;
    }

    /** The code last sent to the phone and not yet used, or null. */
    public static synchronized String smsCode(String areaCode, String mobile) {
        return SMS.get(areaCode + " " + mobile);
    }

    /** The data of a login reply: lg (the user, its session and bindings) and svr (its last server). */
    static synchronized JSONObject loginData(Account account) {
        JSONArray bound = new JSONArray();
        for (Map.Entry<String, String> binding : account.bindings.entrySet()) {
            JSONObject entry = new JSONObject();
            entry.put("sitecode", binding.getKey());
            entry.put("username", binding.getValue());
            bound.add(entry);
        }
        JSONObject lg = new JSONObject();
        lg.put("code", "1000");
        lg.put("userid", account.userId);
        lg.put("sitecode", account.site);
        lg.put("currentType", Integer.toString(account.loginType));
        lg.put("showname", account.showname);
        lg.put("sessionid", account.sessionId);
        lg.put("token", account.token);
        lg.put("isAdmin", "0");
        lg.put("data", bound);
        JSONObject svr = new JSONObject();
        svr.put("code", "1000");
        svr.put("servercode", account.serverCode);
        svr.put("servername", account.serverName);
        JSONObject data = new JSONObject();
        data.put("lg", lg);
        data.put("svr", svr);
        return data;
    }

    private static String digits(int n) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < n; i++) {
            code.append(RANDOM.nextInt(10));
        }
        return code.toString();
    }
}
