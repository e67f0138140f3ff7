/*
 * Checks that exits recorded as ANRs are reported to Bugly and Crashlytics with no repeats. The
 * test seeds one exit record through Robolectric's ActivityManager shadow and launches the game
 * activity. It then calls StartupDiagnostics.onCrashReporterReady, adds a second record, calls it
 * again and polls the CrashReport.POSTED entries. Each record must be posted exactly once, so the
 * second call is expected to post only the record not seen before.
 */
package com.cocos.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;

import com.cocos.game.AppActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager.ApplicationExitInfoBuilder;

import java.io.ByteArrayInputStream;

import stub.Host;

@RunWith(RobolectricTestRunner.class)
public class StartupDiagnosticsTest {

    @Test
    public void aHistoricalAnrIsReportedOnce() throws Exception {
        // POSTED is static, so it is cleared first; otherwise it would still hold posts from
        // earlier tests in the same process.
        CrashReport.POSTED.clear();
        addAnr(1000);
        Host.launch(AppActivity.class);
        StartupDiagnostics.onCrashReporterReady();
        addAnr(2000);
        StartupDiagnostics.onCrashReporterReady();
        long end = System.currentTimeMillis() + 5000;
        // The posts may arrive after onCrashReporterReady returns, so this polls every 20 ms and
        // stops when the timestamp 2000 post appears or after five seconds.
        while (reports("timestamp=2000") == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(1, reports("timestamp=2000"));
        // A count of exactly one for the 1000 record shows the second call did not post it again.
        assertEquals(1, reports("timestamp=1000"));
        // The log carries ApplicationExitInfo.REASON_ANR, whose value is 6, and the trace text
        // read from the record's trace stream.
        assertTrue(FirebaseCrashlytics.LOGS.stream().anyMatch(log -> log.startsWith("Historical ANR at 1000, reason=6") && log.contains("\"main\" prio=5\n")));
    }

    private static void addAnr(long timestamp) {
        ActivityManager am = RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class);
        shadowOf(am).addApplicationExitInfo(ApplicationExitInfoBuilder.newBuilder()
                .setReason(ApplicationExitInfo.REASON_ANR)
                .setTimestamp(timestamp)
                .setTraceInputStream(new ByteArrayInputStream("\"main\" prio=5\n".getBytes()))
                .build());
    }

    /**
     * Counts posts tagged HistoricalANR whose second element equals message, holding POSTED's
     * monitor while streaming over it.
     */
    private static long reports(String message) {
        synchronized (CrashReport.POSTED) {
            return CrashReport.POSTED.stream().filter(post -> post.get(0).equals("HistoricalANR") && post.get(1).equals(message)).count();
        }
    }
}
