/*
 * Static entry point a game calls for start-up, login, binding, server choice, payment, sharing,
 * invites, event tracking, app review and ad-consent prompts. Most public methods follow the same
 * path. A repeat-call guard in the GDApiCallUtil singleton runs first, then debug output, then the
 * caller's listener and context are registered with the GDController singleton, and finally a
 * screen opens through launchActivity with its parameters under the extra key "PROXY_INTENT_DATA".
 * A few paths call the listener directly here: web pay URL failure, invite link, app review, the
 * permission request below API 33, bind data and the ads settings. Cross-call state lives in
 * static fields here and in those singletons, and order matters: valvivikCheckServer must store
 * sServerCode before the invite and reward methods run, or they throw.
 */
package com.gd.sdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.gd.platform.activity.GdCheckUserServerActivity;
import com.gd.platform.activity.GdFacebookGetInvitableFriActivity;
import com.gd.platform.activity.GdFacebookGetPicUrlActivity;
import com.gd.platform.activity.GdFacebookInviteFriendsActivity;
import com.gd.platform.activity.GdFacebookShareActivity;
import com.gd.platform.activity.GdMemberCenterActivity;
import com.gd.platform.activity.GdNewBindActivity;
import com.gd.platform.activity.GdNotificationPermissionRequestActivity;
import com.gd.platform.activity.GdPayActivity;
import com.gd.platform.activity.GdSdkLoginActivity;
import com.gd.platform.activity.GdServerActivity;
import com.gd.platform.activity.markactivity.GdIsBindActivity;
import com.gd.platform.activity.markactivity.GdMarkBindActivity;
import com.gd.platform.activity.markactivity.GdMarkFindUidActivity;
import com.gd.platform.activity.markactivity.GdSMSActivity;
import com.gd.platform.activity.markactivity.GdSdkMarkLoginActivity;
import com.gd.platform.activity.markactivity.GdUidBindActivity;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.dialog.GDAdsSettingDialog;
import com.gd.platform.dto.GDBindingUserRecord;
import com.gd.platform.pay.billingv3.service.PayMainServices;
import com.gd.platform.pay.billingv3.service.PayMissManager;
import com.gd.platform.pay.billingv3.service.SkuDetailServices;
import com.gd.platform.util.GDDomains;
import com.gd.platform.util.GDToast;
import com.gd.sdk.activity.GdFacebookImageShareActivity;
import com.gd.sdk.activity.GdMediaPlayerActivity;
import com.gd.sdk.activity.GdWPActivity;
import com.gd.sdk.ad.AfAd;
import com.gd.sdk.ad.GDAD;
import com.gd.sdk.appsflyer.GDAppsFlyer;
import com.gd.sdk.appsflyer.service.GDActiveInviteService;
import com.gd.sdk.dto.GDAdsSettings;
import com.gd.sdk.dto.GDInfoUser;
import com.gd.sdk.dto.GDRoleIdInfo;
import com.gd.sdk.firebase.analytics.GDFirebaseAnalytics;
import com.gd.sdk.invite.GDFacebookInviteFrisContent;
import com.gd.sdk.invite.GDGetFBFriendsMode;
import com.gd.sdk.listener.GDNotificationPermissionRequestListener;
import com.gd.sdk.listener.ValvivikAdsTipWithCompletionListener;
import com.gd.sdk.listener.ValvivikBindListener;
import com.gd.sdk.listener.ValvivikCheckServerControlByGameListener;
import com.gd.sdk.listener.ValvivikCheckServerListener;
import com.gd.sdk.listener.ValvivikCommentListener;
import com.gd.sdk.listener.ValvivikFacebookGetInvitableFriListener;
import com.gd.sdk.listener.ValvivikFacebookInviteFriendsListener;
import com.gd.sdk.listener.ValvivikFacebookShareListener;
import com.gd.sdk.listener.ValvivikGetAdsSettingListener;
import com.gd.sdk.listener.ValvivikGetBindDataListener;
import com.gd.sdk.listener.ValvivikGetPicUrlListener;
import com.gd.sdk.listener.ValvivikInvitationRewardsListener;
import com.gd.sdk.listener.ValvivikInviteLinkListener;
import com.gd.sdk.listener.ValvivikIsBindListener;
import com.gd.sdk.listener.ValvivikLocalInfoListener;
import com.gd.sdk.listener.ValvivikLoginListener;
import com.gd.sdk.listener.ValvivikMarkBindListener;
import com.gd.sdk.listener.ValvivikMarkFindUidListener;
import com.gd.sdk.listener.ValvivikMarkLoginListener;
import com.gd.sdk.listener.ValvivikMemberBindListener;
import com.gd.sdk.listener.ValvivikMemberListener;
import com.gd.sdk.listener.ValvivikPayListener;
import com.gd.sdk.listener.ValvivikPayResultAndFinishListener;
import com.gd.sdk.listener.ValvivikSendSMSListener;
import com.gd.sdk.listener.ValvivikServerListListener;
import com.gd.sdk.listener.ValvivikStartListener;
import com.gd.sdk.listener.ValvivikUidBindListener;
import com.gd.sdk.service.GdCheckVersionManager;
import com.gd.sdk.share.GDShareFacebookContent;
import com.gd.sdk.sp.GDCommentOnSharePreferences;
import com.gd.sdk.sp.GDDebugSharedPreferences;
import com.gd.sdk.tapdb.GDTapDB;
import com.gd.sdk.util.GDADCode;
import com.gd.sdk.util.GDApiCallUtil;
import com.gd.sdk.util.GDCSUtil;
import com.gd.sdk.util.GDController;
import com.gd.sdk.util.GDDebug;
import com.gd.sdk.util.GDUtil;
import com.gd.utils.ResLoader;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every member is static, so the public fields below act as process-wide values shared between
 * calls and readable from other classes.
 */
public class GDSDK {
    /**
     * facebook 分享的图片
     */
    public static Bitmap sFacebookShareBitmap =null;

    /**
     * 邀请好友获得奖励的回调
     */
    public static ValvivikInvitationRewardsListener sInvitationRewardsListener = null;

    private static final String TAG = "GDSDK";

    /**
     * serverCode
     */
    public static String sServerCode;
    /**
     * serverName
     */
    public static String sServerName;

    public static final String SESSION_ID_ACTION = "com.gd.session.action";
    /**
     * Becomes true only after every step of valvivikADInit returns; if one step throws, it stays
     * false and the next call runs all steps again, including those that already succeeded.
     */
    private static boolean sIsADInit = false;

    /**
     * After the first complete run, later calls return at once. valvivikStart also calls this,
     * so calling it earlier only moves the setup ahead.
     */
    public static void valvivikADInit(Context context) {
        if (sIsADInit){
            return;
        }
        GDDebug.debugs(context, "valvivikADInit");
        // Domain setup is the first init step, run before the AppsFlyer, TapDB and Firebase inits.
        GDDomains.setUrl(context);
        GDAppsFlyer.init(context);
        GDTapDB.init(context);
        GDFirebaseAnalytics.getInstance().init(context);

        // Enables Facebook SDK debug mode and adds app-event log output on every first-time init.
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        sIsADInit = true;
    }

