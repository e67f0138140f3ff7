// Stand-in for Tencent Bugly's CrashReport (not available from Maven Central); plain, no network: records what is reported.
package com.tencent.bugly.crashreport;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * initCrashReport ignores the context and debug flag, and postException keeps no category or
 * extraInfo.
 */
public class CrashReport {
    // Posted exceptions as [errorType, errorMsg, stack], in order.
    public static final List<List<String>> POSTED = Collections.synchronizedList(new ArrayList<>());
    public static final Map<String, String> USER_DATA = new ConcurrentHashMap<>();
    public static volatile String userId;
    public static volatile String deviceId;
    public static volatile String appId;

    public static void initCrashReport(Context context, String id, boolean isDebug) {
        appId = id;
    }

    public static void postException(int category, String errorType, String errorMsg, String stack, Map<String, String> extraInfo) {
        POSTED.add(Arrays.asList(errorType, errorMsg, stack));
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static void setDeviceId(Context context, String id) {
        deviceId = id;
    }

    public static void putUserData(Context context, String key, String value) {
        USER_DATA.put(key, value);
    }
}
