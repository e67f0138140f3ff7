package com.gd.platform.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.gd.platform.db.GDBindingUserRecordDb;
import com.gd.platform.dto.GDBindingUserRecord;
import com.gd.platform.dto.GDUserRecordInfo;
import com.gd.sdk.GDLib;
import com.gd.sdk.dto.GDInfoUser;
import com.gd.sdk.dto.GDRoleIdInfo;
import com.gd.sdk.util.GDFile;
import com.gd.sdk.util.GDSDKConfig;
import com.gd.sdk.util.GDUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * Game and device facts, and the records kept per user: roles, past logins and bindings.
 */
public class GDAppInfo {

    private static final String MACHINE_FILE = "machine_code.file";
    private static final String APP_INFO_SP = "gd_app_info";
    private static final String ROLE_PREFIX = "role_";
    private static final String USER_RECORD = "user_record";

    private static GDAppInfo instance;

    private GDAppInfo() {
    }

    public static synchronized GDAppInfo getInstance() {
        if (instance == null) {
            instance = new GDAppInfo();
        }
        return instance;
    }

    public String getGameCode(Context context) {
        return GDSDKConfig.getInstance(context).getGameCode();
    }

    public String getPlatform(Context context) {
        return GDSDKConfig.getInstance(context).getPlatform();
    }

    /**
     * The id in the files dir's machine_code.file, written once with a new UUID when missing.
     */
    public synchronized String getMachineID(Context context) {
        String machineID = GDUtil.getMachineID(context);
        if (machineID.isEmpty()) {
            machineID = UUID.randomUUID().toString();
            GDFile.writeFile(context.getFilesDir().getAbsolutePath(), MACHINE_FILE, machineID);
        }
        return machineID;
    }

    /**
     * The role last saved for userId; an empty role (only the user id set) when none was saved.
     */
    public GDRoleIdInfo getRoleInfo(Context context, String userId) {
        String json = sp(context).getString(ROLE_PREFIX + userId, null);
        if (json == null) {
            GDRoleIdInfo roleIdInfo = new GDRoleIdInfo();
            roleIdInfo.setUserId(userId);
            return roleIdInfo;
        }
        return JSON.parseObject(json, GDRoleIdInfo.class);
    }

    public void saveRoleInfo(Context context, GDRoleIdInfo roleIdInfo) {
        sp(context).edit().putString(ROLE_PREFIX + roleIdInfo.getUserId(), JSON.toJSONString(roleIdInfo)).apply();
    }

    /**
     * The logged-in user, or null when no one is logged in.
     */
    public GDInfoUser getUserInfo(Context context) {
        return GDLib.getInstance().readUserInfo(context);
    }

    /**
     * Users that logged in on this device, the latest first; never null.
     */
    public List<GDUserRecordInfo> getUserRecord(Context context) {
        String json = sp(context).getString(USER_RECORD, null);
        if (json == null) {
            return new ArrayList<>();
        }
        return JSON.parseArray(json, GDUserRecordInfo.class);
    }

    /**
     * Puts the record first, replacing an earlier record of the same user id.
     */
    public void saveUserRecord(Context context, GDUserRecordInfo record) {
        List<GDUserRecordInfo> records = getUserRecord(context);
        Iterator<GDUserRecordInfo> iterator = records.iterator();
        while (iterator.hasNext()) {
            String userId = iterator.next().getUserId();
            if (userId != null && userId.equals(record.getUserId())) {
                iterator.remove();
            }
        }
        records.add(0, record);
        sp(context).edit().putString(USER_RECORD, JSON.toJSONString(records)).apply();
    }

    /**
     * The user's binding record, or null when none is stored.
     */
    public GDBindingUserRecord getUserBindingAccount(Context context, String userId) {
        return new GDBindingUserRecordDb(context).query(userId);
    }

    private SharedPreferences sp(Context context) {
        return context.getSharedPreferences(APP_INFO_SP, Context.MODE_PRIVATE);
    }
}
