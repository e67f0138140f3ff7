/*
 * Binds a uid, authorized by its random password, to either a phone number or an email, and
 * reports the result as JSON under UID_BIND. init shows the loading tips and validates the extras
 * through getParam, whose required keys depend on the type. selectBindType then calls the trial
 * binding action with the stored fields. requestSuccess and requestFail both build a bindResult
 * map, and callbackHandle sends it and finishes the activity.
 */
package com.gd.platform.activity.markactivity;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.gd.core.GData;
import com.gd.platform.action.GDTrialBindingAction;
import com.gd.platform.dialog.GDMarkLoadingTips;
import com.gd.platform.view.GDBaseActivity;
import com.gd.sdk.util.GDResultCode;

import java.util.HashMap;

public class GdUidBindActivity extends GDBaseActivity {
    private String areaCode;
    private String emailCode;
    private GDTrialBindingAction mAction;
    private String mobile;
    private String randPwd;
    private String smsCode;
    private String type;
    private String uid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init() {
        loadingTips = new GDMarkLoadingTips(this);
        loadingTips.show();
        // Invalid extras skip the bind request entirely and return bindResult fail with a fixed
        // message.
        if (!getParam()) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("bindResult", "fail");
            map.put("message", "\u53c3\u6578\u7232\u7a7a\u6216\u53c3\u6578\u932f\u8aa4");
            callbackHandle(map);
            return;
        }
        selectBindType();
    }

    @Override
    public void requestSuccess(GData gdData) {
        int type = gdData.getRequestType();
        int code = (Integer) gdData.getData().get("code");
        HashMap<String, Object> map = new HashMap<>();
        // Types 204 and 205 share one rule: codes 1000 and 2009 both count as success and report
        // the response's username as bindUser. Any other code gives fail with the response
        // message.
        if (type == 204) {
            if (code == 1000 || code == 2009) {
                map.put("bindResult", "success");
                // bindUser holds whatever object the response stores under username.
                map.put("bindUser", gdData.getData().get("username"));
            } else {
                map.put("bindResult", "fail");
                map.put("message", gdData.getMessage());
            }
        } else if (type == 205) {
            if (code == 1000 || code == 2009) {
                map.put("bindResult", "success");
                map.put("bindUser", gdData.getData().get("username"));
            } else {
                map.put("bindResult", "fail");
                map.put("message", gdData.getMessage());
            }
        }
        // For any other request type the map stays empty, and the callback carries {}.
        callbackHandle(map);
    }

    @Override
    public void requestFail(GData gdData) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("bindResult", "fail");
        map.put("message", gdData.getMessage());
        callbackHandle(map);
    }

    private void callbackHandle(HashMap<String, Object> data) {
        handlerCallback(GDResultCode.UID_BIND, JSON.toJSONString(data));
        getActivity().finish();
    }

    private void selectBindType() {
        // getParam returns true only for type email or phone, so exactly one of these calls runs;
        // both pass an empty string as the third argument.
        if (!this.type.equals("email")) {
            if (this.type.equals("phone")) {
                this.mAction.trialBindingPhone(this.uid, this.mobile, "", this.randPwd, this.smsCode, this.areaCode);
            }
        } else {
            this.mAction.trialBindingEmail(this.uid, this.emailCode, "", this.randPwd);
        }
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
        // The required keys are checked in order: type, uid, randPwd. After that, phone also needs
        // mobile, areaCode and smsCode, while email needs only emailCode.
        if (params.containsKey("type") && params.get("type") != null && !((String) params.get("type")).equals("")) {
            this.type = (String) params.get("type");
            if (params.containsKey("uid") && params.get("uid") != null && !((String) params.get("uid")).equals("")) {
                this.uid = (String) params.get("uid");
                if (params.containsKey("randPwd") && params.get("randPwd") != null && !((String) params.get("randPwd")).equals("")) {
                    this.randPwd = (String) params.get("randPwd");
                    // Example: type "phone" with mobile and areaCode but no smsCode returns false,
                    // and type "sms" falls past both branches to the false below.
                    if (!this.type.equals("email")) {
                        if (this.type.equals("phone")) {
                            if (params.containsKey("mobile") && params.get("mobile") != null && !((String) params.get("mobile")).equals("")) {
                                this.mobile = (String) params.get("mobile");
                                if (params.containsKey("areaCode") && params.get("areaCode") != null && !((String) params.get("areaCode")).equals("")) {
                                    this.areaCode = (String) params.get("areaCode");
                                    if (params.containsKey("smsCode") && params.get("smsCode") != null && !((String) params.get("smsCode")).equals("")) {
                                        this.smsCode = (String) params.get("smsCode");
                                        return true;
                                    }
                                }
                            }
                        }
                        return false;
                    } else {
                        // On the email path the mobile, areaCode and smsCode keys are never read.
                        if (!params.containsKey("emailCode") || params.get("emailCode") == null || ((String) params.get("emailCode")).equals("")) {
                            return false;
                        }
                        this.emailCode = (String) params.get("emailCode");
                    }
                    return true;
                }
            }
        }
        return false;
    }
}
