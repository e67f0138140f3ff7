// Stand-in for the IronSource ad SDK's IronSource (not available from Maven Central); plain, no ads or network: keeps what it was given.
package com.ironsource.mediationsdk;

import android.app.Activity;

public class IronSource {
    public static volatile String appKey;
    public static volatile String userId;

    public static void init(Activity activity, String key) {
        appKey = key;
    }

    public static void setUserId(String id) {
        userId = id;
    }
}
