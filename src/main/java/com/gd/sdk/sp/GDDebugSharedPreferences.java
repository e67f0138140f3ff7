/*
 * Uses two private SharedPreferences files: one holds the single debug boolean, the other the
 * required-call records keyed by the GD_* constants. Each record is serialized with fastjson into
 * a JSON string, and a later addRequiredMethod with the same key overwrites the earlier record
 * instead of adding a second one.
 */
package com.gd.sdk.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;

/**
 * The SDK debug switch, and a record of the required SDK calls the game has made: each entry is
 * kept under its key as {"explain": ..., "value": ...}.
 */
public class GDDebugSharedPreferences
{
    /**
     * Each key is paired with an _EXPLAIN text that addRequiredMethod stores beside the value, so
     * a record can be read without knowing its key.
     */
    public static final String GD_INIT = "gd_init";
    public static final String GD_INIT_EXPLAIN = "初始化(valvivikStart)";
    public static final String GD_AF_LOGIN = "gd_af_login";
    public static final String GD_AF_LOGIN_EXPLAIN = "登入事件";
    public static final String GD_USER = "gd_user";
    public static final String GD_USER_EXPLAIN = "登入用戶";
    public static final String GD_NEW_ROLE = "gd_new_role";
    public static final String GD_NEW_ROLE_EXPLAIN = "創建角色(valvivikNewRoleName)";
    public static final String GD_SELECT_ROLE = "gd_select_role";
    public static final String GD_SELECT_ROLE_EXPLAIN = "選擇角色(valvivikSaveRoleInfo)";

    private static final String DEBUG = "gd_debug";
    private static final String REQUIRED_METHOD = "gd_debug_required_method";

    private final SharedPreferences mSharedPreferences;
    private final SharedPreferences mRequiredMethods;

    public GDDebugSharedPreferences(Context ctx)
    {
        super();
        mSharedPreferences = ctx.getSharedPreferences(DEBUG, ctx.MODE_PRIVATE);
        mRequiredMethods = ctx.getSharedPreferences(REQUIRED_METHOD, ctx.MODE_PRIVATE);
    }

    /**
     * false until setSDKDebug stores true.
     */
    public boolean isSDKDebug() {
        return mSharedPreferences.getBoolean(DEBUG, false);
    }

    public void setSDKDebug(boolean debug)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(DEBUG, debug);
        editor.apply();
    }

    /**
     * For example, key gd_user with value "u1" is stored as {"explain": GD_USER_EXPLAIN, "value":
     * "u1"}. The write uses apply, so it reaches disk later, and nothing in this class reads
     * records back.
     */
    public void addRequiredMethod(String key, String explain, String value)
    {
        JSONObject entry = new JSONObject();
        entry.put("explain", explain);
        entry.put("value", value);
        SharedPreferences.Editor editor = mRequiredMethods.edit();
        editor.putString(key, entry.toJSONString());
        editor.apply();
    }

}
