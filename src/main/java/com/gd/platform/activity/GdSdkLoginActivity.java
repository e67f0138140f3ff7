/*
 * Shows the login buttons the server config allows, starts the chosen login through the mark login
 * action, and finishes the login when a reply comes back. init hides each button of TYPES that the
 * comma-separated config omits and records whether this device has any past login. onClick reads
 * the tapped view's tag, reports the tap and calls the matching mark login method, or sends an SMS
 * code for the get-code button. requestSuccess tells the SMS reply (type 901) apart from a login
 * reply, stores the user and hands off to completeLogin. loginType and isFirst are set before
 * requests so later events can carry them.
 */
package com.gd.platform.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.gd.core.GData;
import com.gd.platform.action.GDAccountAction;
import com.gd.platform.action.markaction.GDMarkLoginAction;
import com.gd.platform.action.markaction.GDSendPhoneSMSAction;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.dto.GDBindingAccount;
import com.gd.platform.pay.billingv3.service.PayMissManager;
import com.gd.platform.sp.GDUserSharedPreferences;
import com.gd.platform.util.GDToast;
import com.gd.sdk.GDLib;
import com.gd.sdk.dto.User;
import com.gd.sdk.util.GDApiCallUtil;
import com.gd.sdk.util.GDResultCode;
import com.gd.utils.ResLoader;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The SDK's login screen: one button per login type of the config reply (account: the phone and
 * email forms), each running the mark login's GDMarkLoginAction call. Reports the AD events 26
 * (shown), 24 (click), 27 (login started) and 20 (logged in), and ends with result 1 (the
 * GDLoginInfo JSON). Closing it clears isLoginCall.
 */
public class GdSdkLoginActivity extends GDBaseLoginActivity {
    /**
     * Each entry names a view with id gd_login_ plus the entry, which init hides when the config
     * lacks that entry; an entry added here needs a view of that id in the layout.
     */
    private static final List<String> TYPES = Arrays.asList("tourist", "fb", "google", "line", "twitter", "apple", "account");
    /**
     * Sent as loginViewType with the events of this screen.
     */
    private static final String LOGIN_VIEW_TYPE = "0";

    private GDMarkLoginAction mGDMarkLoginAction;
    private GDSendPhoneSMSAction mSendPhoneSMSAction;
    private View gd_login_tourist;
    private View gd_login_fb;
    private View gd_login_google;
    private View gd_login_line;
    private View gd_login_twitter;
    private View gd_login_apple;
    private EditText gd_login_area_code;
    private EditText gd_login_mobile;
    private EditText gd_login_sms_code;
    private EditText gd_login_email_address;
    private EditText gd_login_email_password;
    private View gd_login_get_code;
    private View gd_login_phone_btn;
    private View gd_login_email_btn;
    private View gd_login_close;
    /**
     * "1" when the device has no user record, else "0"; set once in init and reused by events 26
     * and 27.
     */
    private String isFirst;
    /**
     * The tag of the last tapped login button; requestSuccess reads it for event 20.
     */
    private String loginType;

    @Override
    public void init() {
        mGDMarkLoginAction.setActivity(this);
        // Matching is exact, so "fb,google" hides tourist, line, twitter, apple and account; "fb,
        // google" leaves " google" unmatched, so google is hidden too.
        List<String> types = Arrays.asList(GDLib.getInstance().getConfigSP(this).getLoginType().split(","));
        for (String type : TYPES) {
            if (!types.contains(type)) {
                findViewById(ResLoader.getId(this, "id", "gd_login_" + type)).setVisibility(View.GONE);
            }
        }
        isFirst = GDAppInfo.getInstance().getUserRecord(this).isEmpty() ? "1" : "0";
        event(26, "isFirst", isFirst, "loginViewType", LOGIN_VIEW_TYPE);
    }

    @Override
    public void bindListener() {
        // onClick handles close and get-code before reading tags; every other view bound here must
        // carry a String tag.
        setOnClick(gd_login_tourist, gd_login_fb, gd_login_google, gd_login_line, gd_login_twitter, gd_login_apple,
                gd_login_get_code, gd_login_phone_btn, gd_login_email_btn, gd_login_close);
    }

