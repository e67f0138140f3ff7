// Part of the backend stand-in: the login, SMS, guest-uid and binding paths, on Accounts.
package stub;

import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.Map;

/**
 * Registers the account paths on BackendServer, each a handler that turns the posted form into a
 * reply whose code 1000 means success. Required fields are checked first, and the first absent or
 * empty one gives 1001 naming it. Third-party, phone and email logins reuse the account bound to
 * that name, or create and bind one, then issue a new session and token. Free login and the
 * session bind paths need the last issued session (else 1002), and the guest recovery paths need
 * uid and randPwd (else 1006). A wrong SMS code gives 1003, a matching code is used up, a wrong
 * password for a known email gives 1004, and a name held by another account gives 1005.
 */
final class AccountRoutes {

    private AccountRoutes() {
    }

    static void register() {
        BackendServer.route("/user/tourLoginNew", form -> {
            JSONObject missing = missing(form, "machineId");
            if (missing != null) {
                return missing;
            }
            Accounts.Account account = Accounts.guest(form.get("machineId"));
            Accounts.login(account, Accounts.TOURIST, "tourist", "Guest" + account.userId);
            return BackendServer.reply(1000, "success", Accounts.loginData(account));
        });
        BackendServer.route("/user/freeLoginNew", form -> {
            Accounts.Account account = Accounts.bySession(form.get("userId"), form.get("sessionId"));
            if (account == null) {
                return BackendServer.reply(1002, "session is invalid", null);
            }
            return BackendServer.reply(1000, "success", Accounts.loginData(account));
        });
        BackendServer.route("/user/tpLoginNew", form -> {
            JSONObject missing = missing(form, "thirdType", "thirdUserId");
            if (missing != null) {
                return missing;
            }
            String site = form.get("thirdType");
            if (!Arrays.asList("fb", "line", "google", "twitter", "apple").contains(site)) {
                return BackendServer.reply(1001, "unknown thirdType: " + site, null);
            }
            Accounts.Account account = Accounts.byBinding(site, form.get("thirdUserId"));
            if (account == null) {
                account = Accounts.create();
                Accounts.bind(account, site, form.get("thirdUserId"));
            }
            Accounts.login(account, Accounts.THIRD, site, form.get("thirdUserId"));
            return BackendServer.reply(1000, "success", Accounts.loginData(account));
        });
        BackendServer.route("/user/mobileRegLogSms", form -> {
            JSONObject missing = missing(form, "areaCode", "mobile");
            if (missing != null) {
                return missing;
            }
            Accounts.sendSms(form.get("areaCode"), form.get("mobile"));
            return BackendServer.reply(1000, "success", null);
        });
        BackendServer.route("/user/mobileRegLogNew", form -> {
            JSONObject missing = missing(form, "areaCode", "mobile", "smsCode");
            if (missing != null) {
                return missing;
            }
            if (!Accounts.checkSms(form.get("areaCode"), form.get("mobile"), form.get("smsCode"))) {
                return BackendServer.reply(1003, "the SMS code is wrong", null);
            }
            Accounts.Account account = Accounts.byBinding("phone", form.get("mobile"));
            if (account == null) {
                account = Accounts.create();
                Accounts.bind(account, "phone", form.get("mobile"));
            }
            Accounts.login(account, Accounts.PHONE, "phone", form.get("mobile"));
            return BackendServer.reply(1000, "success", Accounts.loginData(account));
        });
        BackendServer.route("/user/phEmailLoginNew", form -> {
            JSONObject missing = missing(form, "email", "password");
            if (missing != null) {
                return missing;
            }
            Accounts.Account account = Accounts.byBinding("email", form.get("email"));
            if (account == null) {
                account = Accounts.create();
                Accounts.bind(account, "email", form.get("email"));
                account.password = form.get("password");
            } else if (!form.get("password").equals(account.password)) {
                return BackendServer.reply(1004, "the email or password is wrong", null);
            }
            Accounts.login(account, Accounts.EMAIL, "email", form.get("email"));
            return BackendServer.reply(1000, "success", Accounts.loginData(account));
        });
        BackendServer.route("/user/userBindSMS", form -> {
            JSONObject missing = missing(form, "areaCode", "mobile");
            if (missing != null) {
                return missing;
            }
            if (Accounts.byBinding("phone", form.get("mobile")) != null) {
                return BackendServer.reply(1005, "the phone is bound to an account", null);
            }
            Accounts.sendSms(form.get("areaCode"), form.get("mobile"));
            return BackendServer.reply(1000, "success", null);
        });
        BackendServer.route("/user/checkTouristPwd", form -> {
            Accounts.Account account = guest(form);
            return account == null ? BackendServer.reply(1006, "the uid or password is wrong", null) : BackendServer.reply(1000, "success", null);
        });
        BackendServer.route("/user/forgotNEmailBind", form -> {
            Accounts.Account account = guest(form);
            if (account == null) {
                return BackendServer.reply(1006, "the uid or password is wrong", null);
            }
            return bindEmail(account, form);
        });
        BackendServer.route("/user/forgotNMobileBind", form -> {
            Accounts.Account account = guest(form);
            if (account == null) {
                return BackendServer.reply(1006, "the uid or password is wrong", null);
            }
            return bindPhone(account, form);
        });
        BackendServer.route("/user/emailBind", form -> {
            Accounts.Account account = Accounts.bySession(form.get("userId"), form.get("sessionId"));
            if (account == null) {
                return BackendServer.reply(1002, "session is invalid", null);
            }
            return bindEmail(account, form);
        });
        BackendServer.route("/user/mobileBind", form -> {
            Accounts.Account account = Accounts.bySession(form.get("userId"), form.get("sessionId"));
            if (account == null) {
                return BackendServer.reply(1002, "session is invalid", null);
            }
            return bindPhone(account, form);
        });
    }

    /** The guest account the uid and randPwd name, or null. */
    private static Accounts.Account guest(Map<String, String> form) {
        Accounts.Account account = Accounts.byId(form.get("uid"));
        return account != null && account.randPwd != null && account.randPwd.equals(form.get("randPwd")) ? account : null;
    }

    private static JSONObject bindEmail(Accounts.Account account, Map<String, String> form) {
        JSONObject missing = missing(form, "email");
        if (missing != null) {
            return missing;
        }
        String error = Accounts.bind(account, "email", form.get("email"));
        if (error != null) {
            return BackendServer.reply(1005, error, null);
        }
        if (form.get("password") != null && !form.get("password").isEmpty()) {
            account.password = form.get("password");
        }
        return bound(form.get("email"));
    }

    private static JSONObject bindPhone(Accounts.Account account, Map<String, String> form) {
        JSONObject missing = missing(form, "areaCode", "mobile", "smsCode");
        if (missing != null) {
            return missing;
        }
        if (!Accounts.checkSms(form.get("areaCode"), form.get("mobile"), form.get("smsCode"))) {
            return BackendServer.reply(1003, "the SMS code is wrong", null);
        }
        String error = Accounts.bind(account, "phone", form.get("mobile"));
        return error != null ? BackendServer.reply(1005, error, null) : bound(form.get("mobile"));
    }

    private static JSONObject bound(String username) {
        JSONObject data = new JSONObject();
        data.put("username", username);
        return BackendServer.reply(1000, "success", data);
    }

    private static JSONObject missing(Map<String, String> form, String... names) {
        for (String name : names) {
            if (form.get(name) == null || form.get(name).isEmpty()) {
                return BackendServer.reply(1001, name + " is missing", null);
            }
        }
        return null;
    }
}
