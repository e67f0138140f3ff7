package com.gd.platform.activity;

import android.view.View;

import com.gd.core.GData;
import com.gd.platform.view.GDBaseActivity;

public class GdSdkLoginActivity extends GDBaseActivity {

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
