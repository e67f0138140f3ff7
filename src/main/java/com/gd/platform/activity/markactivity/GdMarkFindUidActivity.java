/*
 * Checks a uid and random password passed in through the proxy intent extras, then reports the
 * outcome as a JSON callback. init shows the loading tips, validates the extras with getParam, and
 * hands both values to the uid-check action. The response comes back through requestSuccess or
 * requestFail, and each path that replies goes through callbackHandle, which sends the JSON under
 * FIND_UID and finishes the activity.
 */
package com.gd.platform.activity.markactivity;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.gd.core.GData;
import com.gd.platform.action.GDFindUidAction;
import com.gd.platform.dialog.GDMarkLoadingTips;
import com.gd.platform.view.GDBaseActivity;
import com.gd.sdk.util.GDResultCode;

import java.util.HashMap;

public class GdMarkFindUidActivity extends GDBaseActivity {
    private GDFindUidAction mGDFindUidAction;
    private String randPwd;
    private String uid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init() {
        loadingTips = new GDMarkLoadingTips(this);
        loadingTips.show();
        // If either value is missing or empty, the check request is never sent, and the caller
        // gets checkResult fail with a fixed message.
        if (!getParam()) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("checkResult", "fail");
            map.put("message", "\u53c3\u6578\u7232\u7a7a\u6216\u53c3\u6578\u932f\u8aa4");
            callbackHandle(map);
            return;
        }
        this.mGDFindUidAction.checkUid(this.uid, this.randPwd);
    }

    @Override
    public void requestSuccess(GData gdData) {
        int type = gdData.getRequestType();
        // The cast unboxes the "code" entry, so the response data must carry an Integer under that
        // key.
        int code = (Integer) gdData.getData().get("code");
        HashMap<String, Object> map = new HashMap<>();
        // Only request type 209 gets an answer here; for any other type no callback is sent and
        // the activity stays open.
        if (type == 209) {
            if (code == 1000) {
                map.put("checkResult", "success");
            } else {
                map.put("checkResult", "fail");
                map.put("message", gdData.getMessage());
            }
            callbackHandle(map);
        }
    }

    @Override
    public void requestFail(GData gdData) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("checkResult", "fail");
        map.put("message", gdData.getMessage());
        callbackHandle(map);
    }

    private void callbackHandle(HashMap<String, Object> map) {
        // The activity finishes right after the callback, whether the result is a success or a
        // failure.
        handlerCallback(GDResultCode.FIND_UID, JSON.toJSONString(map));
        getActivity().finish();
    }

    @Override
    public void bindListener() {
    }

    @Override
    public void onClick(View v) {
    }

    // Reads uid and randPwd from the proxy intent data; both must be non-empty.
    public boolean getParam() {
        HashMap params = (HashMap) getIntent().getExtras().getSerializable("PROXY_INTENT_DATA");
        if (params == null) {
            return false;
        }
        // Example: {"uid":"42","randPwd":""} stores uid but returns false, because randPwd must
        // also be non-empty.
        if (params.containsKey("uid") && params.get("uid") != null && !((String) params.get("uid")).equals("")) {
            this.uid = (String) params.get("uid");
            if (params.containsKey("randPwd") && params.get("randPwd") != null && !((String) params.get("randPwd")).equals("")) {
                this.randPwd = (String) params.get("randPwd");
                return true;
            }
        }
        return false;
    }
}
