package com.gd.platform.app;

import android.content.Context;

import com.gd.sdk.GDLib;
import com.gd.sdk.action.GDGetAdsConfigAction;

/**
 * Starts and ends the SDK core's session on the device.
 */
public class GDApp {

    /**
     * Makes sure this install has its machine id before any login or tracking reads it, and asks
     * the server's ads config.
     */
    public static void init(Context context) {
        GDAppInfo.getInstance().getMachineID(context);
        new GDGetAdsConfigAction(context).getAdsConfig();
    }

    /**
     * Forgets the logged-in user and its session; role, login and binding records stay.
     */
    public static void logoutSdk(Context context) {
        GDLib.getInstance().clearUserInfo(context);
    }
}
