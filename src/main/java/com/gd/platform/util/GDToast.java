/*
 * Every toast goes through show, which displays it at once on the main thread and otherwise posts
 * it to the main looper, so callers can use it from any thread. The debug switch is static and can
 * only be turned on, so once openDebug runs, the debug toasts stay on for the rest of the process.
 */
package com.gd.platform.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.gd.utils.ResLoader;

import java.util.Map;

/**
 * Toasts, shown on the main thread. Debug toasts show only after openDebug.
 */
public class GDToast {

    /**
     * A process-wide flag that openDebug sets and nothing here clears.
     */
    private static boolean isDebug = false;

    public static void showToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    /**
     * name is a string resource name; a name with no resource is shown as it is.
     */
    public static void showFastToast(Context context, String name) {
        int id = ResLoader.getId(context, "string", name);
        // An id of 0 means no resource has that name. For example, a name "gd_x" with no resource
        // is shown as the text "gd_x".
        show(context, id == 0 ? name : context.getString(id), Toast.LENGTH_SHORT);
    }

    public static void openDebug(Context context) {
        isDebug = true;
    }

    public static void debugToast(Context context, String msg) {
        if (isDebug) {
            show(context, msg, Toast.LENGTH_SHORT);
        }
    }

    public static void debugToast(Context context, String msg, Map<String, ?> params) {
        if (isDebug) {
            // params is added through the Map's toString, so "pay" with {id=1} shows as
            // "pay:{id=1}".
            show(context, msg + ":" + params, Toast.LENGTH_SHORT);
        }
    }

    private static void show(final Context context, final String msg, final int duration) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, duration).show();
        } else {
            // A new Handler is made for each call, and the captured context must still be usable
            // when the posted Runnable runs.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, duration).show();
                }
            });
        }
    }
}