    /**
     * 遊戲開始
     *
     */
    public static void valvivikStart(Activity activity, ValvivikStartListener listener) {
        // isStartCall is set before any other work and nothing in this method clears it, so once
        // set, later calls only log a warning until something else resets the flag.
        if (GDApiCallUtil.getInstance().isStartCall) {
            Log.w(TAG, "valvivikStart: 重複調用");
            return;
        }
        GDApiCallUtil.getInstance().isStartCall = true;
        // initUrl runs here and valvivikADInit then runs setUrl; if valvivikADInit already ran
        // earlier, only initUrl runs in this call.
        GDDomains.initUrl(activity);

        valvivikADInit(activity);

        GDUtil.setLanguage(activity);
        // Listener and activity are registered with GDController before either start flow below is
        // launched.
        GDController.getInstance().setValvivikStartListener(listener);
        GDController.getInstance().setCurrentContext(activity);

        int gdIsPlayMedia;
        try {
            // The resource string picks the flow: "1" opens GdMediaPlayerActivity, any other
            // number starts the version check, and a missing or non-numeric value falls to 0 in
            // the catch. Example: "1" plays media; " 1" makes parseInt throw and becomes 0, so the
            // version check runs.
            gdIsPlayMedia = Integer.parseInt(ResLoader.getString(activity, "gd_is_play_media"));
        } catch (Exception e) {
            e.printStackTrace();
            gdIsPlayMedia = 0;
        }
        if (gdIsPlayMedia == 1) {
            //开始播放动画
            launchActivity(activity, GdMediaPlayerActivity.class);
        } else {
            // 檢測版本
                GdCheckVersionManager.startAction(activity);
        }
    }

    /**
     * 獲取設備識別碼
     *
     * @param context
     * @return
     */
    public static String valvivikGetMachineID(Context context) {
        // Delegates to GDAppInfo; valvivikInviteLink reads its machine ID through
        // GDUtil.getMachineID instead.
        return GDAppInfo.getInstance().getMachineID(context);
    }

    /**
     * 渠道登录
     *
     */
    public static void valvivikMarkLogin(Context context, HashMap<String, String> paramsMap, ValvivikMarkLoginListener listener) {
        // Shares isLoginCall with valvivikLogin, so while the flag is set, calls to either
        // method are dropped.
        if (GDApiCallUtil.getInstance().isLoginCall) {
            Log.w(TAG, "valvivikMarkLogin:  重複調用");
            return;
        }
        // Set before the screen opens; nothing in this method clears it, so valvivikLogin is also
        // blocked until the flag is reset.
        GDApiCallUtil.getInstance().isLoginCall = true;

        // The same map is sent to both GDDebug and GDToast for diagnostic output only; it does not
        // alter what the screen receives.
        GDDebug.debugs(context, "valvivikMarkLogin", new Object[][]{{"paramsMap", paramsMap}});
        GDToast.debugToast(context, "valvivikMarkLogin", paramsMap);
        GDController.getInstance().setValvivikMarkLoginListener(listener);
        GDController.getInstance().setCurrentContext(context);
        // The map reaches GdSdkMarkLoginActivity as a Serializable under "PROXY_INTENT_DATA"
        // through the HashMap overload of launchActivity.
        launchActivity(context, GdSdkMarkLoginActivity.class,paramsMap);
    }

    /**
     * 渠道发送短信
     *
     */
    public static void valvivikSendSMS(Context context, HashMap<String, String> paramsMap, ValvivikSendSMSListener listener) {
        // No repeat guard here, so each call registers the listener again and opens another
        // GdSMSActivity.
        GDDebug.debugs(context, "valvivikSendSMS", new Object[][]{{"paramsMap", paramsMap}});
        GDToast.debugToast(context, "valvivikSendSMS", paramsMap);
        GDController.getInstance().setValvivikSendSMSListener(listener);
        GDController.getInstance().setCurrentContext(context);
        launchActivity(context, GdSMSActivity.class,paramsMap);
    }

    /**
     * 查询是否已经绑定账号
     *
     */
    public static void valvivikIsBind(Context context, ValvivikIsBindListener listener) {
        GDController.getInstance().setValvivikIsBindListener(listener);
        GDController.getInstance().setCurrentContext(context);
        // Opens GdIsBindActivity without extras, the same as the no-data launchActivity overload;
        // the cast on the next line requires context to be an Activity.
        context.startActivity(new Intent(context, GdIsBindActivity.class));
        ((Activity) context).overridePendingTransition(0, 0);
    }

    /**
     * 渠道换绑
     *
     */
    public static void valvivikMarkBind(Context context, HashMap<String, String> paramsMap, ValvivikMarkBindListener listener) {
        GDDebug.debugs(context, "valvivikMarkBind", new Object[][]{{"paramsMap", paramsMap}});
        GDToast.debugToast(context, "valvivikMarkBind", paramsMap);
        GDController.getInstance().setValvivikMarkBindListener(listener);
        GDController.getInstance().setCurrentContext(context);
        // Same register-then-launch flow as valvivikMarkLogin but with no repeat guard and its own
        // listener setter.
        launchActivity(context, GdMarkBindActivity.class,paramsMap);
    }

    /**
     * 渠道换绑查询UID
     *
     */
    public static void valvivikMarkFindUid(Context context, HashMap<String, String> paramsMap, ValvivikMarkFindUidListener listener) {
        GDDebug.debugs(context, "valvivikMarkFindUid", new Object[][]{{"paramsMap", paramsMap}});
        GDToast.debugToast(context, "valvivikMarkFindUid", paramsMap);
        GDController.getInstance().setValvivikMarkFindUidListener(listener);
        GDController.getInstance().setCurrentContext(context);
        // No repeat guard; the map is forwarded unchanged to GdMarkFindUidActivity.
        launchActivity(context, GdMarkFindUidActivity.class,paramsMap);
    }

    /**
     * 渠道换绑Uid认证
     *
     */
    public static void valvivikUidBind(Context context, HashMap<String, String> paramsMap, ValvivikUidBindListener listener) {
        GDDebug.debugs(context, "valvivikUidBind", new Object[][]{{"paramsMap", paramsMap}});
        GDToast.debugToast(context, "valvivikUidBind", paramsMap);
        GDController.getInstance().setValvivikUidBindListener(listener);
        GDController.getInstance().setCurrentContext(context);
        // No repeat guard; the map is forwarded unchanged to GdUidBindActivity.
        launchActivity(context, GdUidBindActivity.class,paramsMap);
    }

    /**
     * 一般登录
     *
     */
    public static void valvivikLogin(Context context, ValvivikLoginListener listener) {
        // Same isLoginCall flag as valvivikMarkLogin.
        if (GDApiCallUtil.getInstance().isLoginCall) {
            Log.w(TAG, "valvivikLogin: 重複調用");
            return;
        }
        // Set before registering the listener; while it stays set, valvivikMarkLogin is blocked as
        // well.
        GDApiCallUtil.getInstance().isLoginCall = true;

        GDController.getInstance().setValvivikLoginListener(listener);
        GDController.getInstance().setCurrentContext(context);
        launchActivity(context, GdSdkLoginActivity.class);
    }

    /**
     * valvivikSwitchLanguage 切换语言
     *
     * @param context
     * @param langText
     */
    public static void valvivikSwitchLanguage(Context context, String langText) {
        // Delegates entirely to GDUtil.setSwitchLanguage; valvivikStart applies the language
        // through GDUtil.setLanguage instead.
        GDUtil.setSwitchLanguage(context, langText);
    }

