/*
 * Reports ad revenue to the AppsFlyer SDK. A free-form mediation name is mapped to the SDK's
 * MediationNetwork enum. The revenue record always uses the "ironsource" monetization network and
 * USD. The parameter map gets user id, machine ID and platform string before logAdRevenue.
 */
package com.gd.sdk.ad;

import android.content.Context;
import android.util.Log;

import com.appsflyer.AFAdRevenueData;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.MediationNetwork;
import com.gd.platform.app.GDAppInfo;
import com.gd.sdk.GDLib;
import com.gd.sdk.dto.GDInfoUser;
import com.gd.utils.ResLoader;

import java.util.HashMap;
import java.util.Map;

public class AfAd {

    private static final String TAG = "GDSDK_AfAd";

    public static void adRevenue(Context context, String mediationNetwork, double revenue, Map<String, Object> additionalParameters) {
        Log.i(TAG, "adRevenue() called with: context = [" + context + "], mediationNetwork = [" + mediationNetwork + "], revenue = [" + revenue + "], additionalParameters = [" + additionalParameters + "]");
        MediationNetwork network = getMediationNetwork(mediationNetwork);
        AppsFlyerLib appsflyer = AppsFlyerLib.getInstance();
        AFAdRevenueData revenueData = new AFAdRevenueData(
                "ironsource",
                network,
                "USD",
                revenue
        );
        // A map supplied by the caller is written into directly, so its userid, machineId and
        // platform keys are overwritten.
        Map<String, Object> data = additionalParameters;
        if (data == null) {
            data = new HashMap<>();
        }

        GDInfoUser gdUser = GDLib.getInstance().getUserInfo(context);
        if (gdUser != null) {
            // userid is added only when user info exists and machineId only when non-empty, while
            // platform is always added.
            data.put("userid", gdUser.getUserid());
        }
        String machineID = GDAppInfo.getInstance().getMachineID(context);
        if (!machineID.isEmpty()) {
            data.put("machineId", machineID);
        }
        data.put("platform", ResLoader.getString(context, "gd_platform"));
        appsflyer.logAdRevenue(revenueData, data);
    }

    /**
     * Matching is case-insensitive and the first matching branch wins, e.g. a name containing both
     * "unity" and "admob" yields UNITY; unmatched names yield CUSTOM_MEDIATION.
     */
    private static MediationNetwork getMediationNetwork(String mediationNetwork) {
        String s = mediationNetwork.toLowerCase();
        if (s.contains("ironsource") || s.equals("is")) {
            return MediationNetwork.IRONSOURCE;
        } else if (s.contains("unity")) {
            return MediationNetwork.UNITY;
        } else if (s.contains("admob") || s.contains("google")) {
            return MediationNetwork.GOOGLE_ADMOB;
        } else if (s.contains("yandex")) {
            return MediationNetwork.YANDEX;
        } else if (s.contains("applovin")) {
            return MediationNetwork.APPLOVIN_MAX;
        } else if (s.contains("chart")) {
            return MediationNetwork.CHARTBOOST;
        }
        return MediationNetwork.CUSTOM_MEDIATION;
    }

}
