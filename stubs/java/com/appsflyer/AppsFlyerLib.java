// Stand-in for the AppsFlyer SDK's AppsFlyerLib (not available from Maven Central); plain, no network: records what is logged.
package com.appsflyer;

import android.content.Context;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Sends nothing: init keeps only the dev key, start does nothing, and logEvent and logAdRevenue
 * append to the public lists instead of reporting to AppsFlyer as the SDK does.
 */
public class AppsFlyerLib {
    // Logged in-app events (name, values) and ad revenues (data, additional parameters), in order.
    public static final List<Map.Entry<String, Map<String, Object>>> EVENTS = Collections.synchronizedList(new ArrayList<>());
    public static final List<Map.Entry<AFAdRevenueData, Map<String, Object>>> AD_REVENUES = Collections.synchronizedList(new ArrayList<>());
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private String devKey;
    private String oneLinkId;
    private String customerUserId;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        return this;
    }

    public void start(Context context) {
    }

    public void setAppInviteOneLink(String oneLinkId) {
        this.oneLinkId = oneLinkId;
    }

    public String getAppInviteOneLink() {
        return oneLinkId;
    }

    public void setCustomerUserId(String customerUserId) {
        this.customerUserId = customerUserId;
    }

    public String getCustomerUserId() {
        return customerUserId;
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        EVENTS.add(new AbstractMap.SimpleImmutableEntry<>(eventName, eventValues));
    }

    public void logAdRevenue(AFAdRevenueData adRevenueData, Map<String, Object> additionalParameters) {
        AD_REVENUES.add(new AbstractMap.SimpleImmutableEntry<>(adRevenueData, additionalParameters));
    }
}