    /**
     * 綁定
     *
     */
    public static void valvivikBind(Context context, String[] bindMode, ValvivikBindListener listener) {
        if (GDApiCallUtil.getInstance().isBindCall) {
            Log.w(TAG, "valvivikBind:  重複調用");
            return;
        }
        // The flag is set before validation; the rejection branch clears it because no screen
        // opens, while the success branch leaves it set.
        GDApiCallUtil.getInstance().isBindCall = true;

        GDController.getInstance().setValvivikBindListener(listener);
        GDController.getInstance().setCurrentContext(context);
        // This negated branch is the rejection path.
        if (!canBind(context, bindMode)) {
            // 不支持的綁定方式不會開啟頁面，需釋放調用鎖
            GDApiCallUtil.getInstance().isBindCall = false;
            // An empty bindMode shows the fail text with "null" appended; otherwise the array is
            // appended in Arrays.toString form, for example "[line, weibo]". A null array throws
            // NullPointerException earlier, inside canBind.
            if (bindMode.length == 0) {
                GDToast.showToast(context, ResLoader.getString(context, "gd_bind_center_fail") + "null");
                GDDebug.debug(context, "不支持的绑定方式：null");
            } else {
                GDToast.showToast(context, ResLoader.getString(context, "gd_bind_center_fail") + Arrays.toString(bindMode));
                GDDebug.debug(context, "不支持的绑定方式：" + Arrays.toString(bindMode));
            }
        } else {
            // The String[] overload puts the array itself, not a map, under "PROXY_INTENT_DATA".
            launchActivity(context, GdNewBindActivity.class, bindMode);
        }
    }

    /**
     * 檢查是否有可以綁定的帳號
     *
     */
    private static boolean canBind(Context context, String[] bindMode) {
        // Starts true and becomes false only when bindMode is empty, or when it lacks "all" and
        // none of the seven known modes is both requested and enabled in the config.
        boolean isContains = true;
        // The config holds enabled login types as one comma-separated string such as
        // "fb,google,account". Entries are not trimmed, so "fb, google" yields " google", which
        // never matches "google".
        String loginType = GDLib.getInstance().getConfigSP(context).getLoginType();
        String[] loginTypes = loginType.split(",");
        List<String> stringList = new ArrayList<>(Arrays.asList(loginTypes));

        boolean lineBol = false;
        boolean fbBol = false;
        boolean googleBol = false;
        boolean twitterBol = false;
        boolean appleBol = false;
        boolean phoneBol = false;
        boolean emailBol = false;

        if (Arrays.asList(bindMode).contains("line") && stringList.contains("line")) {
            lineBol = true;
        }
        if (Arrays.asList(bindMode).contains("fb") && stringList.contains("fb")) {
            fbBol = true;
        }
        if (Arrays.asList(bindMode).contains("google") && stringList.contains("google")) {
            googleBol = true;
        }
        if (Arrays.asList(bindMode).contains("twitter") && stringList.contains("twitter")) {
            twitterBol = true;
        }
        if (Arrays.asList(bindMode).contains("apple") && stringList.contains("apple")) {
            appleBol = true;
        }
        // phone and email have no config entry of their own; both are enabled by "account".
        if (Arrays.asList(bindMode).contains("phone") && stringList.contains("account")) {
            phoneBol = true;
        }
        if (Arrays.asList(bindMode).contains("email") && stringList.contains("account")) {
            emailBol = true;
        }

        // Example with config "fb,account": ["phone"] sets phoneBol, so true; ["line"] leaves all
        // flags false, so false; ["all"] is true without any config check; ["line","fb"] is true
        // through fbBol; [] is false. Unknown modes are ignored, not rejected.
        if (bindMode.length > 0) {
            if (!Arrays.asList(bindMode).contains("all")) {
                if (!(phoneBol || emailBol || lineBol || fbBol || appleBol || googleBol || twitterBol)) {
                    isContains = false;
                }
            }
        } else {
            isContains = false;
        }
        return isContains;
    }

    /**
     * serverName 或 serverCode 拉服列表後，記者讓用者選擇哪台伺服器時召喚
     *
     */
    public static void valvivikCheckServer(Context context, HashMap<String, String> paramsMap, ValvivikCheckServerListener listener) {
        // Both overloads read isCheckServerCall here, but it is set later inside
        // launchCheckUserServerActivity, after the listener is registered.
        if (GDApiCallUtil.getInstance().isCheckServerCall) {
            Log.w(TAG, "valvivikCheckServer: 重複調用");
            return;
        }

        GDController.getInstance().setValvivikCheckServerListener(listener);
        GDDebug.debugs(context, "valvivikCheckServer", new Object[][]{{"paramsMap", paramsMap}});
        GDToast.debugToast(context, "valvivikCheckServer", paramsMap);
        launchCheckUserServerActivity(context, paramsMap);
    }

    /**
     * serverName 或 serverCode 拉服列表後，記者讓用者選擇哪台伺服器時召喚
     *
     * @param context
     * @param paramsMap
     * @param listener
     */
    public static void valvivikCheckServer(Context context, HashMap<String, String> paramsMap, ValvivikCheckServerControlByGameListener listener){
        if (GDApiCallUtil.getInstance().isCheckServerCall) {
            Log.w(TAG, "valvivikCheckServer: 重複調用");
            return;
        }
        // This overload registers a different listener type through its own setter.
        GDController.getInstance().setValvivikCheckServerControByGameListener(listener);
        GDDebug.debugs(context, "valvivikCheckServer,ControlByGameListener", new Object[][]{{"paramsMap", paramsMap}});
        GDToast.debugToast(context, "valvivikCheckServer,ControlByGameListener", paramsMap);
        // Writes into the caller's own map, so the caller sees the extra entry afterwards; a null
        // map throws NullPointerException here with no flag set yet.
        paramsMap.put("isControlByGame","true");
        launchCheckUserServerActivity(context, paramsMap);
    }

    private static void launchCheckUserServerActivity(Context context, HashMap<String, String> paramsMap) {
        // Shared tail of both valvivikCheckServer overloads. It sets the flag, records the context
        // and copies "serverCode" into sServerCode before the screen opens, so the invite methods
        // can use it as soon as this returns. A map without that key sets sServerCode to null.
        GDApiCallUtil.getInstance().isCheckServerCall = true;
        GDController.getInstance().setCurrentContext(context);
        sServerCode = paramsMap.get("serverCode");
        launchActivity(context, GdCheckUserServerActivity.class, paramsMap);
    }

    /**
     * 遊戲產生伺服器列表
     *
     */
    public static void valvivikServerList(Context context, ValvivikServerListListener listener) {
        if (GDApiCallUtil.getInstance().isServerListCall) {
            Log.w(TAG, "valvivikServerList: 重複調用");
            return;
        }
        // Set before launch; nothing in this method clears it.
        GDApiCallUtil.getInstance().isServerListCall = true;

        GDDebug.debugs(context, "valvivikServerList");
        GDToast.debugToast(context, "valvivikServerList");
        GDController.getInstance().setValvivikServerListListener(listener);
        GDController.getInstance().setCurrentContext(context);
        launchActivity(context, GdServerActivity.class);
    }

    /**
     * 客服(會員)中心
     *
     */
    public static GDCSUtil valvivikCs(Context context) {
        // Returns a new GDCSUtil on each call; no listener or context is registered with
        // GDController.
        return new GDCSUtil(context);
    }

    /**
     * 用户中心
     *
     */
    public static void valvivikMemberCenter(Context context, ValvivikMemberBindListener listener) {
        // checkMemberCenterReplyCall decides the guard itself, so no flag is set here. Both
        // overloads share this check and open the same GdMemberCenterActivity, differing only in
        // the listener setter used.
        if (GDApiCallUtil.getInstance().checkMemberCenterReplyCall()) {
            Log.w(TAG, "valvivikMemberCenter: 短時間重複調用");
            return;
        }
        GDDebug.debugs(context, "valvivikMemberCenter");
        GDToast.debugToast(context, "valvivikMemberCenter");
        GDController.getInstance().setValvivikMemberBindListener(listener);
        GDController.getInstance().setCurrentContext(context);
        launchActivity(context, GdMemberCenterActivity.class);
    }