    @Override
    public void onClick(View v) {
        if (v == gd_login_close) {
            onBackPressed();
            return;
        }
        // texts gives the field texts in the order passed, or null, in which case no SMS is sent;
        // the SMS action takes the mobile before the area code, so the indices are swapped.
        if (v == gd_login_get_code) {
            String[] phone = GdNewBindActivity.texts(this, gd_login_area_code, gd_login_mobile);
            if (phone != null) {
                mSendPhoneSMSAction.sendPhoneSms(phone[1], phone[0]);
            }
            return;
        }
        // A null tag would make the switch below throw, so each login view needs one.
        loginType = (String) v.getTag();
        // Counted before the fields are checked, so a tap with empty fields is a click (24) but
        // never a login start (27).
        event(24, "loginType", loginType);
        switch (loginType) {
            case "tourist":
                mGDMarkLoginAction.markTouristLogin();
                break;
            case "fb":
                mGDMarkLoginAction.markLoginFacebook(this);
                break;
            case "google":
                mGDMarkLoginAction.markGoogleLogin();
                break;
            case "line":
                mGDMarkLoginAction.markLineLogin();
                break;
            case "twitter":
                mGDMarkLoginAction.markTwitterLogin(this);
                break;
            case "apple":
                mGDMarkLoginAction.markLoginApple();
                break;
            case "phone": {
                String[] phone = GdNewBindActivity.texts(this, gd_login_area_code, gd_login_mobile, gd_login_sms_code);
                if (phone == null) {
                    return;
                }
                mGDMarkLoginAction.markPhoneLogin(phone[1], phone[0], phone[2]);
                break;
            }
            // Any tag not named above, such as the email button's, reads the email address and
            // password fields.
            default: {
                String[] email = GdNewBindActivity.texts(this, gd_login_email_address, gd_login_email_password);
                if (email == null) {
                    return;
                }
                mGDMarkLoginAction.markEmailLogin(email[0], email[1]);
                break;
            }
        }
        // Reached only after a login call was started; the early returns above skip it when texts
        // rejects the fields.
        event(27, "isFirst", isFirst, "loginType", loginType, "loginViewType", LOGIN_VIEW_TYPE);
    }

    @Override
    public void onBackPressed() {
        // Cleared here for back and close; callbackHandle's finish leaves the flag as it is.
        GDApiCallUtil.getInstance().isLoginCall = false;
        finish();
    }

    @Override
    public void requestSuccess(GData gData) {
        // Read before the type check, so SMS and login replies both need an Integer code; 1000 is
        // success.
        int code = (Integer) gData.getData().get("code");
        // The SMS send reply: a toast either way, and no login.
        if (gData.getRequestType() == 901) {
            GDToast.showToast(this, code == 1000 ? ResLoader.getString(this, "gd_account_code_sent") : gData.getMessage());
            return;
        }
        if (code != 1000) {
            GDToast.showToast(this, gData.getMessage());
            return;
        }
        // Only a successful login gets here; the user is stored and the missed-payment query run
        // before completeLogin.
        mUser = (User) gData.getData().get("user");
        PayMissManager.getInstance(this).query();
        new GDUserSharedPreferences(this).saveUser(mUser);
        // Here isFirst comes from isOpenSdk, not from the field set in init.
        event(20, "isFirst", isOpenSdk() ? "1" : "0", "user_id", mUser.getUserId(), "login_type", loginType, "loginViewType", LOGIN_VIEW_TYPE);
        completeLogin(gData);
    }

    @Override
    public void requestFail(GData gData) {
        GDToast.showToast(this, gData.getMessage());
    }

    @Override
    public void callbackHandle(String data) {
        handlerCallback(GDResultCode.LOGIN, data);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the mark login action, which got this activity in init and in
        // the Facebook and Twitter calls.
        mGDMarkLoginAction.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected GDAccountAction getAccountAction() {
        // This screen has no account action or bind list, so both return null.
        return null;
    }

    @Override
    protected List<GDBindingAccount> getBindList() {
        return null;
    }

    /** An AD event through GDController: its code and key-value pairs as JSON. */
    private void event(int code, String... pairs) {
        // Pairs are key, value, key, value; an odd count throws at the last key. Example:
        // event(24, "loginType", "fb") sends code 24 with {"loginType":"fb"}.
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        handlerCallback(code, JSON.toJSONString(map));
    }
}
