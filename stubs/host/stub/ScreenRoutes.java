// Part of the backend stand-in: the path the SDK's bind screens bind a signed-in third-party account
// through (the logged-in user's session, thirdType and thirdUserId), on Accounts.
package stub;

import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;

final class ScreenRoutes {

    private ScreenRoutes() {
    }

    static void register() {
        BackendServer.route("/user/tourBindFB", form -> {
            Accounts.Account account = Accounts.bySession(form.get("userId"), form.get("sessionId"));
            if (account == null) {
                return BackendServer.reply(1002, "session is invalid", null);
            }
            String site = form.get("thirdType");
            if (!Arrays.asList("fb", "line", "google", "twitter", "apple").contains(site) || form.get("thirdUserId") == null) {
                return BackendServer.reply(1001, "unknown thirdType or no thirdUserId", null);
            }
            String error = Accounts.bind(account, site, form.get("thirdUserId"));
            if (error != null) {
                return BackendServer.reply(1005, error, null);
            }
            JSONObject data = new JSONObject();
            data.put("username", form.get("thirdUserId"));
            return BackendServer.reply(1000, "success", data);
        });
    }
}
