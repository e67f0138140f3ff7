/*
 * Runs a Facebook login for an Activity. The constructor initializes the Facebook SDK if needed
 * and registers a callback, and loginFacebook stores the listener and starts a read-permission
 * login. The host Activity must forward its onActivityResult here so the callback fires. Success
 * reports the Facebook user id; cancel or error clears GDConfig.isLoginView, reports a localized
 * message and finishes the Activity.
 */
package com.gd.platform.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.gd.platform.util.GDConfig;
import com.gd.sdk.sp.GDFacebookPermissionSharedPreferences;
import com.gd.sdk.util.GDDebug;
import com.gd.utils.ResLoader;

import java.util.Arrays;

/**
 * 脸书登录
 */

public class GDFacebookLogin {
    private Activity activity;
    private CallbackManager callbackManager;
    private LoginFacebookListener loginFacebookListener;


    public GDFacebookLogin(Activity activity) {
        this.activity = activity;
        init();
    }

    // 初始化方法
    private void init() {
        // 如果没有初始化，就初始化一个
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(activity.getApplicationContext());
        }
        // 这里必须要使用CallbackManager.Factory.create()来创建，否则无法接受回调
        callbackManager = CallbackManager.Factory.create();

        // The callback reads the loginFacebookListener field when it fires, so it uses whichever
        // listener the latest loginFacebook call set.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    // 当登录成功时
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        GDDebug.debug(activity,"facebook sdk login,onSuccess.");
                        if (loginFacebookListener != null) {
                            // A result is dropped if no listener is set yet; loginFacebook sets
                            // it.
                            loginFacebookListener.onFacebook(loginResult.getAccessToken().getUserId());
                        }
                    }

                    // 当用户取消登录时
                    @Override
                    public void onCancel() {
                        GDDebug.debug(activity,"facebook sdk login，onCancel.");

                        // Cleared before the listener runs, and the Activity is finished after it,
                        // so the listener still sees a live Activity.
                        GDConfig.isLoginView = false;
                        if (loginFacebookListener != null) {
                            loginFacebookListener.onFail(ResLoader.getString(activity,"gd_fb_login_cancel"));
                        }
                        activity.finish();
                    }

                    // 当出现错误时
                    @Override
                    public void onError(FacebookException exception) {
                        // The exception message only goes to the debug log; the listener gets a
                        // fixed resource string.
                        GDDebug.debug(activity,"facebook sdk login，onError：{"+exception.getMessage()+"}");
                        GDConfig.isLoginView = false;
                        if (loginFacebookListener != null) {
                            loginFacebookListener.onFail(ResLoader.getString(activity,"gd_fb_login_error"));
                        }
                        activity.finish();
                    }
                });
    }

    /**
     * 当跳转返回时需要加入这个方法
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without this forwarding the CallbackManager never receives the login result, so no
        // listener method is called.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 进行登录
     *
     * @param loginFacebookListener
     */
    public void loginFacebook(LoginFacebookListener loginFacebookListener) {
        this.loginFacebookListener = loginFacebookListener;
        //Facebook第三方平台
        AccessToken.setCurrentAccessToken(null);
        GDFacebookPermissionSharedPreferences gdFacebookPermissionSharedPreferences = new GDFacebookPermissionSharedPreferences(activity);
        // Permissions are stored as one comma-separated string; null or empty falls back to
        // public_profile alone.
        String permission = gdFacebookPermissionSharedPreferences.getFacebookPermission();
        if (permission == null || permission.isEmpty()) {
            //只请求public_profile
            LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
        } else {
            String[] arr = permission.split(",");
            // One extra slot for public_profile: a stored value of "email,user_friends" gives
            // [email, user_friends, public_profile].
            String[] facebookPermission = new String[arr.length + 1];
            System.arraycopy(arr, 0, facebookPermission, 0, arr.length);
            facebookPermission[facebookPermission.length - 1] = "public_profile";
            LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList(facebookPermission));
        }
    }

    /**
     * onFacebook gets the user id from the login's access token; onFail gets a message from the
     * string resources, for cancel or error.
     */
    public interface LoginFacebookListener {
        void onFacebook(String userId);

        void onFail(String error);
    }

}
