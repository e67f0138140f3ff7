/*
 * Sends each kind of login request and turns a successful reply into the login objects through one
 * shared parser. Plain logins post at once. Third-party logins first sign in with that party's SDK
 * through signIn, then post with the returned user id and token, or deliver a refusal if the
 * sign-in fails. Google, LINE and Apple sign in with the activity from setActivity, while Twitter
 * and Facebook use the one passed in. Only a Facebook sign-in needs onActivityResult forwarded
 * from the host.
 */
package com.gd.platform.action.markaction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.apple.signin.AppleSignIn;
import com.facebook.AccessToken;
import com.gd.core.GDBaseAction;
import com.gd.core.GData;
import com.gd.platform.dto.markdto.GDMarkPhoneLoginNew;
import com.gd.platform.login.GDFacebookLogin;
import com.gd.platform.util.GDConfig;
import com.gd.sdk.dto.GDInfoUser;
import com.gd.sdk.dto.Server;
import com.gd.sdk.dto.User;
import com.gd.sdk.util.GDSDKConfig;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The logins: tourist (101), free with a kept session (104), phone or email (902) and third party
 * (102, signed in first through the platform's SDK). A reply of code 1000 gives "user" (User),
 * "infoUser" (GDInfoUser), "server" (Server), "bindList" and "username"; 102 also "loginType".
 */
public class GDMarkLoginAction extends GDBaseAction {
    /** A third-party site code's index is GDInfoUser's thirdType. */
    private static final List<String> THIRD_TYPES = Arrays.asList("fb", "line", "google", "twitter", "apple");

    /**
     * Set by setActivity and used by the Google, LINE and Apple logins, so it must be set before
     * those run.
     */
    private Activity activity;
    /**
     * Replaced on every third-party login: it holds the Facebook login object after an fb sign-in
     * and null after any other.
     */
    private GDFacebookLogin facebookLogin;

    public GDMarkLoginAction(Context context) {
        super(context);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Sends no fields of its own, only the gameCode and machineId that post adds.
     */
    public void markTouristLogin() {
        post(101, GDConfig.GD_LOGIN_TRIAL_NEW, new HashMap<String, String>(), loginParser(null));
    }

    /**
     * Re-logs a kept session: the stored user id, session id, login type, shown name and third
     * type go to the server unchanged.
     */
    public void markFreeLogin(String sessionid, String loginType, String showname, String userid, String thirdType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userid);
        params.put("sessionId", sessionid);
        params.put("loginType", loginType);
        params.put("showname", showname);
        params.put("thirdType", thirdType);
        post(104, GDConfig.GD_LOGIN_FREE_NEW, params, loginParser(null));
    }

    public void markPhoneLogin(String mobile, String areaCode, String smsCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("areaCode", areaCode);
        params.put("smsCode", smsCode);
        // Phone and email logins share request type 902, so observers cannot tell them apart by
        // type.
        post(902, GDConfig.GD_PHONE_LOGIN_NEW, params, loginParser(null));
    }

    public void markEmailLogin(String email, String password) {
        HashMap<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("password", password);
        post(902, GDConfig.GD_LOGIN_MEMBER_NEW, params, loginParser(null));
    }

    public void markGoogleLogin() {
        thirdLogin(activity, "google", "google");
    }

    public void markTwitterLogin(Activity activity) {
        thirdLogin(activity, "twitter", "twitter");
    }

    public void markLineLogin() {
        thirdLogin(activity, "line", "line");
    }

    public void markLoginApple() {
        thirdLogin(activity, "apple", "apple");
    }

    public void markLoginFacebook(Activity activity) {
        // The site code "fb" is what the server receives; "facebook" is only the loginType put in
        // the result.
        thirdLogin(activity, "fb", "facebook");
    }

    /** What a third party's sign-in gives. */
    public interface ThirdSignIn {
        void onSignedIn(String thirdUserId, String token);

        void onFail(String message);
    }

    /**
     * Signs in with the third party of the site code (fb, line, google, twitter, apple); gives the
     * Facebook login, which needs onActivityResult, or null.
     */
    public static GDFacebookLogin signIn(Activity activity, String siteCode, final ThirdSignIn callback) {
        switch (siteCode) {
            case "fb":
                GDFacebookLogin facebookLogin = new GDFacebookLogin(activity);
                facebookLogin.loginFacebook(new GDFacebookLogin.LoginFacebookListener() {
                    @Override
                    public void onFacebook(String userId) {
                        // The token is read from the SDK's current access token at the moment the
                        // callback arrives.
                        callback.onSignedIn(userId, AccessToken.getCurrentAccessToken().getToken());
                    }

                    @Override
                    public void onFail(String error) {
                        callback.onFail(error);
                    }
                });
                // Returned so that the caller can forward onActivityResult to it.
                return facebookLogin;
            case "google":
                GoogleSignIn.signIn(activity, new GoogleSignIn.Callback() {
                    @Override
                    public void onSuccess(String accountId, String idToken) {
                        callback.onSignedIn(accountId, idToken);
                    }

                    @Override
                    public void onError(String message) {
                        callback.onFail(message);
                    }
                });
                return null;
            case "line":
                LineLoginApi.login(activity, GDSDKConfig.getInstance(activity).getLineId(), new LineLoginApi.Callback() {
                    @Override
                    public void onSuccess(String userId, String accessToken) {
                        callback.onSignedIn(userId, accessToken);
                    }

                    @Override
                    public void onError(String message) {
                        callback.onFail(message);
                    }
                });
                return null;
            case "twitter":
                new TwitterAuthClient().authorize(activity, new TwitterAuthClient.Callback() {
                    @Override
                    public void success(String userId, String authToken) {
                        callback.onSignedIn(userId, authToken);
                    }

                    @Override
                    public void failure(String message) {
                        callback.onFail(message);
                    }
                });
                return null;
            // Covers "apple" and also any code not matched above, so an unknown code signs in with
            // Apple.
            default:
                AppleSignIn.signIn(activity, new AppleSignIn.Callback() {
                    @Override
                    public void onSuccess(String userId, String identityToken) {
                        callback.onSignedIn(userId, identityToken);
                    }

                    @Override
                    public void onFailure(String message) {
                        callback.onFail(message);
                    }
                });
                return null;
        }
    }

    /**
     * Does nothing unless the last third-party login was Facebook.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (facebookLogin != null) {
            facebookLogin.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void thirdLogin(Activity activity, final String thirdType, final String loginType) {
        // The returned object overwrites facebookLogin, which keeps it in step with the latest
        // sign-in.
        facebookLogin = signIn(activity, thirdType, new ThirdSignIn() {
            @Override
            public void onSignedIn(String thirdUserId, String token) {
                HashMap<String, String> params = new HashMap<>();
                params.put("thirdType", thirdType);
                params.put("thirdUserId", thirdUserId);
                params.put("token", token);
                // May run on whatever thread the SDK calls back on; post still sends the request
                // from the pool and delivers on the main thread.
                post(102, GDConfig.GD_LOGIN_THIRD_NEW, params, loginParser(loginType));
            }

            @Override
            public void onFail(String message) {
                signInFailed(message);
            }
        });
    }

    /** A cancelled or failed sign-in answers as a refused 102 login carrying the SDK's message. */
    private void signInFailed(String message) {
        HashMap<String, Object> result = new HashMap<>();
        // Code 0 with success true makes observers treat this as a refusal rather than a network
        // failure; nothing is sent to the server.
        result.put("code", 0);
        result.put("message", message);
        deliver(new GData(102, true, result, message));
    }

    private static Parser loginParser(final String loginType) {
        return (reply, result) -> {
            // A missing data, lg or svr object makes this throw, and post then reports the whole
            // reply as a failed request.
            GDMarkPhoneLoginNew.DataBean data = reply.getObject("data", GDMarkPhoneLoginNew.DataBean.class);
            GDMarkPhoneLoginNew.DataBean.LgBean lg = data.lg;
            User user = new User();
            user.setUserId(lg.userid);
            user.setSessionId(lg.sessionid);
            user.setToken(lg.token);
            // currentType must be a numeric string; otherwise parseInt throws, and post turns the
            // reply into a failed GData.
            user.setLoginType(Integer.parseInt(lg.currentType));
            GDInfoUser infoUser = new GDInfoUser();
            infoUser.setUserid(lg.userid);
            infoUser.setSessionid(lg.sessionid);
            infoUser.setToken(lg.token);
            infoUser.setShowname(lg.showname);
            infoUser.setLoginType(user.getLoginType());
            // The position in THIRD_TYPES, so "google" gives 2 and a site code not in the list
            // gives -1.
            infoUser.setThirdType(THIRD_TYPES.indexOf(lg.sitecode));
            Server server = new Server();
            server.setServercode(data.svr.servercode);
            server.setServername(data.svr.servername);
            result.put("user", user);
            result.put("infoUser", infoUser);
            result.put("server", server);
            // lg.data is the list that GDBaseLoginActivity reads back as GDBindingUserAccountInfo
            // items to fill the binding record.
            result.put("bindList", lg.data);
            result.put("username", lg.showname);
            // Only third-party logins pass a loginType, so the key is absent for every other
            // login.
            if (loginType != null) {
                result.put("loginType", loginType);
            }
        };
    }
}
