/*
 * Reads the logged-in user's binding record from the local store, turns each non-null account name
 * into a site code and name pair in a fixed order, sends the list and finishes, all inside init.
 * The request and click callbacks stay empty because nothing is requested.
 */
package com.gd.platform.activity.markactivity;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.gd.core.GData;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.dialog.GDMarkLoadingTips;
import com.gd.platform.dto.GDBindInfo;
import com.gd.platform.dto.GDBindingUserRecord;
import com.gd.platform.view.GDBaseActivity;
import com.gd.sdk.GDLib;
import com.gd.sdk.util.GDResultCode;

import java.util.ArrayList;
import java.util.List;

/**
 * Ends at once with result 32: the logged-in account's bindings, from its binding record, as a
 * JSON array of GDBindInfo.
 */
public class GdIsBindActivity extends GDBaseActivity {

    @Override
    public void init() {
        // The loading dialog shows while the list is built; finish ends the screen right after.
        loadingTips = new GDMarkLoadingTips(this);
        loadingTips.show();
        List<GDBindInfo> bindInfos = new ArrayList<>();
        // A user must be logged in: getUserInfo's result is dereferenced at once.
        GDBindingUserRecord record = GDAppInfo.getInstance().getUserBindingAccount(this, GDLib.getInstance().getUserInfo(this).getUserid());
        // With no record the result is the empty array "[]", not a failure.
        if (record != null) {
            add(bindInfos, "phone", record.getUserPhoneName());
            add(bindInfos, "email", record.getUserEmailName());
            add(bindInfos, "fb", record.getUserFacebookName());
            add(bindInfos, "line", record.getUserLineName());
            add(bindInfos, "google", record.getUserGoogleName());
            add(bindInfos, "twitter", record.getUserTwitterName());
            add(bindInfos, "apple", record.getUserAppleName());
        }
        handlerCallback(GDResultCode.BIND_INFO, JSON.toJSONString(bindInfos));
        finish();
    }

    private static void add(List<GDBindInfo> bindInfos, String sitecode, String username) {
        // Null names are skipped, so unbound accounts never appear; an empty name still does.
        if (username != null) {
            GDBindInfo bindInfo = new GDBindInfo();
            bindInfo.setSitecode(sitecode);
            bindInfo.setUsername(username);
            bindInfos.add(bindInfo);
        }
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
