/*
 * Stores one string in a private SharedPreferences file named like its key. The getter falls back
 * to "" and the setter stores the caller's text unchanged, so splitting the comma-separated list
 * and handling an empty value are up to the caller.
 */
package com.gd.sdk.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The comma-separated Facebook read permissions to ask for at login; "" when none are stored.
 */
public class GDFacebookPermissionSharedPreferences
{
    private static final String FACEBOOK_PERMISSION = "facebook_permission";

    private final SharedPreferences mSharedPreferences;

    public GDFacebookPermissionSharedPreferences(Context ctx)
    {
        super();
        mSharedPreferences = ctx.getSharedPreferences(FACEBOOK_PERMISSION, ctx.MODE_PRIVATE);
    }

    public String getFacebookPermission() {
        return mSharedPreferences.getString(FACEBOOK_PERMISSION, "");
    }

    public void setFacebookPermission(String permission)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(FACEBOOK_PERMISSION, permission);
        editor.apply();
    }

}
