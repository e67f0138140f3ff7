/*
 * Keeps ads settings in private SharedPreferences. The three user fields are read and written
 * together, and isShowTip is a separate flag. Values that have never been saved read as isChild
 * false, isShare true, isShow false, and isShowTip true.
 */
package com.gd.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.gd.sdk.dto.GDAdsSettings;

/**
 * The user's ads settings (not a child, sharing allowed, tip not yet shown until saved) and
 * whether the ads tip may be shown at all (yes until set otherwise).
 */
public class GDGetAdsSettingSP
{
    /**
     * The name of the preferences file; the four keys below are stored inside it.
     */
    private static final String ADS_SETTING = "gd_ads_setting";
    private static final String IS_CHILD = "is_child";
    private static final String IS_SHARE = "is_share";
    private static final String IS_SHOW = "is_show";
    /**
     * Separate from IS_SHOW: GDGetAdsConfigAction sets it from the server's isShowTip, and IS_SHOW
     * is only written through saveAdsSettings.
     */
    private static final String IS_SHOW_TIP = "is_show_tip";

    private final SharedPreferences mSharedPreferences;

    public GDGetAdsSettingSP(Context ctx)
    {
        super();
        mSharedPreferences = ctx.getSharedPreferences(ADS_SETTING, ctx.MODE_PRIVATE);
    }

    public GDAdsSettings getSettings() {
        // The constructor arguments are taken in the order isChild, isShare, isShow, matching the
        // fields that saveAdsSettings writes.
        return new GDAdsSettings(mSharedPreferences.getBoolean(IS_CHILD, false),
                mSharedPreferences.getBoolean(IS_SHARE, true),
                mSharedPreferences.getBoolean(IS_SHOW, false));
    }

    public void saveAdsSettings(GDAdsSettings settings)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(IS_CHILD, settings.isChild);
        editor.putBoolean(IS_SHARE, settings.isShare);
        editor.putBoolean(IS_SHOW, settings.isShow);
        // All three values go into a single edit, so they are committed together; apply writes to
        // disk in the background.
        editor.apply();
    }

    public boolean getIsShowTip() {
        return mSharedPreferences.getBoolean(IS_SHOW_TIP, true);
    }

    public void setIsShowTip(boolean isShowTip)
    {
        // Each call opens its own edit, independent of saveAdsSettings.
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(IS_SHOW_TIP, isShowTip);
        editor.apply();
    }

}
