/*
 * Keeps one string in a private preferences file named sdm, stored under the key sdm; getSdm
 * returns an empty string rather than null when nothing has been saved, and logs each value it
 * reads.
 */
package com.gd.sdk.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class GDSdmSharePreferences
{
    private static final String SDM = "sdm";

    private final SharedPreferences  mSharedPreferences;

    public GDSdmSharePreferences(Context ctx)
    {
        super();
        mSharedPreferences = ctx.getSharedPreferences(SDM, ctx.MODE_PRIVATE);
    }

    public String getSdm() {
        String value = mSharedPreferences.getString(SDM, "");
        Log.d("GDSDK", "getSdm() returned: " + value);
        return value;
    }

    public void setSdm(String sdm)
    {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(SDM, sdm);
        // apply writes asynchronously, but the in-memory value changes immediately, so the next
        // getSdm returns it.
        editor.apply();
    }

}
