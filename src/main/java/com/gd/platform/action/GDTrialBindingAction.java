package com.gd.platform.action;

import android.content.Context;

import com.gd.core.GDBaseAction;

public class GDTrialBindingAction extends GDBaseAction {

    public GDTrialBindingAction(Context context) {
        super(context);
    }

    public void trialBindingEmail(String uid, String email, String password, String randPwd) {
    }

    public void trialBindingPhone(String uid, String mobile, String password, String randPwd, String smsCode, String areaCode) {
    }
}
