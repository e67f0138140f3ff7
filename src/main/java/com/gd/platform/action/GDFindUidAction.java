package com.gd.platform.action;

import android.content.Context;

import com.gd.core.GDBaseAction;

public class GDFindUidAction extends GDBaseAction {

    public GDFindUidAction(Context context) {
        super(context);
    }

    public void checkUid(String uid, String randPwd) {
    }
}
