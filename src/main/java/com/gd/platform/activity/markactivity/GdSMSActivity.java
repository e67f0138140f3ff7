/*
 * Sends an SMS code to a mobile number for either binding or login, as the caller's sendType
 * chooses, and returns the outcome as JSON. init validates the proxy intent extras with getParam
 * before startSend picks one of two actions. Their responses arrive in requestSuccess or
 * requestFail. Both build a map with sendResult and, on failure, sendMessage; callbackHandle then
 * reports it under SEND_SMS and finishes the activity.
 */
package com.gd.platform.activity.markactivity;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.gd.core.GData;
import com.gd.platform.action.GDVerificationCodeAction;
import com.gd.platform.action.markaction.GDSendPhoneSMSAction;
import com.gd.platform.dialog.GDMarkLoadingTips;
import com.gd.platform.view.GDBaseActivity;
import com.gd.sdk.util.GDResultCode;

import java.util.HashMap;

public class GdSMSActivity extends GDBaseActivity {
    private String areaCode;
    private GDVerificationCodeAction mGDVerificationCodeAction;
    private GDSendPhoneSMSAction mSendPhoneSMSAction;
    private String mobile;
    private String sendType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init() {
        loadingTips = new GDMarkLoadingTips(this);
        loadingTips.show();
        // With invalid extras no SMS request is made, and the fail result carries a fixed message.
        if (!getParam()) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("sendResult", "fail");
            map.put("sendMessage", "\u53c3\u6578\u7232\u7a7a\u6216\u53c3\u6578\u932f\u8aa4");
            callbackHandle(map);
            return;
        }
        startSend();
    }

    // "bind" sends a binding SMS, "login" sends a login SMS.
    private void startSend() {
        // getParam accepts only "bind" or "login", so after a successful getParam exactly one of
        // these two branches runs.
        if (!this.sendType.equals("bind")) {
            if (this.sendType.equals("login")) {
                this.mSendPhoneSMSAction.sendPhoneSms(this.mobile, this.areaCode);
            }
        } else {
            this.mGDVerificationCodeAction.sendBindSms(this.mobile, this.areaCode);
        }
    }

    @Override
    public void requestSuccess(GData gdData) {
        int type = gdData.getRequestType();
        int code = (Integer) gdData.getData().get("code");
        HashMap<String, Object> map = new HashMap<>();
        // Types 901 and 210 are handled the same way: code 1000 gives success, and any other code
        // gives fail with the response message.
        if (type == 901) {
            if (code == 1000) {
                map.put("sendResult", "success");
            } else {
                map.put("sendResult", "fail");
                map.put("sendMessage", gdData.getMessage());
            }
        } else if (type == 210) {
            if (code == 1000) {
                map.put("sendResult", "success");
            } else {
                map.put("sendResult", "fail");
                map.put("sendMessage", gdData.getMessage());
            }
        }
        // Any other request type still reaches this call with an empty map, which fastjson
        // serializes to {}.
        callbackHandle(map);
    }

    @Override
    public void requestFail(GData gdData) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("sendResult", "fail");
        map.put("sendMessage", gdData.getMessage());
        callbackHandle(map);
    }

    private void callbackHandle(HashMap<String, Object> map) {
        handlerCallback(GDResultCode.SEND_SMS, JSON.toJSONString(map));
        getActivity().finish();
    }

    @Override
    public void bindListener() {
    }

    @Override
    public void onClick(View v) {
    }

    public boolean getParam() {
        HashMap params = (HashMap) getIntent().getExtras().getSerializable("PROXY_INTENT_DATA");
        if (params == null) {
            return false;
        }
        // The checks run in the order sendType, mobile, areaCode. For example, sendType "register"
        // fails at once, while sendType "login" with an empty areaCode stores sendType and mobile
        // but still returns false.
        if (params.containsKey("sendType") && ("bind".equals(params.get("sendType")) || "login".equals(params.get("sendType")))) {
            this.sendType = (String) params.get("sendType");
            if (params.containsKey("mobile") && params.get("mobile") != null && !((String) params.get("mobile")).equals("")) {
                this.mobile = (String) params.get("mobile");
                if (params.containsKey("areaCode") && params.get("areaCode") != null && !((String) params.get("areaCode")).equals("")) {
                    this.areaCode = (String) params.get("areaCode");
                    return true;
                }
            }
        }
        return false;
    }
}
