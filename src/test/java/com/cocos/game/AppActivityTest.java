/*
 * Launches the game activity under Robolectric and checks what onCreate leaves behind: the
 * activity is registered with GDSDKUtils and Utils, Crashlytics collection is on, Bugly has the
 * app id, and the MethodTrace log shows the startup sections and the SDK init.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.cocos.utils.GDSDKUtils;
import com.cocos.utils.MethodTrace;
import com.cocos.utils.Utils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.Host;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void onCreateWiresDiagnosticsCrashReportersAndTheGameSide() {
        AppActivity activity = Host.launch(AppActivity.class);
        assertSame(activity, GDSDKUtils.shared().getActivity());
        assertSame(activity, GDSDKUtils.shared().getAppActivity());
        assertSame(activity, Utils.shared().getActivity());
        assertTrue(FirebaseCrashlytics.collectionEnabled);
        assertEquals("kghj-bugly", CrashReport.appId);
        // The trace entries are joined into one string so that each check is a substring match. It
        // checks the start of the crash-reporter section and the end of the edge-to-edge section,
        // not their order.
        String trace = String.join("\n", MethodTrace.dumpAsList());
        assertTrue(trace.contains("StartupDiagnostics#traceSection:start:AppActivity#initCrashReporters"));
        assertTrue(trace.contains("StartupDiagnostics#traceSection:end:AppActivity#initEdgeToEdge"));
        assertTrue(trace.contains("GDSDKUtils#init"));
    }
}
