/*
 * Performs one login of the kind named by the loginType extra and reports the outcome to the
 * caller. init prepares the loading tips, the user preferences and the login helpers. getParam
 * then reads the extras and starts the matching login through the mark login action right away; a
 * bad or incomplete set of extras ends at once with a loginFail callback. Responses come back in
 * requestSuccess, where each handled request type saves the user, queries PayMissManager, emits an
 * AD_LOGIN_EVENT JSON plus debug records, and calls completeLogin. Failures send a "loginFail:"
 * string under MARK_LOGIN and finish the activity, and onActivityResult forwards activity results
 * to the login action.
 */
package com.gd.platform.activity.markactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.gd.core.GData;
import com.gd.platform.action.GDAccountAction;
import com.gd.platform.action.markaction.GDMarkLoginAction;
import com.gd.platform.activity.GDBaseLoginActivity;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.dialog.GDMarkLoadingTips;
import com.gd.platform.dto.GDBindingAccount;
import com.gd.platform.dto.GDUserRecordInfo;
import com.gd.platform.login.GDFacebookLogin;
import com.gd.platform.pay.billingv3.service.PayMissManager;
import com.gd.platform.sp.GDUserSharedPreferences;
import com.gd.sdk.dto.GDInfoUser;
import com.gd.sdk.dto.User;
import com.gd.sdk.share.GDFCMTokenShare;
import com.gd.sdk.sp.GDDebugSharedPreferences;
import com.gd.sdk.util.GDDebug;
import com.gd.sdk.util.GDResultCode;
import com.gd.utils.ResLoader;

import java.util.HashMap;
import java.util.List;

public class GdSdkMarkLoginActivity extends GDBaseLoginActivity {
    private String areaCode;
    private String email;
    private GDFacebookLogin gdFacebookLogin;
    private String loginType;
    private GDAccountAction mAccountAction;
    private GDMarkLoginAction mGDMarkLoginAction;
    private String mobile;
    private String passWord;
    private String smsCode;
    /**
     * This field is package-private; it is created in init and used in requestSuccess to persist
     * the logged-in user.
     */
    GDUserSharedPreferences sp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init() {
        loadingTips = new GDMarkLoadingTips(this);
        loadingTips.show();
        // The preferences and the action's activity are set up before getParam, because getParam
        // starts a login at once and requestSuccess later writes through sp.
        this.sp = new GDUserSharedPreferences(this);
        this.mGDMarkLoginAction.setActivity(getActivity());
        this.gdFacebookLogin = new GDFacebookLogin(getActivity());
        // A successful getParam has already sent the request, so init does nothing more; a false
        // result sends loginFail with a fixed message.
        if (!getParam()) {
            callbackHandle("loginFail:\u53c3\u6578\u7232\u7a7a\u6216\u53c3\u6578\u932f\u8aa4");
        }
    }

