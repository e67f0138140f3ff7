/*
 * Sends the SDK's tracking events to AppsFlyer, Firebase Analytics and TapDB. An instance owns a
 * Handler on the main looper, and handleAD maps each message posted to it to a Firebase event,
 * reshaping map payloads with roleParams and params. The static methods log AppsFlyer events
 * directly, each building its values with params. adLoginEvent first sets the user id in all three
 * services and then logs the login.
 */
package com.gd.sdk.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.gd.sdk.appsflyer.GDAppsFlyer;
import com.gd.sdk.firebase.analytics.GDFirebaseAnalytics;
import com.gd.sdk.tapdb.GDTapDB;
import com.gd.sdk.util.GDADCode;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns SDK events into tracking calls. The static events go to AppsFlyer; the GDADCode messages
 * GDController.handlerAD posts go to Firebase Analytics. A login also gives the user id to
 * AppsFlyer, Firebase and TapDB.
 */
public class GDAD {

    private static final String TAG = "GDSDK_AD";

    private final Context mContext;
    private final Handler mHandlerAD;

    public GDAD(Context context) {
        // The application context is kept so that the handler's work does not hold an activity
        // alive.
        mContext = context.getApplicationContext();
        // Bound to the main looper, so messages are handled on the UI thread whichever thread
        // posts them.
        mHandlerAD = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                handleAD(msg);
            }
        };
    }

    public Handler getHandlerAD() {
        return mHandlerAD;
    }

    /**
     * Lifecycle messages carry the activity; the others carry the sender's detail map.
     */
    @SuppressWarnings("unchecked")
    private void handleAD(Message msg) {
        switch (msg.what) {
            case GDADCode.onResume:
                // For lifecycle messages obj is the activity, so screen_class is its simple class
                // name; an activity of class MainActivity gives screen_class MainActivity.
                firebase("screen_view", params("screen_class", msg.obj.getClass().getSimpleName()));
                break;
            case GDADCode.onGameEvent: {
                // The map's event entry names the Firebase event, and its mapEvent entry becomes
                // the parameters. A missing mapEvent gives null, which logEvent sends as an empty
                // bundle.
                Map<String, Object> map = (Map<String, Object>) msg.obj;
                firebase((String) map.get("event"), (Map<String, Object>) map.get("mapEvent"));
                break;
            }
            case GDADCode.onGameCreateRole:
                firebase("create_role", roleParams((Map<String, Object>) msg.obj));
                break;
            case GDADCode.onGameSelectRole:
                firebase("select_role", roleParams((Map<String, Object>) msg.obj));
                break;
            case GDADCode.onStartGame: {
                Map<String, Object> map = (Map<String, Object>) msg.obj;
                // Keys are renamed from the sender's names (roleid, servercode) to underscored
                // ones. A key missing from the map puts null, which Firebase then receives as the
                // text null.
                firebase("start_game", params("role_id", map.get("roleid"), "role_name", map.get("rolename"),
                        "server_code", map.get("servercode"), "user_id", map.get("userid")));
                break;
            }
            case GDADCode.onHostCall:
                // Events without details pass null params, which GDFirebaseAnalytics turns into an
                // empty bundle.
                firebase("host_call", null);
                break;
            case GDADCode.onCommentCall:
                firebase("app_review", null);
                break;
            case GDADCode.onPluginCall:
                firebase("sdk_plugin_init", null);
                break;
            case GDADCode.onStartCall:
                firebase("sdk_start", null);
                break;
            case GDADCode.onSinglePayWebStart:
                firebase("single_pay_web_start", null);
                break;
            case GDADCode.onSinglePayWebSuccess:
                firebase("single_pay_web_success", null);
                break;
            case GDADCode.onAdRevenue:
                // The revenue map is forwarded unchanged, so its Integer, Long and other Number
                // entries keep a numeric type in Firebase.
                firebase("ad_impression", (Map<String, Object>) msg.obj);
                break;
            default:
                Log.d(TAG, "handleAD: no tracking for code " + msg.what);
                break;
        }
    }

    /**
     * Every Firebase event goes through the shared singleton with the application context kept at
     * construction.
     */
    private void firebase(String name, Map<String, Object> params) {
        GDFirebaseAnalytics.getInstance().logEvent(mContext, name, params);
    }

    /**
     * Renames roleid, rolename, rolelevel and userid to role_id, role_name, role_level and user_id
     * for both role events.
     */
    private static Map<String, Object> roleParams(Map<String, Object> map) {
        return params("role_id", map.get("roleid"), "role_name", map.get("rolename"),
                "role_level", map.get("rolelevel"), "user_id", map.get("userid"));
    }

    /**
     * Reads the arguments as key, value pairs: params("a", 1, "b", 2) gives {a=1, b=2}. An odd
     * count throws ArrayIndexOutOfBoundsException when it reaches the last key, and a non-String
     * key throws ClassCastException. A repeated key keeps its later value.
     */
    private static Map<String, Object> params(Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    public static void openSdkStartViewEvent(Context context, String isFirst) {
        GDAppsFlyer.logEvent(context, "gd_open_sdk_start_view", params("is_first", isFirst));
    }

    public static void sdkStartViewFinish(Context context, String isFirst) {
        GDAppsFlyer.logEvent(context, "gd_sdk_start_view_finish", params("is_first", isFirst));
    }

    public static void sdkPluginFinish(Context context, String isFirst) {
        GDAppsFlyer.logEvent(context, "gd_sdk_plugin_finish", params("is_first", isFirst));
    }

    public static void adFirstOpenEvent(Context context) {
        GDAppsFlyer.logEvent(context, "gd_first_open", null);
    }

    public static void openLoginView(Context context, String isFirst, String loginViewType) {
        GDAppsFlyer.logEvent(context, "gd_open_login_view", params("is_first", isFirst, "login_view_type", loginViewType));
    }

    public static void clickLoginEvent(Context context, String loginType) {
        GDAppsFlyer.logEvent(context, "gd_click_login", params("login_type", loginType));
    }

    public static void startLogin(Context context, String isFirst, String loginType, String loginViewType) {
        GDAppsFlyer.logEvent(context, "gd_start_login", params("is_first", isFirst, "login_type", loginType,
                "login_view_type", loginViewType));
    }

    public static void adLoginEvent(Context context, String isFirst, String userId, String loginType, String loginViewType) {
        // The user id is set in AppsFlyer, Firebase and TapDB before af_login is logged.
        GDAppsFlyer.setCustomerUserId(userId);
        GDFirebaseAnalytics.getInstance().setUserId(context, userId);
        GDTapDB.setUserId(userId);
        GDAppsFlyer.logEvent(context, "af_login", params("is_first", isFirst, "user_id", userId,
                "login_type", loginType, "login_view_type", loginViewType));
    }

    public static void adRegNewAccountEvent(Context context, int registrationType, String roleId, String roleName) {
        // The registration type goes in as an Integer, while the role fields stay strings.
        GDAppsFlyer.logEvent(context, "af_complete_registration", params("af_registration_method", registrationType,
                "role_id", roleId, "role_name", roleName));
    }

    public static void adCreateRole(Context context, String roleId, String roleName) {
        GDAppsFlyer.logEvent(context, "gd_create_role", params("role_id", roleId, "role_name", roleName));
    }

    public static void adSaveRole(Context context, String roleId, String roleName, String roleLevel) {
        GDAppsFlyer.logEvent(context, "gd_save_role", params("role_id", roleId, "role_name", roleName,
                "role_level", roleLevel));
    }

    public static void adStartGame(Context context, String roleId, String roleName, String serverCode, String userId) {
        GDAppsFlyer.logEvent(context, "gd_start_game", params("role_id", roleId, "role_name", roleName,
                "server_code", serverCode, "user_id", userId));
    }

    public static void adGameEvent(Context context, String eventType, Map<String, Object> eventConfig) {
        // The game's own event name and map go to AppsFlyer unchanged, with no key renaming.
        GDAppsFlyer.logEvent(context, eventType, eventConfig);
    }

    public static void adFacebookShareEvent(Context context, String roleId, String roleName) {
        GDAppsFlyer.logEvent(context, "af_share", params("af_channel", "facebook", "role_id", roleId,
                "role_name", roleName));
    }

    public static void adEnterPayment(Context context) {
        GDAppsFlyer.logEvent(context, "af_initiated_checkout", null);
    }

    public static void adPurchaseEvent(Context context, String orderId, String currency, String amount, String itemId) {
        // The amount stays the string the caller passed, and it goes under af_revenue next to the
        // currency.
        GDAppsFlyer.logEvent(context, "af_purchase", params("af_revenue", amount, "af_currency", currency,
                "af_order_id", orderId, "af_content_id", itemId));
    }

    /**
     * For payments that report only the game points bought.
     */
    public static void adPurchaseEvent(Context context, int point, String orderId, String itemId) {
        // Here af_revenue is the point count as an Integer, and no af_currency is sent.
        GDAppsFlyer.logEvent(context, "af_purchase", params("af_revenue", point, "af_order_id", orderId,
                "af_content_id", itemId));
    }
}
