/*
 * Reaches the TapDB analytics SDK only through reflection, so this class loads and runs even when
 * that library is absent. init reads the app id from a string resource and calls TapDB.init. The
 * static flag sIsTapDbInit becomes true only if that call succeeds, and setUserId and onCharge do
 * nothing until it does. Every failure in these methods is caught and logged, never thrown to the
 * caller.
 */
package com.gd.sdk.tapdb;

import android.content.Context;
import android.util.Log;

import com.gd.platform.util.MD5;
import com.gd.utils.ResLoader;

import java.lang.reflect.Method;
import java.util.UUID;

public class GDTapDB {
    private static final String TAG = "GDSDK_TapDB";
    /**
     * Gate for the other calls; set only after the reflective init call returns without an
     * exception.
     */
    public static boolean sIsTapDbInit = false;
    
    public static void init(Context context) {
        String tapDbAppId = "";
    	try {
    		// A missing resource throws here, which ends init before any reflection and leaves the
    		// flag false.
    		tapDbAppId = ResLoader.getString(context, "gd_tap_db_app_id");
    	} catch (Exception e) {
    		Log.w(TAG, "TapDB Init Fail: tapDbAppId Null.");
            return;
    	}
        try {
            if (tapDbAppId.isEmpty()) {
    	        Log.w(TAG, "TapDB Init Fail: tapDbAppId Null.");
                return;
            }

            Class<?> cls = Class.forName("com.tds.tapdb.sdk.TapDB");
            Method method = cls.getDeclaredMethod("init",
                    new Class[]{Context.class, String.class, String.class, String.class});
            // init is static, so the first argument to invoke is ignored; the last two TapDB
            // parameters are passed as null.
            method.invoke(cls, new Object[]{context, tapDbAppId, null, null});

            sIsTapDbInit = true;
        } catch (Exception e) {
            Log.e(TAG, "TapDB init fail:", e);
        }
    }

    public static void setUserId(String uid) {

        if (sIsTapDbInit) {
            try {
                Class<?> cls = Class.forName("com.tds.tapdb.sdk.TapDB");
                Method method = cls.getDeclaredMethod("setUser",
                        new Class[]{String.class});
                // Only the MD5 digest of the uid reaches the log and TapDB here; the raw uid is
                // not passed on.
                Log.i(TAG, String.format("setUserId: %s", MD5.getMD5(uid)));
                method.invoke(cls, new Object[]{MD5.getMD5(uid)});
            } catch (Exception e) {
                Log.e(TAG, "setUserId: ", e);
            }
        }
    }

    @Deprecated
    public static void onCharge(int price) {
        if (sIsTapDbInit) {
            try {
                Class<?> cls = Class.forName("com.tds.tapdb.sdk.TapDB");
                Method method = cls.getDeclaredMethod("onCharge",
                        new Class[]{String.class, String.class, long.class, String.class, String.class});
                // Each call gets a fresh random order id and the currency is fixed to TWD. The
                // cast to long binds before the multiplication, so the price is scaled by 100 in
                // long arithmetic: 150 becomes 15000.
                method.invoke(cls, new Object[]{UUID.randomUUID() + "", null, (long) price * 100, "TWD", null});
            } catch (Exception e) {
                Log.e(TAG, "onCharge: ", e);
            }

        }
    }

}
