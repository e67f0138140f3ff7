package com.gd.sdk.appsflyer;

import android.content.Context;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.share.LinkGenerator;
import com.appsflyer.share.ShareInviteHelper;
import com.gd.utils.ResLoader;

import java.util.Map;

/**
 * AppsFlyer set up with the game's dev key and invite template, its events, and invite links.
 */
public class GDAppsFlyer {

    private static final String TAG = "GDSDK_AppsFlyer";

    public interface InviteLinkCallback {
        void onResult(boolean isSuccess, String link, String message);
    }

    /**
     * The invite template must be set before start, as AppsFlyer asks.
     */
    public static void init(Context context) {
        AppsFlyerLib appsFlyerLib = AppsFlyerLib.getInstance();
        appsFlyerLib.setAppInviteOneLink(ResLoader.getString(context, "gd_app_invite_one_link_id"));
        appsFlyerLib.init(ResLoader.getString(context, "gd_appsflyer_key"), null, context.getApplicationContext());
        appsFlyerLib.start(context.getApplicationContext());
    }

    public static void setCustomerUserId(String userId) {
        AppsFlyerLib.getInstance().setCustomerUserId(userId);
    }

    public static void logEvent(Context context, String eventName, Map<String, Object> values) {
        Log.i(TAG, "logEvent: " + eventName + " " + values);
        AppsFlyerLib.getInstance().logEvent(context, eventName, values);
    }

    /**
     * Builds a OneLink invite link on the gd_app_invite_one_link_id template. The inviter's user,
     * server, role and machine ids ride on the link, and the game's event key becomes a link
     * parameter holding its event value.
     */
    public static void buildInviteLink(Context context, String userId, String serverCode, String roleId, String roleName,
                                       String key, String value, String channel, String machineId,
                                       final InviteLinkCallback callback) {
        LinkGenerator linkGenerator = ShareInviteHelper.generateInviteUrl(context);
        linkGenerator.setChannel(channel);
        linkGenerator.addParameter("user_id", userId);
        linkGenerator.addParameter("server_code", serverCode);
        linkGenerator.addParameter("role_id", roleId);
        linkGenerator.addParameter("role_name", roleName);
        linkGenerator.addParameter("machine_id", machineId);
        linkGenerator.addParameter(key, value);
        linkGenerator.generateLink(context, new LinkGenerator.ResponseListener() {
            @Override
            public void onResponse(String link) {
                callback.onResult(true, link, "");
            }

            @Override
            public void onResponseError(String error) {
                callback.onResult(false, null, error);
            }
        });
    }
}
