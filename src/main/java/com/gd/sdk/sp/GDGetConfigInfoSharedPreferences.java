/*
 * Persists one int in a private preferences file called config_info, stored under a key with the
 * same name; a read returns 0 when nothing has been saved and logs the value it found.
 */
package com.gd.sdk.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class GDGetConfigInfoSharedPreferences {

	private static final String CONFIG_INFO = "config_info";

	private final SharedPreferences mSharedPreferences;

	public GDGetConfigInfoSharedPreferences(Context ctx) {
		super();
		mSharedPreferences = ctx.getSharedPreferences(CONFIG_INFO, ctx.MODE_PRIVATE);
	}

	public int getConfigInfo() {
		int value = mSharedPreferences.getInt(CONFIG_INFO, 0);
		Log.d("GDSDK", "getConfigInfo() returned: " + value);
		return value;
	}

	public void setConfigInfo(int value) {
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putInt(CONFIG_INFO, value);
		// apply updates the in-memory copy at once and writes to disk in the background, so a
		// getConfigInfo right after sees the new value.
		editor.apply();
	}
}