    /**
     * 用户中心
     *
     */
    public static void valvivikMemberCenter(Context context, ValvivikMemberListener listener) {
        if (GDApiCallUtil.getInstance().checkMemberCenterReplyCall()) {
            Log.w(TAG, "valvivikMemberCenter: 短時間重複調用");
            return;
        }
        GDDebug.debugs(context, "valvivikMemberCenter");
        GDToast.debugToast(context, "valvivikMemberCenter");
        GDController.getInstance().setValvivikMemberListener(listener);
        GDController.getInstance().setCurrentContext(context);
        launchActivity(context, GdMemberCenterActivity.class);
    }

    /**
     * (後端)充值
     *
     */
    public static void valvivikPay(Context context, HashMap<String, String> paramsMap, ValvivikPayListener listener) {
        // Repeat detection is left to checkPayReplyCall; web and single pay use their own check
        // methods.
        if (GDApiCallUtil.getInstance().checkPayReplyCall()) {
            Log.w(TAG, "valvivikPay: 短時間重複調用");
            return;
        }
        GDDebug.debugs(context, "valvivikPay", new Object[][]{{"paramsMap", paramsMap}});
        GDToast.debugToast(context, "valvivikPay", paramsMap);
        // The payment-entry event goes to GDAD on every call that passes the guard, before the
        // listener is registered and the screen opens.
        GDAD.adEnterPayment(context);
        GDController.getInstance().setValvivikPayListener(listener);
        GDController.getInstance().setCurrentContext(context);
        launchActivity(context, GdPayActivity.class, paramsMap);
    }

    /**
     * 單機充值
     *
     */
    public static void valvivikSinglePay(Context context, HashMap<String, String> paramsMap, ValvivikPayListener listener) {
        // PayMainServices is opened with startActivity, so it must be an activity class. This
        // overload fills the same listener slot as valvivikPay and valvivikWebPay.
        if (GDApiCallUtil.getInstance().checkSinglePayReplyCall()) {
            Log.w(TAG, "valvivikSinglePay: 短時間重複調用");
            return;
        }
        GDDebug.debugs(context, "valvivikSinglePay", new Object[][]{{"paramsMap", paramsMap}});
        GDToast.debugToast(context, "valvivikSinglePay", paramsMap);
        GDController.getInstance().setValvivikPayListener(listener);
        GDController.getInstance().setCurrentContext(context);
        launchActivity(context, PayMainServices.class, paramsMap);
    }

    /**
     *
     * @param context
     * @param paramsMap
     * @param listener
     */
    public static void valvivikSinglePay(Context context, HashMap<String, String> paramsMap, ValvivikPayResultAndFinishListener listener){
        // Shares checkSinglePayReplyCall with the other overload. It stores a result-and-finish
        // listener instead of a ValvivikPayListener.
        if (GDApiCallUtil.getInstance().checkSinglePayReplyCall()) {
            Log.w(TAG, "valvivikSinglePay: 短時間重複調用");
            return;
        }
        GDDebug.debugs(context, "valvivikSinglePay", new Object[][]{{"paramsMap", paramsMap}});
        GDToast.debugToast(context, "valvivikSinglePay", paramsMap);
        GDController.getInstance().setPayResultAndFinishListener(listener);
        GDController.getInstance().setCurrentContext(context);
        launchActivity(context, PayMainServices.class, paramsMap);

    }


    /**
     * 获取图片Url
     *
     * @param context
     * @param listener
     */
    public static void valvivikGetPicUrl(Context context, ValvivikGetPicUrlListener listener) {
        GDDebug.debugs(context, "valvivikGetPicUrl");
        GDToast.debugToast(context, "valvivikGetPicUrl");
        GDController.getInstance().setValvivikGetPicUrlListener(listener);
        GDController.getInstance().setCurrentContext(context);
        // No repeat guard; opens GdFacebookGetPicUrlActivity with no extras.
        launchActivity(context, GdFacebookGetPicUrlActivity.class);

    }

    /**
     * (WEB)充值
     *
     */
    public static void valvivikWebPay(Context context, HashMap<String, String> paramsMap, ValvivikPayListener listener) {
        if (GDApiCallUtil.getInstance().checkWebPayReplyCall()) {
            Log.w(TAG, "valvivikWebPay: 短時間重複調用");
            return;
        }
        GDDebug.debugs(context, "valvivikWebPay", new Object[][]{{"paramsMap", paramsMap}});
        GDToast.debugToast(context, "valvivikWebPay", paramsMap);
        GDController.getInstance().setValvivikPayListener(listener);
        GDController.getInstance().setCurrentContext(context);

        // Keys are case-sensitive: the item id is read from "proItemid" with a lower-case d, while
        // "level" and "extend_data" are optional and passed on as null when absent.
        String proItemId = paramsMap.get("proItemid");
        String level = paramsMap.get("level");
        String extendData = paramsMap.get("extend_data");

        // Outcomes: a missing or empty item id shows a toast and never calls the listener; a null
        // or empty URL from GDUtil.getWebPayUrl shows a toast and reports onPayResult(false, 0);
        // otherwise GdWPActivity opens with the URL under the "URL" extra.
        if (proItemId != null && !proItemId.isEmpty()) {
            String url = GDUtil.getWebPayUrl(context, proItemId, level, extendData);
            if (url == null || url.isEmpty()) {
                GDToast.showToast(context, "Error, Url Null! Retry Later Please Or Connect Developer!");
                listener.onPayResult(false, 0);
                return;
            }
            Intent intent = new Intent(context, GdWPActivity.class);
            intent.putExtra("URL", url);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(0, 0);
        } else {
            GDToast.showToast(context, "ProItemId 不能為null。");
        }
    }

    /**
     * 檢查未完成訂單
     *
     */
    public static void valvivikCheckPurchase(Context context) {
        GDDebug.debugs(context, "valvivikCheckPurchase");
        GDToast.debugToast(context, "valvivikCheckPurchase");
        // Starts the PayMissManager query for unfinished purchases; no listener is taken, so this
        // method reports no result itself.
        PayMissManager.getInstance(context).query();
    }

    /**
     * facebook 分享
     *
     * @param context    上下文
     * @param facebookShareContent facebook分享的model
     * @param facebookShareListener facebook分享的監聽器
     */
    public static void valvivikFacebookShare(Context context, GDShareFacebookContent facebookShareContent, ValvivikFacebookShareListener facebookShareListener) {
        // Uses a repeat check of its own, separate from the one used by
        // valvivikFacebookShareImage.
        if (GDApiCallUtil.getInstance().checkFacebookShareUrlReplyCall()) {
            Log.w(TAG, "valvivikFacebookShare: 短時間重複調用");
            return;
        }
        GDDebug.debugs(context,"valvivikFacebookShare",new Object[][]{{"GDShareFacebookContent",facebookShareContent}});
        GDController.getInstance().setValvivikFacebookShareListener(facebookShareListener);
        GDController.getInstance().setCurrentContext(context);
        // GDUtil.toExtraJson turns the content object into a JSON string, which the String
        // overload of launchActivity puts under "PROXY_INTENT_DATA".
        launchActivity(context, GdFacebookShareActivity.class, GDUtil.toExtraJson(facebookShareContent));
    }


