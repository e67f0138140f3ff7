/*
 * Keeps one process-wide weak reference to the activity so that static helpers can reach it; init
 * sets it, and copy uses it to put plain text on the clipboard.
 */
package com.cocos.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.ironsource.mediationsdk.IronSource;

import java.lang.ref.WeakReference;

public class Utils {

    private WeakReference<Activity> mActivity = null;

    /**
     * The holder class builds the single instance when shared() first loads it.
     */
    private static class UtilsInstance {
        private static final Utils mInstance = new Utils();
    }

    private Utils() {
    }

    public static Utils shared() {
        return UtilsInstance.mInstance;
    }

    public void init(Activity activity) {
        this.mActivity = new WeakReference<Activity>(activity);
    }

    public Activity getActivity() {
        return mActivity.get();
    }

    public static void initIronSourceSDK(Activity activity, String userId) {
        IronSource.setUserId(userId);
    }

    public static void copy(String text) {
        // Needs init to have run with an activity that is still reachable.
        ClipboardManager clipboard = (ClipboardManager) shared().getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
