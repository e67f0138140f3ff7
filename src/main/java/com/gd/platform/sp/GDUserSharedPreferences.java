/*
 * Stores a single User, serialized to JSON with fastjson, in private SharedPreferences; saving a
 * new user replaces the previous one.
 */
package com.gd.platform.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.gd.sdk.dto.User;

/**
 * The last logged-in User, kept as JSON; getUser() gives null when none is stored.
 */
public class GDUserSharedPreferences
{
    /**
     * The same name is used both for the preferences file and for the one key inside it.
     */
    private static final String USER = "gd_user";

    private final SharedPreferences mSharedPreferences;

    public GDUserSharedPreferences(Context ctx)
    {
        super();
        mSharedPreferences = ctx.getSharedPreferences(USER, ctx.MODE_PRIVATE);
    }

    public User getUser() {
        String value = mSharedPreferences.getString(USER, null);
        return value == null ? null : JSON.parseObject(value, User.class);
    }

    public void saveUser(User user)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(USER, JSON.toJSONString(user));
        // apply writes to disk in the background, but getUser sees the new value at once.
        editor.apply();
    }

}
