package com.gd.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.gd.sdk.dto.GDInfoUser;
import com.gd.sdk.sp.GDConfigSharedPreferences;

/**
 * The SDK state kept on the device: the config reply's values and the logged-in user.
 */
public class GDLib {

    private static final String USER_SP = "gd_info_user";
    private static final String USER_KEY = "user";

    private static GDLib instance;

    private GDLib() {
    }

    public static synchronized GDLib getInstance() {
        if (instance == null) {
            instance = new GDLib();
        }
        return instance;
    }

    public GDConfigSharedPreferences getConfigSP(Context context) {
        return new GDConfigSharedPreferences(context);
    }

    /**
     * Never null: with no one logged in, the user id, session id and token are "".
     */
    public GDInfoUser getUserInfo(Context context) {
        GDInfoUser user = readUserInfo(context);
        if (user == null) {
            user = new GDInfoUser();
            user.setUserid("");
            user.setSessionid("");
            user.setToken("");
        }
        return user;
    }

    /**
     * The stored user, or null when no one is logged in.
     */
    public GDInfoUser readUserInfo(Context context) {
        String json = sp(context).getString(USER_KEY, null);
        return json == null ? null : JSON.parseObject(json, GDInfoUser.class);
    }

    public void saveUserInfo(Context context, GDInfoUser user) {
        sp(context).edit().putString(USER_KEY, JSON.toJSONString(user)).apply();
    }

    public void clearUserInfo(Context context) {
        sp(context).edit().remove(USER_KEY).apply();
    }

    private SharedPreferences sp(Context context) {
        return context.getSharedPreferences(USER_SP, Context.MODE_PRIVATE);
    }
}
