// Part of the backend stand-in: the server list, server check and save paths on the data file's
// servers, and the invite reward path with its records.
package stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class ServerRoutes {
    private static final Set<String> INVITE_REWARDS = new HashSet<>();

    private ServerRoutes() {
    }

    static void register() {
        BackendServer.route("/server/get/server/list", form ->
                BackendServer.reply(1000, "success", BackendServer.settings().getJSONArray("servers")));
        BackendServer.route("/server/check", ServerRoutes::enter);
        BackendServer.route("/server/setNearestServer", ServerRoutes::enter);
        BackendServer.route("/active/invite/reward", form -> {
            Accounts.Account account = Accounts.bySession(form.get("userId"), form.get("sessionId"));
            if (account == null) {
                return BackendServer.reply(1002, "session is invalid", null);
            }
            if (form.get("roleId") == null || form.get("roleId").isEmpty()) {
                return BackendServer.reply(1001, "roleId is missing", null);
            }
            String record = account.userId + " " + form.get("serverCode") + " " + form.get("roleId");
            synchronized (INVITE_REWARDS) {
                if (!INVITE_REWARDS.add(record)) {
                    return BackendServer.reply(1104, "the invite reward was already checked", null);
                }
            }
            BackendServer.log("invite reward: user " + account.userId + " server " + form.get("serverCode")
                    + " role " + form.get("roleId") + " " + form.get("roleName"));
            return BackendServer.reply(1000, "success", null);
        });
    }

    /** The user enters the server: it must be open; it becomes the user's last server (the login reply's svr). */
    private static JSONObject enter(Map<String, String> form) {
        Accounts.Account account = Accounts.bySession(form.get("userId"), form.get("sessionId"));
        if (account == null) {
            return BackendServer.reply(1002, "session is invalid", null);
        }
        JSONObject server = null;
        JSONArray servers = BackendServer.settings().getJSONArray("servers");
        for (int i = 0; i < servers.size(); i++) {
            if (servers.getJSONObject(i).getString("servercode").equals(form.get("serverCode"))) {
                server = servers.getJSONObject(i);
            }
        }
        if (server == null) {
            return BackendServer.reply(1101, "no such server: " + form.get("serverCode"), null);
        }
        if ("maintain".equals(server.getString("state"))) {
            return BackendServer.reply(1102, server.getString("servername") + " is in maintenance", null);
        }
        if ("closed".equals(server.getString("state"))) {
            return BackendServer.reply(1103, server.getString("servername") + " is closed", null);
        }
        account.serverCode = server.getString("servercode");
        account.serverName = server.getString("servername");
        return BackendServer.reply(1000, "success", server);
    }
}
