/*
 * Keeps one string in a private SharedPreferences file named after its own key. save writes with
 * apply, which updates memory at once and disk later, so a get right after save already returns
 * the new token.
 */
package com.gd.sdk.share;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The push (FCM) token of this device; "" until one is saved.
 */
public class GDFCMTokenShare
{
    private static final String FCM_TOKEN = "fcm_token";

    private final SharedPreferences mSharedPreferences;

    public GDFCMTokenShare(Context ctx)
    {
        super();
        mSharedPreferences = ctx.getSharedPreferences(FCM_TOKEN, ctx.MODE_PRIVATE);
    }

    public String get() {
        return mSharedPreferences.getString(FCM_TOKEN, "");
    }

    public void save(String token)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(FCM_TOKEN, token);
        editor.apply();
    }

}
