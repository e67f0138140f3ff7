/*
 * Checks how GDDomains.initUrl builds the GDConfig URLs from the stored sdm domain and the urlType
 * in GDSDKConfig. With the given urlType, the config URL stays on the platform host with a tw
 * prefix, while the user and pay URLs move to the sdm domain. With urlType 16, the tw prefixes
 * drop and the config URL takes a different platform host.
 */
package com.gd.platform.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.gd.sdk.sp.GDSdmSharePreferences;
import com.gd.sdk.util.GDSDKConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class GDDomainsTest {

    @Test
    public void initUrlKeepsTheConfigOnThePlatformHostAndMovesTheRestToTheSdm() {
        Context context = RuntimeEnvironment.getApplication();
        new GDSdmSharePreferences(context).setSdm("sdm.example");
        GDDomains.initUrl(context);
        assertEquals("https://twdata.platform01.example/mobile/get/config", GDConfig.GD_CONFIG_INFO);
        assertEquals("https://twuser.sdm.example/user/tourLoginNew", GDConfig.GD_LOGIN_TRIAL_NEW);
        assertEquals("https://twpay.sdm.example/google/order", GDConfig.GD_GET_ORDER);
    }

    @Test
    public void initUrlWithAnSdmServesAPlatformOfTheLaterFlags() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        new GDSdmSharePreferences(context).setSdm("sdm.example");
        // urlType is private, so it is set through reflection.
        Field urlType = GDSDKConfig.class.getDeclaredField("urlType");
        urlType.setAccessible(true);
        // The current value is kept so it can be put back.
        int given = urlType.getInt(GDSDKConfig.getInstance(context));
        urlType.setInt(GDSDKConfig.getInstance(context), 16);
        try {
            GDDomains.initUrl(context);
        } finally {
            // Restored in finally so later tests see the value it had, even if initUrl throws.
            urlType.setInt(GDSDKConfig.getInstance(context), given);
        }
        assertEquals("https://data.platform16.example/mobile/get/config", GDConfig.GD_CONFIG_INFO);
        assertEquals("https://user.sdm.example/user/tourLoginNew", GDConfig.GD_LOGIN_TRIAL_NEW);
    }
}
