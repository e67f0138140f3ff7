package com.gd.sdk.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values from the server's config reply (login types, language), the language the game switched
 * to, and the counter of SDK starts.
 */
public class GDConfigSharedPreferences {

	private static final String NAME = "gd_config";
	private static final String LOGIN_TYPE = "login_type";
	private static final String LANGUAGE = "language";
	private static final String SWITCH_LANGUAGE = "switch_language";
	private static final String FIRST_AD = "first_ad";

	private final SharedPreferences mSharedPreferences;

	public GDConfigSharedPreferences(Context ctx) {
		mSharedPreferences = ctx.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Comma-separated login types, e.g. "fb,account,tourist"; "" before the first config reply.
	 */
	public String getLoginType() {
		return mSharedPreferences.getString(LOGIN_TYPE, "");
	}

	public void setLoginType(String loginType) {
		mSharedPreferences.edit().putString(LOGIN_TYPE, loginType).apply();
	}

	/**
	 * null when the server appointed no language, so the device locale is used.
	 */
	public String getLanguage() {
		return mSharedPreferences.getString(LANGUAGE, null);
	}

	public void setLanguage(String language) {
		mSharedPreferences.edit().putString(LANGUAGE, language).apply();
	}

	public String getSwitchLanguage() {
		return mSharedPreferences.getString(SWITCH_LANGUAGE, null);
	}

	public void setSwitchLanguage(String language) {
		mSharedPreferences.edit().putString(SWITCH_LANGUAGE, language).apply();
	}

	public int getFirstAd() {
		return mSharedPreferences.getInt(FIRST_AD, 0);
	}

	public void setFirstAd(int firstAd) {
		mSharedPreferences.edit().putInt(FIRST_AD, firstAd).apply();
	}
}