    @Override
    public void requestSuccess(GData gdData) {
        int type = gdData.getRequestType();
        int code = (Integer) gdData.getData().get("code");
        // The push token is read on every response and is used only in the debug output below.
        String tokenApp = new GDFCMTokenShare(this).get();
        // Four request types are handled: 104, 902, 102 and 101. On code 1000 each one builds
        // loginInfo with login_type, user_id, loginViewType "1" and isFirst "1" or "0" from
        // isOpenSdk, then returns after completeLogin. Any other code sends loginFail with the
        // response message, and unlisted types get no callback at all.
        if (type == 104) {
            if (code == 1000) {
                PayMissManager.getInstance(getActivity()).query();
                this.mUser = (User) gdData.getData().get("user");
                this.sp.saveUser(this.mUser);
                HashMap<String, Object> loginInfo = new HashMap<>();
                loginInfo.put("login_type", "free");
                loginInfo.put("user_id", this.mUser.getUserId());
                loginInfo.put("loginViewType", "1");
                if (isOpenSdk()) {
                    loginInfo.put("isFirst", "1");
                } else {
                    loginInfo.put("isFirst", "0");
                }
                handlerCallback(GDResultCode.AD_LOGIN_EVENT, JSON.toJSONString(loginInfo));
                GDDebug.debug(this, "\u63a8\u9001token=" + tokenApp);
                new GDDebugSharedPreferences(getActivity()).addRequiredMethod(GDDebugSharedPreferences.GD_AF_LOGIN, GDDebugSharedPreferences.GD_AF_LOGIN_EXPLAIN, "{\u767b\u5165\u985e\u578b\uff1afree}");
                new GDDebugSharedPreferences(getActivity()).addRequiredMethod(GDDebugSharedPreferences.GD_USER, GDDebugSharedPreferences.GD_USER_EXPLAIN, "{userId:" + this.mUser.getUserId() + ",\u63a8\u9001token:" + tokenApp + "}");
                // completeLogin is inherited and receives the whole response. The return right
                // after it means the loginFail call below runs only for codes other than 1000.
                completeLogin(gdData);
                return;
            }
            callbackHandle("loginFail:" + gdData.getMessage());
        } else if (type == 902) {
            if (code == 1000) {
                this.mUser = (User) gdData.getData().get("user");
                HashMap<String, Object> loginInfo = new HashMap<>();
                loginInfo.put("login_type", "account");
                loginInfo.put("user_id", this.mUser.getUserId());
                loginInfo.put("loginViewType", "1");
                if (isOpenSdk()) {
                    loginInfo.put("isFirst", "1");
                } else {
                    loginInfo.put("isFirst", "0");
                }
                handlerCallback(GDResultCode.AD_LOGIN_EVENT, JSON.toJSONString(loginInfo));
                GDDebug.debug(this, "\u63a8\u9001token=" + tokenApp);
                new GDDebugSharedPreferences(getActivity()).addRequiredMethod(GDDebugSharedPreferences.GD_AF_LOGIN, GDDebugSharedPreferences.GD_AF_LOGIN_EXPLAIN, "{\u767b\u5165\u985e\u578b\uff1aphone}");
                new GDDebugSharedPreferences(getActivity()).addRequiredMethod(GDDebugSharedPreferences.GD_USER, GDDebugSharedPreferences.GD_USER_EXPLAIN, "{userId:" + this.mUser.getUserId() + ",\u63a8\u9001token:" + tokenApp + "}");
                PayMissManager.getInstance(getActivity()).query();
                this.sp.saveUser(this.mUser);
                completeLogin(gdData);
                return;
            }
            callbackHandle("loginFail:" + gdData.getMessage());
        } else if (type == 102) {
            if (code == 1000) {
                PayMissManager.getInstance(getActivity()).query();
                this.mUser = (User) gdData.getData().get("user");
                String loginType = (String) gdData.getData().get("loginType");
                this.sp.saveUser(this.mUser);
                HashMap<String, Object> loginInfo = new HashMap<>();
                loginInfo.put("login_type", loginType);
                loginInfo.put("user_id", this.mUser.getUserId());
                loginInfo.put("loginViewType", "1");
                if (isOpenSdk()) {
                    loginInfo.put("isFirst", "1");
                } else {
                    loginInfo.put("isFirst", "0");
                }
                handlerCallback(GDResultCode.AD_LOGIN_EVENT, JSON.toJSONString(loginInfo));
                new GDDebugSharedPreferences(this).addRequiredMethod(GDDebugSharedPreferences.GD_AF_LOGIN, GDDebugSharedPreferences.GD_AF_LOGIN_EXPLAIN, "{\u767b\u5165\u985e\u578b\uff1a" + loginType + "}");
                new GDDebugSharedPreferences(getActivity()).addRequiredMethod(GDDebugSharedPreferences.GD_USER, GDDebugSharedPreferences.GD_USER_EXPLAIN, "{userId:" + this.mUser.getUserId() + ",\u63a8\u9001token:" + tokenApp + "}");
                completeLogin(gdData);
                return;
            }
            callbackHandle("loginFail:" + gdData.getMessage());
        } else if (type == 101) {
            if (code == 1000) {
                PayMissManager.getInstance(getActivity()).query();
                this.mUser = (User) gdData.getData().get("user");
                this.sp.saveUser(this.mUser);
                HashMap<String, Object> loginInfo = new HashMap<>();
                loginInfo.put("login_type", "tourist");
                loginInfo.put("user_id", this.mUser.getUserId());
                loginInfo.put("loginViewType", "1");
                if (isOpenSdk()) {
                    loginInfo.put("isFirst", "1");
                } else {
                    loginInfo.put("isFirst", "0");
                }
                handlerCallback(GDResultCode.AD_LOGIN_EVENT, JSON.toJSONString(loginInfo));
                new GDDebugSharedPreferences(getActivity()).addRequiredMethod(GDDebugSharedPreferences.GD_AF_LOGIN, GDDebugSharedPreferences.GD_AF_LOGIN_EXPLAIN, "{\u767b\u5165\u985e\u578b\uff1atourist}");
                new GDDebugSharedPreferences(getActivity()).addRequiredMethod(GDDebugSharedPreferences.GD_USER, GDDebugSharedPreferences.GD_USER_EXPLAIN, "{userId:" + this.mUser.getUserId() + ",\u63a8\u9001token:" + tokenApp + "}");
                completeLogin(gdData);
                return;
            }
            callbackHandle("loginFail:" + gdData.getMessage());
        }
    }

