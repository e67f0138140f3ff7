// Part of the backend stand-in: the config path and the event log path.
package stub;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class ConfigRoutes {
    /** Event log entries as they arrived: the posted forms. */
    static final List<Map<String, String>> EVENTS = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private ConfigRoutes() {
    }

    static void register() {
        BackendServer.route("/mobile/get/config", form -> {
            JSONObject config = BackendServer.settings().getJSONObject("config");
            if (!config.getString("gameCode").equals(form.get("gameCode"))) {
                return BackendServer.reply(1001, "unknown game: " + form.get("gameCode"), null);
            }
            JSONObject data = (JSONObject) config.clone();
            data.remove("gameCode");
            return BackendServer.reply(1000, "success", data);
        });
        BackendServer.route("/log/db", form -> {
            EVENTS.add(form);
            BackendServer.log("event " + form);
            return BackendServer.reply(1000, "success", null);
        });
    }
}
