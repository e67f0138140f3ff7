package com.gd.platform.action.markaction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.gd.core.GDBaseAction;

public class GDMarkLoginAction extends GDBaseAction {

    public GDMarkLoginAction(Context context) {
        super(context);
    }

    public void setActivity(Activity activity) {
    }

    public void markTouristLogin() {
    }

    public void markFreeLogin(String sessionid, String loginType, String showname, String userid, String thirdType) {
    }

    public void markPhoneLogin(String mobile, String areaCode, String smsCode) {
    }

    public void markEmailLogin(String email, String password) {
    }

    public void markGoogleLogin() {
    }

    public void markTwitterLogin(Activity activity) {
    }

    public void markLineLogin() {
    }

    public void markLoginApple() {
    }

    public void markLoginFacebook(Activity activity) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
