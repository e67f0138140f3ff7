package com.gd.platform.action;

import android.content.Context;

import com.gd.core.GDBaseAction;
import com.gd.platform.util.GDConfig;

import java.util.HashMap;

/**
 * Binds an email (request type 204) or a phone (205) to the guest account that the uid and its
 * password name; a reply of code 1000 gives the bound name as "username".
 */
public class GDTrialBindingAction extends GDBaseAction {

    public GDTrialBindingAction(Context context) {
        super(context);
    }

    public void trialBindingEmail(String uid, String email, String password, String randPwd) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("email", email);
        params.put("password", password);
        params.put("randPwd", randPwd);
        post(204, GDConfig.GD_FIND_UID_BINDING_EMAIL, params, GDAccountAction.BOUND);
    }

    public void trialBindingPhone(String uid, String mobile, String password, String randPwd, String smsCode, String areaCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("mobile", mobile);
        params.put("password", password);
        params.put("randPwd", randPwd);
        params.put("smsCode", smsCode);
        params.put("areaCode", areaCode);
        post(205, GDConfig.GD_FIND_UID_BINDING_MOBILE, params, GDAccountAction.BOUND);
    }
}
