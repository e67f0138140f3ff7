/*
 * Every lookup goes through getIdentifier against the host app's own package, so names resolve to
 * the app's resources and an unknown name gives id 0.
 */
package com.gd.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Finds the app's resources by name, so that the SDK needs no R class of its own.
 */
public class ResLoader {

    public static int getId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * Turns id 0 into "", so callers such as GDSDKConfig get an empty string instead of an
     * exception.
     */
    public static String getString(Context context, String name) {
        int id = getId(context, "string", name);
        return id == 0 ? "" : context.getString(id);
    }

    public static int getLayout(Context context, String name) {
        return getId(context, "layout", name);
    }

    public static int getStyle(Context context, String name) {
        return getId(context, "style", name);
    }

    /**
     * Passes the raw id through, so a missing drawable makes Resources.getDrawable throw instead
     * of returning null.
     */
    public static Drawable getDrawable(Context context, String name) {
        return context.getResources().getDrawable(getId(context, "drawable", name), context.getTheme());
    }
}
