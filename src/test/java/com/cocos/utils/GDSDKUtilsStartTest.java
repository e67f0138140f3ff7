/*
 * Starts the stub host, launches the game, and clears the bridge's record of evaluated scripts so
 * that only the start's dispatches remain. It then waits up to 10 seconds for GDSDK_STARTED.
 */
package com.cocos.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cocos.game.AppActivity;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.gd.sdk.GDSDK;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.Host;

@RunWith(RobolectricTestRunner.class)
public class GDSDKUtilsStartTest {

    @Test
    public void startAnswersTheGameWithStartedAndTagsCrashReportsWithTheMachineId() {
        Host.start();
        AppActivity game = Host.launch(AppActivity.class);
        CocosJavascriptJavaBridge.EVALUATED.clear();
        GDSDKUtils.start();
        assertTrue(Host.runUntil(() -> CocosJavascriptJavaBridge.EVALUATED.contains("dispatch('GDSDK_STARTED');"), 10000));
        // Bugly's device id, and the deviceid it holds in its user data, must both equal the SDK's
        // machine ID.
        assertEquals(GDSDK.valvivikGetMachineID(game), CrashReport.deviceId);
        assertEquals(CrashReport.deviceId, CrashReport.USER_DATA.get("deviceid"));
    }
}