    /**
     * 獲取可以發送邀請的facebook好友名單{@link GdFacebookGetInvitableFriActivity}
     *
     * @param context 上下文
     * @param facebookGetInvitableFriListener 可邀請好友名單的監聽器
     */
    public static void valvivikFacebookInvitableFriendList(Context context, ValvivikFacebookGetInvitableFriListener facebookGetInvitableFriListener) {
         // No repeat guard and no extras; the screen receives nothing beyond the registered
         // listener and context.
         GDController.getInstance().setValvivikFacebookGetInvitableFriListener(facebookGetInvitableFriListener);
         GDController.getInstance().setCurrentContext(context);
         launchActivity(context, GdFacebookGetInvitableFriActivity.class);
    }

    /**
     * facebook 好友列表
     *
     * @param context 上下文
     * @param getFBFriendsMode facebook 好友列表參數的model
     * @param facebookGetInvitableFriListener facebook好友列表的監聽器
     */
    public static void facebookGetFriList(Context context, GDGetFBFriendsMode getFBFriendsMode, ValvivikFacebookGetInvitableFriListener facebookGetInvitableFriListener) {
        // Opens the same screen and uses the same listener slot as
        // valvivikFacebookInvitableFriendList. This call also passes a JSON extra with enum
        // fields written as strings, while the other call passes no extra.
        GDDebug.debugs(context,"valvivikFBGetFriList",new Object[][]{{"GetFBFriendsMode",getFBFriendsMode}});
        GDController.getInstance().setValvivikFacebookGetInvitableFriListener(facebookGetInvitableFriListener);
        GDController.getInstance().setCurrentContext(context);
        launchActivity(context,GdFacebookGetInvitableFriActivity.class, GDUtil.toExtraJsonWithEnumToString(getFBFriendsMode));
    }


    /**
     * facebook 邀请好友
     *
     * @param context
     * @param inviteFrisContent
     * @param facebookInviteFriendsListener
     */
    public static void valvivikFacebookInviteWithFriends(Context context, GDFacebookInviteFrisContent inviteFrisContent, ValvivikFacebookInviteFriendsListener facebookInviteFriendsListener) {
        // No repeat guard; the invite content is turned into a JSON string and sent the same way
        // as the share content.
        GDDebug.debugs(context, "valvivikFacebookInviteWithFriends", new Object[][]{{"GDFacebookInviteFrisContent", inviteFrisContent}});
        GDToast.debugToast(context,"valvivikFacebookInviteWithFriends");
        GDController.getInstance().setValvivikFacebookInviteFriendsListener(facebookInviteFriendsListener);
        GDController.getInstance().setCurrentContext(context);
        launchActivity(context, GdFacebookInviteFriendsActivity.class, GDUtil.toExtraJson(inviteFrisContent));
    }


    /**
     * 登出
     *
     */
    public static void valvivikLogout(Context context) {
        // Registers the context, then asks GDController to log out; no listener is involved, and
        // none of the GDApiCallUtil flags are reset here.
        GDDebug.debug(context, "valvivikLogout");
        GDToast.debugToast(context, "valvivikLogout");
        GDController.getInstance().setCurrentContext(context);
        GDController.getInstance().logout(context);
    }

    /**
     * 儲存新角色
     *
     */
    public static void valvivikNewRoleName(Activity activity, String roleId, String roleName) {
        // Saves the role with level "1" and onGameCreateRole, and adds a required-method record to
        // the debug preferences. valvivikSaveRoleName uses the caller's level and onGameSelectRole,
        // and writes no such record.
        GDDebug.debug(activity, "valvivikNewRoleName");
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("roleId", roleId);
        paramsMap.put("roleName", roleName);
        GDToast.debugToast(activity, "valvivikNewRoleName", paramsMap);

        // The debug record stores hand-built text such as "{roleId:42, roleName:Hero}"; the values
        // are neither quoted nor escaped.
        new GDDebugSharedPreferences(activity).addRequiredMethod(GDDebugSharedPreferences.GD_NEW_ROLE, GDDebugSharedPreferences.GD_NEW_ROLE_EXPLAIN, "{roleId:" + roleId + ", roleName:" + roleName + "}");
        // A new role is saved with level "1" and the onGameCreateRole code, and is then reported
        // to GDAD as a role creation.
        GDController.getInstance().valvivikSaveRoleInfo(activity, roleId, roleName, "1", GDADCode.onGameCreateRole);
        GDAD.adCreateRole(activity, roleId, roleName);
    }

    /**
     * 儲存角色
     *
     */
    public static void valvivikSaveRoleName(Activity activity, String roleId, String roleName, String roleLevel) {
        GDDebug.debug(activity, "valvivikSaveRoleName");
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("roleId", roleId);
        paramsMap.put("roleName", roleName);
        paramsMap.put("roleLevel", roleLevel);
        GDToast.debugToast(activity, "valvivikSaveRoleName", paramsMap);

        // The caller's level is saved as given with the onGameSelectRole code; no
        // debug-preferences record is written.
        GDController.getInstance().valvivikSaveRoleInfo(activity, roleId, roleName, roleLevel, GDADCode.onGameSelectRole);
        GDAD.adSaveRole(activity, roleId, roleName, roleLevel);
    }

    // ================
    // 私有 util
    // ================

    private static boolean isNotEmpty(String value) {
        // Treats null and "" as empty; whitespace such as " " counts as not empty.
        return value != null && !value.isEmpty();
    }

    private static void launchActivity(Context context, Class<?> activity, HashMap<String, String> paramsMap) {
        // The map goes into a Bundle as a Serializable under "PROXY_INTENT_DATA". The final cast
        // requires context to be an Activity and throws ClassCastException otherwise, and
        // overridePendingTransition(0, 0) removes the open animation. The three overloads below
        // end the same way.
        Intent intent = new Intent(context, activity);
        Bundle bundle = new Bundle();
        bundle.putSerializable("PROXY_INTENT_DATA", paramsMap);
        intent.putExtras(bundle);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(0, 0);
    }

    private static void launchActivity(Context context, Class<?> activity, String[] bindMode) {
        Intent intent = new Intent(context, activity);
        // Stores the array directly as a String[] extra under the same key used by the map
        // overload.
        intent.putExtra("PROXY_INTENT_DATA", bindMode);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(0, 0);
    }

    private static void launchActivity(Context context, Class<?> activity, String data) {
        Intent intent = new Intent(context, activity);
        // Carries JSON text built by the GDUtil helpers under the same key.
        intent.putExtra("PROXY_INTENT_DATA", data);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(0, 0);
    }

    private static void launchActivity(Context context, Class<?> activity) {
        // Opens the screen with no extras at all.
        context.startActivity(new Intent(context, activity));
        ((Activity) context).overridePendingTransition(0, 0);
    }

