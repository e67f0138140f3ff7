/*
 * Keeps one boolean in a private SharedPreferences file that shares its name with its key.
 * getCommentOn falls back to false when nothing was written; setCommentOn uses apply, so a later
 * read in the same process already sees the new value.
 */
package com.gd.sdk.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The config reply's commentOn switch for the app review; off until set.
 */
public class GDCommentOnSharePreferences
{
    private static final String COMMENT_ON = "comment_on";

    private final SharedPreferences mSharedPreferences;

    public GDCommentOnSharePreferences(Context ctx)
    {
        super();
        mSharedPreferences = ctx.getSharedPreferences(COMMENT_ON, ctx.MODE_PRIVATE);
    }

    public boolean getCommentOn() {
        return mSharedPreferences.getBoolean(COMMENT_ON, false);
    }

    public void setCommentOn(boolean commentOn)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(COMMENT_ON, commentOn);
        editor.apply();
    }

}
