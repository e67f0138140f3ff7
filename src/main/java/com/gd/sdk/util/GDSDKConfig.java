/*
 * A lazily created singleton whose constructor reads string resources through ResLoader, so a
 * missing resource becomes "" rather than an error. The first Context passed to getInstance fixes
 * these values; later calls ignore their argument and return the same object. Every field except
 * urlType has a setter, so values can be replaced at run time. versionCode and versionName stay
 * null, and the three orientations stay 0, until they are set.
 */
package com.gd.sdk.util;

import android.content.Context;

import com.gd.utils.ResLoader;

/**
 * The game's SDK settings, read once from the app's string resources. The start flow sets them
 * again when it finishes.
 */
public class GDSDKConfig {

    private static GDSDKConfig instance;

    private String gameCode;
    private String platform;
    private int urlType;
    private String gameName;
    private String versionCode;
    private String versionName;
    private String gpPayEnable;
    private boolean isUseServerList;
    private String lineId;
    private String facebookAppId;
    private int orientation;
    private int orientationLogin;
    private int orientationPay;

    /**
     * synchronized so that two threads on first use cannot build two instances; the context is
     * used only during construction and is not kept.
     */
    public static synchronized GDSDKConfig getInstance(Context context) {
        if (instance == null) {
            instance = new GDSDKConfig(context);
        }
        return instance;
    }

    /**
     * gd_url_type must hold an integer string. The orientations are set by the start flow.
     */
    private GDSDKConfig(Context context) {
        gameCode = ResLoader.getString(context, "gd_gamecode");
        platform = ResLoader.getString(context, "gd_platform");
        // A missing gd_url_type resource gives "", so parseInt throws NumberFormatException. The
        // first getInstance then fails and instance stays null, so the next call tries again.
        urlType = Integer.parseInt(ResLoader.getString(context, "gd_url_type"));
        gameName = ResLoader.getString(context, "game_name");
        gpPayEnable = ResLoader.getString(context, "gp_pay_enable");
        // Only the text "0" turns the server list off; a missing resource gives "", which turns it
        // on, as do "1" or "false".
        isUseServerList = !ResLoader.getString(context, "gd_is_use_server_list").equalsIgnoreCase("0");
        lineId = ResLoader.getString(context, "gd_line_id");
        facebookAppId = ResLoader.getString(context, "facebook_app_id");
    }

    public String getGameCode() {
        return gameCode;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * There is no setter, so urlType keeps the resource value for the life of the singleton.
     */
    public int getUrlType() {
        return urlType;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getGPPayEnable() {
        return gpPayEnable;
    }

    public void setGPPayEnable(String gpPayEnable) {
        this.gpPayEnable = gpPayEnable;
    }

    public boolean isUseServerList() {
        return isUseServerList;
    }

    public void setIsUseServerList(boolean isUseServerList) {
        this.isUseServerList = isUseServerList;
    }

    public String getLineId() {
        return lineId;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public String getFacebookAppId() {
        return facebookAppId;
    }

    public void setFacebookAppId(String facebookAppId) {
        this.facebookAppId = facebookAppId;
    }

    /**
     * Stays 0 until the start flow calls setOrientation; nothing here maps the number to a screen
     * orientation.
     */
    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getOrientationLogin() {
        return orientationLogin;
    }

    public void setOrientationLogin(int orientationLogin) {
        this.orientationLogin = orientationLogin;
    }

    public int getOrientationPay() {
        return orientationPay;
    }

    public void setOrientationPay(int orientationPay) {
        this.orientationPay = orientationPay;
    }
}
