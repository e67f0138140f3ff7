package com.gd.sdk.util;

import android.content.Context;

/**
 * The customer-service handle GDSDK.valvivikCs returns, bound to the caller's context.
 */
public class GDCSUtil {

    private final Context context;

    public GDCSUtil(Context context) {
        this.context = context;
    }
}
