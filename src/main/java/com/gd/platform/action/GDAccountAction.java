/*
 * Posts binding requests for the user already logged in, sending that user's id and session with
 * each one.
 */
package com.gd.platform.action;

import android.content.Context;

import com.gd.core.GDBaseAction;
import com.gd.platform.util.GDConfig;
import com.gd.sdk.GDLib;
import com.gd.sdk.dto.GDInfoUser;

import java.util.HashMap;

/**
 * Binds a phone (request type 211) or an email (212) to the logged-in account; a reply of code
 * 1000 gives the bound name as "username".
 */
public class GDAccountAction extends GDBaseAction {

    /**
     * Also used by GDTrialBindingAction; it runs only on code 1000 and copies data.username into
     * the result.
     */
    static final Parser BOUND = (reply, result) -> result.put("username", reply.getJSONObject("data").getString("username"));

    public GDAccountAction(Context context) {
        super(context);
    }

    public void bindPhone(String mobile, String areaCode, String smsCode) {
        HashMap<String, String> params = session();
        params.put("mobile", mobile);
        params.put("areaCode", areaCode);
        params.put("smsCode", smsCode);
        post(211, GDConfig.GD_LOGIN_BINDING_PHONE, params, BOUND);
    }

    public void bindEmail(String email, String password) {
        HashMap<String, String> params = session();
        params.put("email", email);
        params.put("password", password);
        post(212, GDConfig.GD_LOGIN_BINDING_EMAIL, params, BOUND);
    }

    /**
     * Takes the id and session of the user GDLib has saved at call time, and builds a fresh map on
     * each call.
     */
    private HashMap<String, String> session() {
        GDInfoUser user = GDLib.getInstance().getUserInfo(context);
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", user.getUserid());
        params.put("sessionId", user.getSessionid());
        return params;
    }
}
