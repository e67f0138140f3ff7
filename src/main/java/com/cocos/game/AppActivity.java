/*
 * Hosts the Cocos game activity and wires the platform SDKs into its lifecycle. onCreate runs each
 * startup step in a fixed order, each inside a StartupDiagnostics trace section: the Cocos setup,
 * then the crash reporters, then edge-to-edge layout, then the GD SDK and Utils, both given this
 * activity. Later lifecycle callbacks forward to the matching GDSDK call.
 */
package com.cocos.game;

import android.os.Bundle;

import com.cocos.lib.CocosActivity;
import com.cocos.utils.EdgeToEdgeUtil;
import com.cocos.utils.GDSDKUtils;
import com.cocos.utils.StartupDiagnostics;
import com.cocos.utils.Utils;
import com.gd.sdk.GDSDK;
import com.gd.utils.ResLoader;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ironsource.mediationsdk.IronSource;
import com.tencent.bugly.crashreport.CrashReport;

public class AppActivity extends CocosActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come first, because the very next step already traces through StartupDiagnostics.
        StartupDiagnostics.initialize(this);
        StartupDiagnostics.traceSection("AppActivity#onCreate", () -> super.onCreate(savedInstanceState));
        StartupDiagnostics.traceSection("AppActivity#initCrashReporters", this::initCrashReporters);
        // Signalled only after the previous section has set up both crash reporters.
        StartupDiagnostics.onCrashReporterReady();
        StartupDiagnostics.traceSection("AppActivity#initEdgeToEdge", () -> EdgeToEdgeUtil.initialize(this));
        StartupDiagnostics.traceSection("AppActivity#initSDK", () -> {
            GDSDKUtils.shared().init(this, this);
            Utils.shared().init(this);
        });
    }

    private void initCrashReporters() {
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        // The Bugly app id is looked up by resource name through ResLoader.
        CrashReport.initCrashReport(getApplicationContext(), ResLoader.getString(this, "bugly_app_id"), false);
    }

    public void initIronSource() {
        IronSource.init(this, ResLoader.getString(this, "ironsource_app_key"));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only a gain of focus re-applies immersive mode; a loss leaves the window as it is.
        if (hasFocus) {
            EdgeToEdgeUtil.maintainImmersive(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        GDSDK.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GDSDK.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        GDSDK.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GDSDK.onStop(this);
    }

    @Override
    protected void onDestroy() {
        // GDSDK is told before the Cocos teardown, the reverse of the other callbacks, which call
        // super first.
        GDSDK.onDestroy(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The SDK sees the back press first; the activity handles it only when the SDK returns
        // false.
        if (!GDSDK.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
