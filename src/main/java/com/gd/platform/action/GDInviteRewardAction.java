/*
 * Requests the invite reward for a role, sending the saved user's id and session along with the
 * server and role.
 */
package com.gd.platform.action;

import android.content.Context;

import com.gd.core.GDBaseAction;
import com.gd.platform.util.GDConfig;
import com.gd.sdk.GDLib;
import com.gd.sdk.dto.GDInfoUser;

import java.util.HashMap;

/**
 * Asks for the invite reward of the logged-in user's role on a server (request type 604).
 */
public class GDInviteRewardAction extends GDBaseAction {

    public GDInviteRewardAction(Context context) {
        super(context);
    }

    public void reward(String serverCode, String roleId, String roleName) {
        // The id and session are read from the user GDLib has saved at the moment of the call.
        GDInfoUser user = GDLib.getInstance().getUserInfo(context);
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", user.getUserid());
        params.put("sessionId", user.getSessionid());
        params.put("serverCode", serverCode);
        params.put("roleId", roleId);
        params.put("roleName", roleName);
        post(604, GDConfig.GD_INVITE_ACTIVE_REWARD, params, null);
    }
}
