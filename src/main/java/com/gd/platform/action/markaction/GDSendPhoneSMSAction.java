package com.gd.platform.action.markaction;

import android.content.Context;

import com.gd.core.GDBaseAction;
import com.gd.platform.util.GDConfig;

import java.util.HashMap;

/**
 * Asks the server to send a login SMS code to the phone (request type 901).
 */
public class GDSendPhoneSMSAction extends GDBaseAction {

    public GDSendPhoneSMSAction(Context context) {
        super(context);
    }

    public void sendPhoneSms(String mobile, String areaCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("areaCode", areaCode);
        post(901, GDConfig.GD_LOGIN_SMS, params, null);
    }
}