    @Override
    public void requestFail(GData gdData) {
        int type = gdData.getRequestType();
        // The message comes from a string resource, not from the response, so all four login types
        // report the same network-failure text.
        String message = ResLoader.getString(this, "gd_network_fail");
        // Failures of any other request type are ignored and leave the activity open.
        if (type == 101 || type == 104 || type == 102 || type == 902) {
            callbackHandle("loginFail:" + message);
        }
    }

    /**
     * This method is public and finishes the activity on every call. getParam also calls it
     * directly for the free and phone paths that cannot start a login.
     */
    public void callbackHandle(String data) {
        handlerCallback(GDResultCode.MARK_LOGIN, data);
        getActivity().finish();
    }

    @Override
    public void bindListener() {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected GDAccountAction getAccountAction() {
        return this.mAccountAction;
    }

    @Override
    protected List<GDBindingAccount> getBindList() {
        return null;
    }

    private GDUserRecordInfo getUserRecordInfo(String userName) {
        // Matches a stored record by exact user name, and returns null when the list is empty or
        // nothing matches.
        List<GDUserRecordInfo> userRecord = GDAppInfo.getInstance().getUserRecord(getActivity());
        if (userRecord.size() > 0) {
            for (GDUserRecordInfo info : userRecord) {
                if (info.getUserName().equals(userName)) {
                    return info;
                }
            }
            return null;
        }
        return null;
    }

    // Reads the login type from the proxy intent data and starts the matching login.
    public boolean getParam() {
        HashMap params = (HashMap) getIntent().getExtras().getSerializable("PROXY_INTENT_DATA");
        if (params == null) {
            return false;
        }
        // loginType must be present and non-empty. The switch then dispatches on it, and any
        // unknown value reaches default and returns false.
        if (params.containsKey("loginType") && params.get("loginType") != null && !((String) params.get("loginType")).equals("")) {
            this.loginType = (String) params.get("loginType");
            // A true result means either a login request was started or a loginFail callback was
            // already sent. A false result makes init send the generic parameter failure.
            switch (this.loginType) {
                case "google":
                    this.mGDMarkLoginAction.markGoogleLogin();
                    break;
                case "tourist":
                    this.mGDMarkLoginAction.markTouristLogin();
                    break;
                case "twitter":
                    this.mGDMarkLoginAction.markTwitterLogin(getActivity());
                    break;
                case "free": {
                    // Free login reuses the cached user info. thirdType maps 0 to fb, 1 to line, 2
                    // to google, 3 to twitter, 4 to apple and anything else to an empty string, so
                    // thirdType 2 sends google. The login type is turned into a string by
                    // prefixing it with an empty string.
                    GDInfoUser userInfo = GDAppInfo.getInstance().getUserInfo(getActivity());
                    if (userInfo != null) {
                        String thirdType = userInfo.getThirdType() == 0 ? "fb" : userInfo.getThirdType() == 1 ? "line" : userInfo.getThirdType() == 2 ? "google" : userInfo.getThirdType() == 3 ? "twitter" : userInfo.getThirdType() == 4 ? "apple" : "";
                        this.mGDMarkLoginAction.markFreeLogin(userInfo.getSessionid(), "" + userInfo.getLoginType(), userInfo.getShowname(), userInfo.getUserid(), thirdType);
                        break;
                    }
                    // The callback is sent here and the break still returns true, so init does not
                    // send a second failure.
                    callbackHandle("loginFail:user\u4fe1\u606f\u7232\u7a7a");
                    break;
                }
                case "line":
                    this.mGDMarkLoginAction.markLineLogin();
                    break;
                case "apple":
                    this.mGDMarkLoginAction.markLoginApple();
                    break;
                case "email":
                    // Email login reads the address from the mobile key and the password from the
                    // smsCode key.
                    if (params.containsKey("mobile") && params.get("mobile") != null && !((String) params.get("mobile")).equals("")) {
                        this.email = (String) params.get("mobile");
                        if (params.containsKey("smsCode") && params.get("smsCode") != null && !((String) params.get("smsCode")).equals("")) {
                            this.passWord = (String) params.get("smsCode");
                            this.mGDMarkLoginAction.markEmailLogin(this.email, this.passWord);
                            break;
                        }
                        return false;
                    }
                    return false;
                case "phone":
                    // Phone login requires areaCode and then mobile. With smsCode present it logs
                    // in by code; without it, it falls through to the stored record below.
                    if (params.containsKey("areaCode") && params.get("areaCode") != null && !((String) params.get("areaCode")).equals("")) {
                        this.areaCode = (String) params.get("areaCode");
                        if (params.containsKey("mobile") && params.get("mobile") != null && !((String) params.get("mobile")).equals("")) {
                            this.mobile = (String) params.get("mobile");
                            if (params.containsKey("smsCode") && params.get("smsCode") != null && !((String) params.get("smsCode")).equals("")) {
                                this.smsCode = (String) params.get("smsCode");
                                this.mGDMarkLoginAction.markPhoneLogin(this.mobile, this.areaCode, this.smsCode);
                                break;
                            }
                            // Without an SMS code, fall back to the stored login record for this mobile.
                            if (getUserRecordInfo(this.mobile) == null) {
                                // When no record exists, loginFail is sent and true is still
                                // returned, so init adds no second callback.
                                callbackHandle("loginFail:\u767b\u9304\u4fe1\u606f\u4e0d\u5b58\u5728\u6216\u767b\u9304\u4fe1\u606f\u7232\u7a7a");
                                break;
                            }
                            GDUserRecordInfo userRecordInfo = getUserRecordInfo(this.mobile);
                            // This uses the same thirdType mapping as the free case, taken from
                            // the stored record; for example, a record with thirdType 9 sends an
                            // empty string.
                            String thirdType = userRecordInfo.getThirdType() == 0 ? "fb" : userRecordInfo.getThirdType() == 1 ? "line" : userRecordInfo.getThirdType() == 2 ? "google" : userRecordInfo.getThirdType() == 3 ? "twitter" : userRecordInfo.getThirdType() == 4 ? "apple" : "";
                            // Passes the record's session id, login type, user name and user id,
                            // so no SMS code is sent on this path.
                            this.mGDMarkLoginAction.markFreeLogin(userRecordInfo.getUserSessionid(), "" + userRecordInfo.getUserLoginType(), userRecordInfo.getUserName(), userRecordInfo.getUserId(), thirdType);
                            break;
                        }
                        return false;
                    }
                    return false;
                case "facebook":
                    // Facebook login receives this activity itself rather than getActivity().
                    this.mGDMarkLoginAction.markLoginFacebook(this);
                    break;
                default:
                    return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The base class handles the result first, and it is then forwarded only when the login
        // action exists.
        if (this.mGDMarkLoginAction != null) {
            this.mGDMarkLoginAction.onActivityResult(requestCode, resultCode, data);
        }
    }
}
