package com.gd.platform.action;

import android.content.Context;

import com.gd.core.GDBaseAction;
import com.gd.platform.util.GDConfig;
import com.gd.sdk.GDLib;
import com.gd.sdk.dto.GDInfoUser;
import com.gd.sdk.dto.Server;

import java.util.HashMap;

/**
 * The logged-in user's server paths: the server list (601, the servers under "data"), saving the
 * chosen server (602) and checking a server before entering it (603); both put the reply's
 * Server under "server".
 */
public class GDServerAction extends GDBaseAction {

    public GDServerAction(Context context) {
        super(context);
    }

    public void getServerList() {
        post(601, GDConfig.GET_SERVICE_LIST, session(), null);
    }

    public void saveServer(String serverCode) {
        enter(602, GDConfig.SAVE_SERVER, serverCode);
    }

    public void checkServer(String serverCode) {
        enter(603, GDConfig.GD_CHECK_SERVER, serverCode);
    }

    private void enter(int requestType, String url, String serverCode) {
        HashMap<String, String> params = session();
        params.put("serverCode", serverCode);
        post(requestType, url, params, (reply, result) -> result.put("server", reply.getObject("data", Server.class)));
    }

    private HashMap<String, String> session() {
        GDInfoUser user = GDLib.getInstance().getUserInfo(context);
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", user.getUserid());
        params.put("sessionId", user.getSessionid());
        return params;
    }
}
