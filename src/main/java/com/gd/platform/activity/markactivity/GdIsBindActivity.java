package com.gd.platform.activity.markactivity;

import android.view.View;

import com.gd.core.GData;
import com.gd.platform.view.GDBaseActivity;

public class GdIsBindActivity extends GDBaseActivity {

    @Override
    public void init() {
    }

    @Override
    public void bindListener() {
    }

    @Override
    public void requestSuccess(GData gData) {
    }

    @Override
    public void requestFail(GData gData) {
    }

    @Override
    public void onClick(View v) {
    }
}
