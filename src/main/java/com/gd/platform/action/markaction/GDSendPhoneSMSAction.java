package com.gd.platform.action.markaction;

import android.content.Context;

import com.gd.core.GDBaseAction;

public class GDSendPhoneSMSAction extends GDBaseAction {

    public GDSendPhoneSMSAction(Context context) {
        super(context);
    }

    public void sendPhoneSms(String mobile, String areaCode) {
    }
}
