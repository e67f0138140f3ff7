package com.cocos.utils;

import android.app.Activity;

public class Utils {

    public static Utils shared() {
        return null;
    }

    public Activity getActivity() {
        return null;
    }

    public static void InitIronSourceSDK(Activity activity, String userId) {
    }

    public static void copy(String text) {
    }
}