    /**
     * 事件追踪 {eventType:eventConfig}
     *
     * @param activity
     * @param eventType
     * @param eventConfig
     */
    public static void valvivikEvent(final Activity activity, String eventType, Map<String, Object> eventConfig) {
        // The event name is logged before validation, so even a rejected name appears in debug
        // output.
        GDDebug.debug(activity, "valvivikEvent,eventType={" + eventType + "}");
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("eventType", eventType);
        if (eventConfig != null) {
            paramsMap.put("mapEvent", eventConfig.toString());
        }
        GDToast.debugToast(activity, "valvivikEvent", paramsMap);

        // Accepts only CJK characters from U+4E00 to U+9FA5, ASCII letters, digits and underscore,
        // and then rejects names made only of underscores. Example: "level_up" passes, "level-up"
        // fails on the hyphen, "___" fails the second check, and "" fails the first.
        boolean patternMatches = GDUtil.patternMatches("^[\\u4e00-\\u9fa5a-zA-Z0-9_]+$", eventType);
        boolean matchesOnlyUnderscores = GDUtil.patternMatches("^[_]+$", eventType);
        if (patternMatches && !matchesOnlyUnderscores) {
            // A name over 40 characters only logs a warning; the event is still sent.
            if (eventType.length() > 40) {
                Log.w(TAG, String.format("警告，調用gamedreamerEvent接口，eventType值：\n{%s}\n過長。", eventType));
            }
            // Handler payload: "activity" and "event" are always present, and "mapEvent" is added
            // only when a config is given.
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("activity", activity);
            map.put("event", eventType);
            if (eventConfig != null) {
                map.put("mapEvent", eventConfig);
            }
            // The handler receives onGameEvent with the activity, the event name and the optional
            // config.
            GDController.getInstance().handlerAD(activity, GDADCode.onGameEvent, map);
            GDAD.adGameEvent(activity, eventType, eventConfig);
        } else {
            // Rejected names are only logged; neither GDController nor GDAD receives them.
            Log.e(TAG, String.format("錯誤，調用gamedreamerEvent接口，eventType值：\n{%s}\n不符合規則要求。", eventType));
        }
    }

    /**
     * 廣告展示收益
     * @param adNetWork
     */
    public static void valvivikAdRevenue(final Activity activity, String adNetWork, double revenue, Map<String, Object> additionalParameters) {
        Log.i(TAG, "valvivikAdRevenue() called with: activity = [" + activity + "]");
        // The logging runs before the null check, so a null activity is still logged before the
        // method returns without reporting anything.
        GDDebug.debug(activity, "valvivikAdRevenue() called with: activity = [" + activity +
                "], adNetWork = [" + adNetWork + "], revenue = [" + revenue +
                "], additionalParameters = [" + additionalParameters + "]");

        if (activity == null) {
            return;
        }

        AfAd.adRevenue(activity, adNetWork, revenue, additionalParameters);
        // AfAd receives the map before "activity" is added, and then the same map, now holding the
        // activity, goes to handlerAD. It must be non-null and mutable, and the caller's map keeps
        // the added entry.
        additionalParameters.put("activity", activity);
        GDController.getInstance().handlerAD(activity, GDADCode.onAdRevenue, additionalParameters);
    }


