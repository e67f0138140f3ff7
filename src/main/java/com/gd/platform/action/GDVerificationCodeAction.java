package com.gd.platform.action;

import android.content.Context;

import com.gd.core.GDBaseAction;
import com.gd.platform.util.GDConfig;

import java.util.HashMap;

/**
 * Asks the server to send a binding SMS code to a phone not yet bound (request type 210).
 */
public class GDVerificationCodeAction extends GDBaseAction {

    public GDVerificationCodeAction(Context context) {
        super(context);
    }

    public void sendBindSms(String mobile, String areaCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("areaCode", areaCode);
        post(210, GDConfig.GD_BIND_SMS, params, null);
    }
}
