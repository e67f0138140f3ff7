package com.gd.sdk.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

/**
 * Sends the SDK's events and the user id to Firebase Analytics.
 */
public class GDFirebaseAnalytics {

    private static GDFirebaseAnalytics instance;

    private FirebaseAnalytics mFirebaseAnalytics;

    private GDFirebaseAnalytics() {
    }

    public static synchronized GDFirebaseAnalytics getInstance() {
        if (instance == null) {
            instance = new GDFirebaseAnalytics();
        }
        return instance;
    }

    public void init(Context context) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context.getApplicationContext());
    }

    public void setUserId(Context context, String userId) {
        analytics(context).setUserId(userId);
    }

    /**
     * Numbers keep their type in the event's parameters; other values are sent as text. The
     * "activity" and "context" entries of a handler's detail map are not parameters.
     */
    public void logEvent(Context context, String name, Map<String, Object> params) {
        Bundle bundle = new Bundle();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                if ("activity".equals(key) || "context".equals(key)) {
                    continue;
                }
                if (value instanceof Integer || value instanceof Long) {
                    bundle.putLong(key, ((Number) value).longValue());
                } else if (value instanceof Number) {
                    bundle.putDouble(key, ((Number) value).doubleValue());
                } else {
                    bundle.putString(key, String.valueOf(value));
                }
            }
        }
        analytics(context).logEvent(name, bundle);
    }

    /**
     * The start flow inits first; the version-check screen and service can reach here without it.
     */
    private FirebaseAnalytics analytics(Context context) {
        if (mFirebaseAnalytics == null) {
            init(context);
        }
        return mFirebaseAnalytics;
    }
}
