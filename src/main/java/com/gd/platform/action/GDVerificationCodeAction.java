package com.gd.platform.action;

import android.content.Context;

import com.gd.core.GDBaseAction;

public class GDVerificationCodeAction extends GDBaseAction {

    public GDVerificationCodeAction(Context context) {
        super(context);
    }

    public void sendBindSms(String mobile, String areaCode) {
    }
}
