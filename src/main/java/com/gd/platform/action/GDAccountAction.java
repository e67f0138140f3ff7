package com.gd.platform.action;

import android.content.Context;

import com.gd.core.GDBaseAction;

public class GDAccountAction extends GDBaseAction {

    public GDAccountAction(Context context) {
        super(context);
    }
}
