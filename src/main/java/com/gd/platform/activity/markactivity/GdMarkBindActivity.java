/*
 * Reads the bind parameters from the launch data, checks them and starts the bind request; bad
 * input ends at once with a fail result. The reply reaches requestSuccess or requestFail, which
 * both build a bindResult map for callbackHandle. On success the bound name goes into a new
 * binding record for the user, set by GDBaseLoginActivity.setBinding for the bind type.
 */
package com.gd.platform.activity.markactivity;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.gd.core.GData;
import com.gd.platform.action.GDAccountAction;
import com.gd.platform.activity.GDBaseLoginActivity;
import com.gd.platform.db.GDBindingUserRecordDb;
import com.gd.platform.dialog.GDMarkLoadingTips;
import com.gd.platform.dto.GDBindingUserRecord;
import com.gd.platform.view.GDBaseActivity;
import com.gd.sdk.GDLib;
import com.gd.sdk.util.GDResultCode;

import java.util.HashMap;

/**
 * Binds a phone (bindType "phone": areaCode, mobile, smsCode) or an email (bindType "email": the
 * email in mobile, the password in smsCode, as mark login reads them) to the logged-in account,
 * updates its binding record and ends with result 33.
 */
public class GdMarkBindActivity extends GDBaseActivity {
    private GDAccountAction mAccountAction;
    private String bindType;
    private String areaCode;
    private String mobile;
    private String smsCode;

    @Override
    public void init() {
        loadingTips = new GDMarkLoadingTips(this);
        loadingTips.show();
        // Missing or empty parameters send a fixed fail message and no request.
        if (!getParam()) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("bindResult", "fail");
            map.put("message", "\u53c3\u6578\u7232\u7a7a\u6216\u53c3\u6578\u932f\u8aa4");
            callbackHandle(map);
            return;
        }
        if (bindType.equals("phone")) {
            // bindPhone takes the mobile before the area code.
            mAccountAction.bindPhone(mobile, areaCode, smsCode);
        } else {
            // Only "email" gets here, since getParam rejects every bindType besides phone and
            // email.
            mAccountAction.bindEmail(mobile, smsCode);
        }
    }

    @Override
    public void bindListener() {
    }

    @Override
    public void requestSuccess(GData gData) {
        HashMap<String, Object> map = new HashMap<>();
        if ((Integer) gData.getData().get("code") == 1000) {
            String username = (String) gData.getData().get("username");
            // A new record with only the user id and this one binding is built and saved.
            GDBindingUserRecord binding = new GDBindingUserRecord();
            binding.setUserId(GDLib.getInstance().getUserInfo(this).getUserid());
            GDBaseLoginActivity.setBinding(binding, bindType, username);
            new GDBindingUserRecordDb(this).save(binding);
            map.put("bindResult", "success");
            map.put("bindUser", username);
        } else {
            map.put("bindResult", "fail");
            map.put("message", gData.getMessage());
        }
        callbackHandle(map);
    }

    @Override
    public void requestFail(GData gData) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("bindResult", "fail");
        map.put("message", gData.getMessage());
        callbackHandle(map);
    }

    @Override
    public void onClick(View v) {
    }

    private void callbackHandle(HashMap<String, Object> map) {
        handlerCallback(GDResultCode.MARK_BIND, JSON.toJSONString(map));
        // Runs on every outcome, so the screen always closes after its result.
        getActivity().finish();
    }

    private boolean getParam() {
        // The intent must have extras; the params are a HashMap stored under PROXY_INTENT_DATA.
        HashMap params = (HashMap) getIntent().getExtras().getSerializable("PROXY_INTENT_DATA");
        if (params == null) {
            return false;
        }
        bindType = (String) params.get("bindType");
        areaCode = (String) params.get("areaCode");
        mobile = (String) params.get("mobile");
        smsCode = (String) params.get("smsCode");
        // A phone bind needs all three fields, so an empty smsCode fails.
        if ("phone".equals(bindType)) {
            return !isEmpty(areaCode) && !isEmpty(mobile) && !isEmpty(smsCode);
        }
        // An email bind needs mobile and smsCode only and ignores areaCode; any other bindType,
        // null included, fails.
        return "email".equals(bindType) && !isEmpty(mobile) && !isEmpty(smsCode);
    }

    private static boolean isEmpty(String value) {
        // Null and "" count as empty; a string of spaces does not.
        return value == null || value.isEmpty();
    }
}
