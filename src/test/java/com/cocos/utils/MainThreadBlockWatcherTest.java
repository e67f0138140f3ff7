package com.cocos.utils;

import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.cocos.game.AppActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stub.Host;

// A sandbox of its own: Robolectric stops background loopers after each test, while the watcher
// starts once per process.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class MainThreadBlockWatcherTest {

    @Test
    public void aBlockedMainThreadIsReportedToCrashlyticsAndBugly() throws Exception {
        Host.launch(AppActivity.class);
        long end = System.currentTimeMillis() + 5000;
        // The main thread (this one) sleeps on the clock without running its queue.
        while (!reported() && System.currentTimeMillis() < end) {
            SystemClock.sleep(6000);
            Thread.sleep(50);
        }
        assertTrue(reported());
        assertTrue(FirebaseCrashlytics.LOGS.stream().anyMatch(log -> log.startsWith("Main thread blocked for >= 5000 ms")));
        assertTrue(FirebaseCrashlytics.EXCEPTIONS.stream().anyMatch(e -> e.getMessage().equals("Main thread blocked >= 5000ms")));
    }

    private static boolean reported() {
        return CrashReport.POSTED.stream().anyMatch(post -> post.get(0).equals("MainThreadBlock"));
    }
}
