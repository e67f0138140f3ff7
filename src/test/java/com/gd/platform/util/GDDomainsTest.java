package com.gd.platform.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.gd.sdk.sp.GDSdmSharePreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
}
