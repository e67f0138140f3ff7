// Part of the backend stand-in: the ads config path (whether the ads tip may be shown).
package stub;

final class AdsRoutes {
    private AdsRoutes() {
    }

    static void register() {
        BackendServer.route("/sdk/after/config", form ->
                BackendServer.reply(1000, "success", BackendServer.settings().getJSONObject("ads")));
    }
}
