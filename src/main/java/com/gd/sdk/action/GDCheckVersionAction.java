package com.gd.sdk.action;

import android.content.Context;

import com.gd.core.GDBaseAction;

public class GDCheckVersionAction extends GDBaseAction {

    public GDCheckVersionAction(Context context) {
        super(context);
    }

    public void checkVersion() {
    }

    public void handlerLogEvent(int eventType, String eventValue) {
    }
}
