/*
 * Runs the bind flow for the logged-in user. init loads the user's binding record, shows a button
 * for each type in TYPES that getTypes allows and the record has not bound, and calls
 * nothingToBind when none remain. A click goes to the SMS-code, phone or email request of the
 * account actions, or to GDThirdBindAction with the type taken from the view's tag. bindType keeps
 * the type of the latest attempt, so requestSuccess can store the binding and call bound.
 * Subclasses change what is offered and reported by overriding getTypes, nothingToBind, bound and
 * close.
 */
package com.gd.platform.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.gd.core.GDBaseAction;
import com.gd.core.GData;
import com.gd.platform.action.GDAccountAction;
import com.gd.platform.action.GDVerificationCodeAction;
import com.gd.platform.action.markaction.GDMarkLoginAction;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.db.GDBindingUserRecordDb;
import com.gd.platform.dto.GDBindingUserRecord;
import com.gd.platform.login.GDFacebookLogin;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDToast;
import com.gd.platform.view.GDBaseActivity;
import com.gd.sdk.GDLib;
import com.gd.sdk.dto.GDInfoUser;
import com.gd.sdk.util.GDResultCode;
import com.gd.utils.ResLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The bind center: offers the types of bindMode ("all": every configured one) that the logged-in
 * account has not bound; binds a phone or an email through GDAccountAction and a third-party
 * account through its sign-in and GDThirdBindAction; ends with result 22 (bindType, status) or
 * close. With nothing left to offer it ends at once with status "bound".
 */
public class GdNewBindActivity extends GDBaseActivity {
    /** The bind types in screen order; the config's "account" allows phone and email. */
    static final List<String> TYPES = Arrays.asList("fb", "google", "line", "twitter", "apple", "phone", "email");

    private GDAccountAction mAccountAction;
    private GDVerificationCodeAction mVerificationCodeAction;
    private GDThirdBindAction mThirdBindAction;
    private View gd_bind_fb;
    private View gd_bind_google;
    private View gd_bind_line;
    private View gd_bind_twitter;
    private View gd_bind_apple;
    private EditText gd_bind_area_code;
    private EditText gd_bind_mobile;
    private EditText gd_bind_sms_code;
    private EditText gd_bind_email_address;
    private EditText gd_bind_email_password;
    private View gd_bind_get_code;
    private View gd_bind_phone_btn;
    private View gd_bind_email_btn;
    private View gd_bind_close;
    /**
     * Protected so subclasses can read what is already bound. It may be null, which boundName
     * treats as nothing bound.
     */
    protected GDBindingUserRecord record;
    /**
     * Set just before each bind request and read in requestSuccess to label both the stored
     * binding and the result.
     */
    private String bindType;

    @Override
    public void init() {
        record = GDAppInfo.getInstance().getUserBindingAccount(this, GDLib.getInstance().getUserInfo(this).getUserid());
        List<String> types = getTypes();
        boolean offered = false;
        for (String type : TYPES) {
            boolean offer = types.contains(type) && boundName(record, type) == null;
            // Each view id is built as gd_bind_ plus the type, e.g. gd_bind_phone, so every entry
            // of TYPES is looked up by that id.
            findViewById(ResLoader.getId(this, "id", "gd_bind_" + type)).setVisibility(offer ? View.VISIBLE : View.GONE);
            // Becomes true as soon as any one type is shown.
            offered |= offer;
        }
        if (!offered) {
            nothingToBind();
        }
    }

    /** The types this screen may bind: bindMode's, among the configured ones. */
    protected List<String> getTypes() {
        List<String> types = configuredTypes(this);
        // The intent carries a String array of modes. With "all" every configured type stays;
        // otherwise, for example, configured [fb, account, phone, email] with modes [phone] leaves
        // [phone].
        List<String> modes = Arrays.asList(getIntent().getStringArrayExtra("PROXY_INTENT_DATA"));
        if (!modes.contains("all")) {
            types.retainAll(modes);
        }
        return types;
    }

    protected void nothingToBind() {
        // Sends the requested modes joined by commas as bindType, e.g. {"fb","google"} gives
        // "fb,google" with status "bound".
        result(String.join(",", getIntent().getStringArrayExtra("PROXY_INTENT_DATA")), "bound");
    }

    protected void bound(String type) {
        result(type, "success");
    }

    protected void close() {
        handlerCallback(GDResultCode.NEW_BIND, "close");
        finish();
    }