    public static void valvivikLineShare(Activity activity, String msg) {
        //限制同類請求連發的頻率
        if (GDApiCallUtil.getInstance().checkLineShareReplyCall()) {
            Log.w(TAG, "valvivikLineShare: 短時間重複調用");
            return;
        }
        GDDebug.debug(activity, "valvivikLineShare");
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("message", msg);
        GDToast.debugToast(activity, "valvivikLineShare", paramsMap);
        // If encoding throws, encodeMSG stays empty and the link still opens, with no text after
        // the "?".
        String encodeMSG = "";
        try {
            // URLEncoder uses form encoding, so "hi there" becomes "hi+there" and "&" becomes
            // "%26".
            encodeMSG = URLEncoder.encode(msg, "UTF-8");
            Log.e(TAG, "line encodeMSG:" + encodeMSG);
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "line share", e);
        }
        // Builds a line.me text-message link whose query carries the encoded message.
        Uri uri = Uri.parse("https://line.me/R/msg/text/?" + encodeMSG);
        Log.e(TAG, "line Url:" + uri);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // ACTION_VIEW passes the link to whichever app on the device handles it.
        activity.startActivity(intent);
    }


    /**
     * Activity生命周期监听
     *
     * @param activity 使用 Activity
     */
    public static void onStart(Activity activity) {
        // Each lifecycle hook forwards only its code and a null map to GDController.handlerAD.
        GDController.getInstance().handlerAD(activity, GDADCode.onStart, null);
    }

    public static void onResume(Activity activity) {
        GDController.getInstance().handlerAD(activity, GDADCode.onResume, null);

    }

    public static void onPause(Activity activity) {
        GDController.getInstance().handlerAD(activity, GDADCode.onPause, null);

    }

    public static void onStop(Activity activity) {
        GDController.getInstance().handlerAD(activity, GDADCode.onStop, null);
    }

    public static void onDestroy(Activity activity) {
        GDController.getInstance().handlerAD(activity, GDADCode.onDestroy, null);
    }


    /**
     * 分享圖片到facebook
     *
     * @param context                 上下文
     * @param facebookShareImageBitmap facebook分享圖片
     * @param facebookShareListener         facebook分享的監聽器
     */
    public static void valvivikFacebookShareImage(Context context, Bitmap facebookShareImageBitmap, ValvivikFacebookShareListener facebookShareListener) {
        // Repeat detection here is separate from the URL share check.
        if (GDApiCallUtil.getInstance().checkFacebookShareImageReplyCall()) {
            Log.w(TAG, "valvivikFacebookShareImage: 短時間重複調用");
            return;
        }

        // A null bitmap shows a toast and returns before the listener or static bitmap is touched.
        if (facebookShareImageBitmap==null){
            GDToast.showToast(context,"Facebook Share Image Error:Bitmap Null!");
            return;
        }

        GDDebug.debug(context,"valvivikFacebookShareImage");
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        // Only the byte count is shown in debug output; for example, a 100x100 ARGB_8888 bitmap
        // gives 40000.
        paramsMap.put("bitmap大小", facebookShareImageBitmap.getByteCount() + "");
        GDToast.debugToast(context,"valvivikFacebookShareImage",paramsMap);

        GDController.getInstance().setValvivikFacebookShareListener(facebookShareListener);
        // The bitmap is stored statically just before launch; the intent carries no extras.
        sFacebookShareBitmap =facebookShareImageBitmap;
        launchActivity(context, GdFacebookImageShareActivity.class);
    }


    /**
     * 開啟除錯介面
     * @param context
     */
    public static void valvivikDebug(Context context){
        // Enables both the debug toasts and the GDDebug output.
        GDToast.openDebug(context);
        GDDebug.openDebug(context);
    }


    public static boolean onBackPressed() {
        // Returns true on every call, without checking any state.
        return true;
    }


    /**
     * 遊戲累積在線獎勵紀錄的接口
     *
     * @param activity
     */
    public static void valvivikStartGameForEventRecorded(final Activity activity) {

        //限制同類請求連發的頻率
        if (GDApiCallUtil.getInstance().checkStartGameForEventRecordedCall()) {
            Log.w(TAG, "valvivikStartGameForEventRecorded: 短時間重複調用");
            return;
        }
        GDDebug.debug(activity, "valvivikStartGameForEventRecorded");
        Map<String, Object> map = new HashMap<String, Object>();

        // Reads the current user id, then that user's stored role; sServerCode is whatever the
        // last valvivikCheckServer stored, null if none.
        String userid = GDLib.getInstance().getUserInfo(activity).getUserid();

        //获取GD SDK的roleId 和roleName 信息
        GDRoleIdInfo roleIdInfo = GDAppInfo.getInstance().getRoleInfo(activity,userid);
        String roleId = roleIdInfo.getRoleId();
        String roleName = roleIdInfo.getRoleName();

        GDDebug.debug(activity,"Params: roleId="+roleId+
                " roleName="+roleName+
                " serverCode="+sServerCode);

        // Handler map keys are all lower-case: "roleid", "rolename", "servercode", "userid", plus
        // the activity.
        map.put("activity", activity);
        map.put("roleid", roleId);
        map.put("rolename", roleName);
        map.put("servercode", sServerCode);
        map.put("userid", userid);
        GDController.getInstance().handlerAD(activity, GDADCode.onStartGame, map);
        GDAD.adStartGame(activity, roleId, roleName, sServerCode,userid);
    }
    /**
     * 邀请好友获得奖励的接口
     *
     * @param context
     */

    public static void valvivikInvitationRewards(Context context, ValvivikInvitationRewardsListener listener) {
        // The server-code check comes before the flag, so this throw leaves
        // isInvitationRewardsCall unchanged.
        if (GDSDK.sServerCode==null){
            throw new NullPointerException("請確認是否調用了GDSDK.valvivikCheckServer接口！");
        }

        if (GDApiCallUtil.getInstance().isInvitationRewardsCall) {
            Log.w(TAG, "valvivikInvitationRewards: 重複調用");
            return;
        }
        // Nothing in this method clears the flag; the listener is kept in the static field rather
        // than in GDController.
        GDApiCallUtil.getInstance().isInvitationRewardsCall = true;

        GDSDK.sInvitationRewardsListener = listener;

        GDActiveInviteService.startActionReward(context, GDSDK.sServerCode);
    }


    /**
     * 生成邀请链接
     */
    public static void valvivikInviteLink(Context context,
                                             String inviteEventKey,
                                             String inviteEventValue,
                                             String inviteChannel,
                                             ValvivikInviteLinkListener listener) {

        // Same precondition as valvivikInvitationRewards: valvivikCheckServer must have stored a
        // server code first.
        if (GDSDK.sServerCode==null){
            throw new NullPointerException("請確認是否調用了GDSDK.valvivikCheckServer接口！");
        }

        if (GDApiCallUtil.getInstance().isInviteLinkCall) {
            Log.w(TAG, "valvivikInviteLink: 重複調用");
            return;
        }

        GDApiCallUtil.getInstance().isInviteLinkCall = true;

        Map<String, String> paramsMap = new HashMap<>();
        // The debug map records the key as given, while the replacement below changes only the
        // value sent to GDAppsFlyer; "a&b" is logged as "a&b" but sent as "a%26b". A null key
        // throws NullPointerException at contains, with the flag already set.
        paramsMap.put("event key", inviteEventKey);
        if (inviteEventKey.contains("&")) {
            inviteEventKey = inviteEventKey.replace("&", "%26");
        }
        // The debug map shows a null value as "", but buildInviteLink still receives the original
        // null.
        paramsMap.put("event value", inviteEventValue == null ? "" : inviteEventValue);
        paramsMap.put("channel", inviteChannel);

        GDDebug.debugs(context, "valvivikInviteLink", new Object[][]{{"paramsMap", paramsMap}});
        GDToast.debugToast(context, "valvivikInviteLink", paramsMap);
        // Both empty checks clear isInviteLinkCall before throwing, so a corrected call can
        // follow; the key is checked after the replacement, which never makes a non-empty key
        // empty.
        if (inviteEventKey.isEmpty()) {
            GDApiCallUtil.getInstance().isInviteLinkCall = false;
            throw new NullPointerException("inviteEventKey不能為空！");
        }
        if (inviteChannel.isEmpty()) {
            GDApiCallUtil.getInstance().isInviteLinkCall = false;
            throw new NullPointerException("inviteChannel不能為空！");
        }
        String userId = GDLib.getInstance().getUserInfo(context).getUserid();
        GDRoleIdInfo roleIdInfo = GDAppInfo.getInstance().getRoleInfo(context,userId);
        String roleId = roleIdInfo.getRoleId();
        String roleName = roleIdInfo.getRoleName();
        String machineID = GDUtil.getMachineID(context);

        // Role data comes from the stored record for the current user, and the machine ID from
        // GDUtil rather than GDAppInfo.
        GDAppsFlyer.buildInviteLink(context,
                userId,
                sServerCode,roleId,roleName,
                inviteEventKey,
                inviteEventValue,
                inviteChannel,
                machineID,
                (isSuccess, link, message) -> {
                    // The flag is cleared before the listener runs, so the listener may request
                    // another link straight away.
                    GDApiCallUtil.getInstance().isInviteLinkCall = false;
                    Log.d(TAG, "valvivikInviteLink, onResult() called with: isSuccess = [" + isSuccess + "], message = [" + message + "]");
                    if (isSuccess) {
                        GDDebug.debug(context,"生成AF邀請鏈接成功：{"+link+"}");
                    }else {
                        GDDebug.debug(context,"生成AF邀請鏈接失敗：{"+message+"}");
                    }
                    listener.onResult(isSuccess, link, message);
        });
    }

    /**
     * 分享到Whatsapp
     *
     * @param activity 上下文
     * @param format   分享的文字
     */
    public static void valvivikWhatsAppShare(Context activity, String format) {
        //限制同類請求連發的頻率
        if (GDApiCallUtil.getInstance().checkWhatsAppReplyCall()) {
            Log.w(TAG, "valvivikWhatsAppShare: 短時間重複調用");
            return;
        }
        // setPackage restricts the send intent to WhatsApp; if it is not installed, startActivity
        // throws ActivityNotFoundException, which is turned into a toast.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage("com.whatsapp");
        intent.putExtra(Intent.EXTRA_TEXT, format);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            GDToast.showToast(activity, ResLoader.getString(activity, "gd_not_found_whats_app"));
        }
    }

    public static void valvivikAppReview(Activity activity, ValvivikCommentListener listener) {
        if (GDApiCallUtil.getInstance().isAppReviewCall) {
            Log.w(TAG, "valvivikAppReview: 重複調用");
            return;
        }
        GDApiCallUtil.getInstance().isAppReviewCall = true;

        // With the comment switch off, the flag is cleared and onFinish runs at once; the review
        // flow never starts.
        boolean commentOn = new GDCommentOnSharePreferences(activity).getCommentOn();
        if (!commentOn) {
            Log.e(TAG, "commentOn False! valvivikAppReview: Connect Dev To Open CommentOn!");
            GDApiCallUtil.getInstance().isAppReviewCall = false;
            if (listener != null) {
                listener.onFinish();
            }
            return;
        }

        HashMap<String, Object> hashMap = new HashMap<>();
        // The handler receives the activity under the key "context".
        hashMap.put("context", activity);
        // Handler code onCommentCall fires only when the switch is on, and before the review
        // request.
        GDController.getInstance().handlerAD(activity, GDADCode.onCommentCall, hashMap);

        //Google提供評論表單
        ReviewManager manager = ReviewManagerFactory.create(activity);
        // Every path after this point clears isAppReviewCall and calls onFinish: after a failed
        // request, and after the review flow completes whatever its result. The listener gets no
        // success value.
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We can get the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
                flow.addOnCompleteListener(task1 -> {
                    // The flow has finished; no matter the result, we continue our app flow.
                    Log.v(TAG, "launchReviewFlowTask: " + task1.toString());

                    GDApiCallUtil.getInstance().isAppReviewCall = false;
                    if (listener != null) {
                        listener.onFinish();
                    }
                });
            } else {
                // There was some problem, continue regardless of the result.
                GDApiCallUtil.getInstance().isAppReviewCall = false;

                Log.e(TAG, "inAppReview: ", task.getException());
                if (listener != null) {
                    listener.onFinish();
                }
            }
        });

    }

    /**
     * 顯示權限授權頁面
     *
     * @param context  上下文-{@link Context}
     * @param listener 權限申請結果的監聽器-{@link GDNotificationPermissionRequestListener}
     */
    public static void valvivikNotificationPermissionRequest(
            Context context,
            GDNotificationPermissionRequestListener listener) {
        GDDebug.debug(context, "valvivikNotificationPermissionRequest");
        GDToast.debugToast(context, "valvivikNotificationPermissionRequest");
        // Below API 33 (TIRAMISU) there is no runtime notification permission, so onGranted is
        // called at once and no listener is registered; a null listener would throw there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            GDController.getInstance().setGDNotificationPermissionRequestListener(listener);
            GdNotificationPermissionRequestActivity.launch(context);
        } else {
            listener.onGranted();
        }
    }

    public static void valvivikLocalInfo(Context context, ValvivikLocalInfoListener listener) {
        GDDebug.debug(context, "valvivikLocalInfo");
        GDToast.debugToast(context, "valvivikLocalInfo");
        GDController.getInstance().setValvivikLocalInfoListener(listener);
        GDController.getInstance().setCurrentContext(context);
        // The listener and context are registered first, then SkuDetailServices is started; this
        // method does not call the listener itself.
        SkuDetailServices.startAction(context);
    }

    /**
     * 獲取綁定資訊
     * @param context
     * @param listener
     */
    public static void valvivikGetBindData(Context context, ValvivikGetBindDataListener listener) {
        GDDebug.debugs(context, "valvivikGetBindData");
        GDToast.debugToast(context, "valvivikGetBindData");

        GDInfoUser userInfo = GDLib.getInstance().getUserInfo(context);
        // Without a logged-in user, the method only logs and returns, so the listener is never
        // called.
        if (userInfo == null || userInfo.getUserid().isEmpty()) {
            Log.e(TAG, "valvivikGetBindData: user info null，please call this after user login.");
            return;
        }
        String userId = userInfo.getUserid();
        int loginType = userInfo.getLoginType();
        int thirdType = userInfo.getThirdType();
        String thirdTypeCode = com.gd.platform.util.GDUtil.getSiteCode(thirdType);
        String accountThirdType = "account";
        List<String> bindList = new ArrayList<>();
        List<String> noBindList = new ArrayList<>();
        // Same comma-separated config as canBind; "account" is replaced by "phone" and "email",
        // which are appended at the end of the list.
        String[] typeList = GDLib.getInstance().getConfigSP(context).getLoginType().split(",");
        List<String> stringList = new ArrayList<>(Arrays.asList(typeList));
        if (stringList.contains(accountThirdType)) {
            stringList.remove(accountThirdType);
            stringList.add("phone");
            stringList.add("email");
        }
        GDBindingUserRecord userBindingAccount = GDAppInfo.getInstance().getUserBindingAccount(context, userId);
        // Without a binding record, every configured type except "tourist" starts as unbound, and
        // only the current login type is moved to the bound list.
        if (userBindingAccount == null) {
            noBindList.addAll(stringList);
            noBindList.remove("tourist");
            // default sits before case 0, so unknown login types fall through to the same break.
            // Type 1 moves the third-party site code, 3 moves "email" and 4 moves "phone".
            switch (loginType) {
                default:
                case 0:
                    break;
                case 1:
                    bindList.add(thirdTypeCode);
                    noBindList.remove(thirdTypeCode);
                    break;
                case 3:
                    bindList.add("email");
                    noBindList.remove("email");
                    break;
                case 4:
                    bindList.add("phone");
                    noBindList.remove("phone");
                    break;
            }
            listener.onResult(bindList, noBindList);
            return;
        }
        // With a record, each configured type goes to one list by whether its stored name is
        // non-empty; "tourist" and unknown types match no case and end up in neither list.
        for (String s : stringList) {
            switch (s) {
                case "phone":
                    if (isNotEmpty(userBindingAccount.getUserPhoneName())) {
                        bindList.add("phone");
                    } else {
                        noBindList.add("phone");
                    }
                    break;
                case "email":
                    if (isNotEmpty(userBindingAccount.getUserEmailName())) {
                        bindList.add("email");
                    } else {
                        noBindList.add("email");
                    }
                    break;
                case "line":
                    if (isNotEmpty(userBindingAccount.getUserLineName())) {
                        bindList.add("line");
                    } else {
                        noBindList.add("line");
                    }
                    break;
                case "fb":
                    if (isNotEmpty(userBindingAccount.getUserFacebookName())) {
                        bindList.add("fb");
                    } else {
                        noBindList.add("fb");
                    }
                    break;
                case "google":
                    if (isNotEmpty(userBindingAccount.getUserGoogleName())) {
                        bindList.add("google");
                    } else {
                        noBindList.add("google");
                    }
                    break;
                case "apple":
                    if (isNotEmpty(userBindingAccount.getUserAppleName())) {
                        bindList.add("apple");
                    } else {
                        noBindList.add("apple");
                    }
                    break;
                case "twitter":
                    if (isNotEmpty(userBindingAccount.getUserTwitterName())) {
                        bindList.add("twitter");
                    } else {
                        noBindList.add("twitter");
                    }
                    break;
            }
        }
        // A third-party login always counts as bound. Example: config "fb,google,account", a
        // record holding only an email name, login type 1 and site code "google" gives bound
        // [email, google] and unbound [fb, phone].
        if (loginType == 1) {
            if (!bindList.contains(thirdTypeCode)) {
                bindList.add(thirdTypeCode);
                noBindList.remove(thirdTypeCode);
            }
        }
        GDDebug.debug(context, String.format("绑定渠道：%s\n未绑定渠道：%s", bindList, noBindList));
        listener.onResult(bindList, noBindList);

    }

    public static void valvivikGetAdsSetting(Context context, ValvivikGetAdsSettingListener listener) {
        boolean isChild = false;
        boolean isShare = true;
        // When gd_ads_tips is "0", the stored settings are ignored and the listener gets false,
        // true; any other value reads the stored settings.
        if (ResLoader.getString(context, "gd_ads_tips").equals("0")){
            isChild = false;
            isShare = true;
        }else {
            GDAdsSettings settings = new GDGetAdsSettingSP(context).getSettings();
            isChild = settings.isChild;
            isShare = settings.isShare;
        }
        listener.onResult(isChild, isShare);
    }

    public static void valvivikAdsTipWithCompletion(Context context, ValvivikAdsTipWithCompletionListener listener) {
        //如果 gd_ads_tips 攔位是 0
        if (ResLoader.getString(context, "gd_ads_tips").equals("0")){
            GDToast.debugToast(context, "gd_ads_tips = 0");
            listener.onCallBack();
            return;
        }

        //判断是否需要弹出弹窗 true 弹窗，false 直接回调
        boolean isShowDialog = new GDGetAdsSettingSP(context).getIsShowTip();

        if (!isShowDialog) {
            GDToast.debugToast(context, "get is show tip return false");
            listener.onCallBack();
            return;
        }

        GDAdsSettings settings = new GDGetAdsSettingSP(context).getSettings();
        //是否展示过配置 true 未展示过不直接回调，反之则回调
        if (settings.isShow){
            GDToast.debugToast(context, "ads was showed.");
            listener.onCallBack();
            return;
        }

        // The dialog's choice is saved with isShow set to true before onCallBack runs, so the next
        // call returns at the isShow check.
        GDAdsSettingDialog dialog = new GDAdsSettingDialog(context, (isChild, isShare) -> {
            GDToast.debugToast(context, isChild+","+isShare);
            new GDGetAdsSettingSP(context).saveAdsSettings(new GDAdsSettings(isChild, isShare, true));
            listener.onCallBack();
        });
        dialog.show();
    }
}
