// Stand-in for the TapDB SDK's TapDB (not available from Maven Central), which GDTapDB reaches by
// reflection; plain, no network: records the app id, the user and the charges.
package com.tds.tapdb.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TapDB {
    public static String appId;
    public static String user;
    public static final List<Long> CHARGES = Collections.synchronizedList(new ArrayList<Long>());

    public static void init(Context context, String clientId, String channel, String version) {
        appId = clientId;
    }

    public static void setUser(String userId) {
        user = userId;
    }

    public static void onCharge(String orderId, String product, long amount, String currencyType, String payment) {
        CHARGES.add(amount);
    }
}