    private void result(String type, String status) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("bindType", type);
        map.put("status", status);
        handlerCallback(GDResultCode.NEW_BIND, JSON.toJSONString(map));
        finish();
    }

    @Override
    public void bindListener() {
        setOnClick(gd_bind_fb, gd_bind_google, gd_bind_line, gd_bind_twitter, gd_bind_apple,
                gd_bind_get_code, gd_bind_phone_btn, gd_bind_email_btn, gd_bind_close);
    }

    @Override
    public void onClick(View v) {
        if (v == gd_bind_close) {
            close();
        } else if (v == gd_bind_get_code) {
            // texts returns null after a toast when a field is empty, and then no request is sent.
            // Index 0 is the area code and 1 the mobile, which are passed mobile first.
            String[] phone = texts(this, gd_bind_area_code, gd_bind_mobile);
            if (phone != null) {
                mVerificationCodeAction.sendBindSms(phone[1], phone[0]);
            }
        } else if (v == gd_bind_phone_btn) {
            // The SMS code is the third field; area code and mobile are read in the same order as
            // in the get-code step.
            String[] phone = texts(this, gd_bind_area_code, gd_bind_mobile, gd_bind_sms_code);
            if (phone != null) {
                bindType = "phone";
                mAccountAction.bindPhone(phone[1], phone[0], phone[2]);
            }
        } else if (v == gd_bind_email_btn) {
            String[] email = texts(this, gd_bind_email_address, gd_bind_email_password);
            if (email != null) {
                bindType = "email";
                mAccountAction.bindEmail(email[0], email[1]);
            }
        } else {
            // Any other clicked view is treated as a third-party button, whose tag must hold its
            // type string such as "fb".
            bindType = (String) v.getTag();
            mThirdBindAction.bind(this, bindType);
        }
    }

    @Override
    public void onBackPressed() {
        // Back behaves like the close button, so the close result is still sent.
        close();
    }

    @Override
    public void requestSuccess(GData gData) {
        // Read before the branch, so every reply must carry an integer code.
        int code = (Integer) gData.getData().get("code");
        // Request type 210 only shows a toast: the code-sent text on 1000, otherwise the server
        // message. It never ends the screen.
        if (gData.getRequestType() == 210) {
            GDToast.showToast(this, code == 1000 ? ResLoader.getString(this, "gd_account_code_sent") : gData.getMessage());
        } else if (code == 1000) {
            // A new record with the user id and the single new binding is saved; setBinding fills
            // it from bindType and the reply's username.
            GDBindingUserRecord binding = new GDBindingUserRecord();
            binding.setUserId(GDLib.getInstance().getUserInfo(this).getUserid());
            GDBaseLoginActivity.setBinding(binding, bindType, (String) gData.getData().get("username"));
            new GDBindingUserRecordDb(this).save(binding);
            // Called after the save, so the result is sent only once the binding is stored.
            bound(bindType);
        } else {
            GDToast.showToast(this, gData.getMessage());
        }
    }

    @Override
    public void requestFail(GData gData) {
        GDToast.showToast(this, gData.getMessage());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so that a third-party sign-in started by bind can complete.
        mThirdBindAction.onActivityResult(requestCode, resultCode, data);
    }

    /** The login types of the config reply, "account" also giving phone and email. */
    static List<String> configuredTypes(Context context) {
        // Copies the config's comma-separated login types into an ArrayList, so getTypes can
        // retainAll and phone and email can be added. For example, "fb,account" gives [fb,
        // account, phone, email].
        List<String> types = new ArrayList<>(Arrays.asList(GDLib.getInstance().getConfigSP(context).getLoginType().split(",")));
        if (types.contains("account")) {
            types.add("phone");
            types.add("email");
        }
        return types;
    }

    /** The name the record holds bound for the type, or null. */
    static String boundName(GDBindingUserRecord record, String type) {
        if (record == null) {
            return null;
        }
        switch (type) {
            case "fb":
                return record.getUserFacebookName();
            case "google":
                return record.getUserGoogleName();
            case "line":
                return record.getUserLineName();
            case "twitter":
                return record.getUserTwitterName();
            case "apple":
                return record.getUserAppleName();
            case "phone":
                return record.getUserPhoneName();
            // Any type not matched above, not only "email", reads the email name.
            default:
                return record.getUserEmailName();
        }
    }

    /** The trimmed texts of the fields, or null after a toast when one is empty. */
    static String[] texts(Context context, EditText... fields) {
        // Stops at the first empty field, so at most one toast is shown. A field holding only
        // spaces counts as empty after trim.
        String[] texts = new String[fields.length];
        for (int i = 0; i < fields.length; i++) {
            texts[i] = fields[i].getText().toString().trim();
            if (texts[i].isEmpty()) {
                GDToast.showToast(context, ResLoader.getString(context, "gd_account_fill_in"));
                return null;
            }
        }
        return texts;
    }

    /**
     * Signs in with the third party's SDK, then binds that account to the logged-in one (request
     * type 213); a reply of code 1000 gives the bound name as "username".
     */
    public static class GDThirdBindAction extends GDBaseAction {
        /**
         * Holds what signIn returned for the latest bind; onActivityResult forwards to it only
         * when it is non-null.
         */
        private GDFacebookLogin facebookLogin;

        public GDThirdBindAction(Context context) {
            super(context);
        }

        public void bind(Activity activity, final String thirdType) {
            facebookLogin = GDMarkLoginAction.signIn(activity, thirdType, new GDMarkLoginAction.ThirdSignIn() {
                @Override
                public void onSignedIn(String thirdUserId, String token) {
                    // A successful sign-in posts the bind request with the third-party user id and
                    // token.
                    post(thirdType, thirdUserId, token);
                }

                @Override
                public void onFail(String message) {
                    signInFailed(message);
                }
            });
        }

        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (facebookLogin != null) {
                facebookLogin.onActivityResult(requestCode, resultCode, data);
            }
        }

        private void post(String thirdType, String thirdUserId, String token) {
            GDInfoUser user = GDLib.getInstance().getUserInfo(context);
            HashMap<String, String> params = new HashMap<>();
            // The current user id and session identify the account the third-party one is bound
            // to.
            params.put("userId", user.getUserid());
            params.put("sessionId", user.getSessionid());
            params.put("thirdType", thirdType);
            params.put("thirdUserId", thirdUserId);
            params.put("token", token);
            // The reply handler copies data.username into the result, where requestSuccess reads
            // it as the bound name.
            post(213, GDConfig.GD_LOGIN_BINDING_FACEBOOK, params,
                    (reply, result) -> result.put("username", reply.getJSONObject("data").getString("username")));
        }

        /** A cancelled or failed sign-in answers as a refused bind carrying the SDK's message. */
        private void signInFailed(String message) {
            HashMap<String, Object> result = new HashMap<>();
            result.put("code", 0);
            result.put("message", message);
            // Built as a type-213 reply whose code is 0, not 1000, so in requestSuccess it takes
            // the toast branch and no binding is saved.
            deliver(new GData(213, true, result, message));
        }
    }
}
