/*
 * Keeps one boolean in a private SharedPreferences file named like its key. The default of true
 * makes a fresh install read as a first open, and save only ever writes false, so this class never
 * turns the flag back.
 */
package com.gd.sdk.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * True until save() records the first start of the game.
 */
public class GDFirstOpenSharedPreferences
{
    private static final String FIRST_OPEN = "first_open";

    private final SharedPreferences mSharedPreferences;

    public GDFirstOpenSharedPreferences(Context ctx)
    {
        super();
        mSharedPreferences = ctx.getSharedPreferences(FIRST_OPEN, ctx.MODE_PRIVATE);
    }

    public boolean getIsFirstOpen() {
        return mSharedPreferences.getBoolean(FIRST_OPEN, true);
    }

    public void save()
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(FIRST_OPEN, false);
        editor.apply();
    }

}
