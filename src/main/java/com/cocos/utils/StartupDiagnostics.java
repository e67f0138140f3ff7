/*
 * Times startup work and reports earlier ANR exits, all gated by one enabled flag read from
 * SharedPreferences. initialize stores the application context and the flag. Sections measured
 * with beginSection/endSection or traceSection are logged at a level chosen by duration, and the
 * slowest are sent to Crashlytics and Bugly. onCrashReporterReady starts MainThreadBlockWatcher.
 * On Android R and later it also has a single background thread look up recent ANR exit records,
 * report the newest unreported one with its trace, and save its timestamp so it is not sent twice.
 */
package com.cocos.utils;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Collects lightweight startup diagnostics and surfaces histories of ANR traces.
 * <p>
 * Usage:
 * 1. Call {@link #initialize(Context)} first.
 * 2. Once the crash reporting SDKs are ready, call {@link #onCrashReporterReady()}.
 * 3. Use {@link #traceSection(String, Runnable)} to wrap expensive startup look ups.
 * <p>
 * Instrumentation can be disabled via the "diagnostics_enabled" flag in the "anr_diagnostics"
 * SharedPreferences, which is read once during initialization.
 */
public final class StartupDiagnostics {

    private static final String TAG = "StartupDiagnostics";
    private static final String PREFS_NAME = "anr_diagnostics";
    private static final String PREF_KEY_ENABLED = "diagnostics_enabled";
    private static final String PREF_KEY_LAST_EXIT_TS = "last_exit_timestamp";
    private static final long SECTION_INFO_THRESHOLD_MS = 500L;
    private static final long SECTION_WARN_THRESHOLD_MS = 3000L;

    /**
     * Runs the historical ANR lookup off the caller's thread.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * Limit compared against the summed line lengths in readTrace.
     */
    private static final int MAX_TRACE_BYTES = 32 * 1024;

    private static volatile boolean initialized = false;
    /**
     * Defaults to true, so sections are timed even before initialize runs; initialize then
     * overwrites it from preferences.
     */
    private static volatile boolean enabled = true;
    private static Context applicationContext;

    private StartupDiagnostics() {
    }

    /**
     * Synchronized together with the initialized check, so only the first call reads preferences
     * and later calls, even with another context, change nothing.
     */
    public static synchronized void initialize(Context context) {
        if (initialized) {
            return;
        }
        applicationContext = context.getApplicationContext();
        enabled = readEnabledFlag(applicationContext);
        Log.i(TAG, "StartupDiagnostics initialized, enabled=" + enabled);
        initialized = true;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static long beginSection(String label) {
        if (!enabled) {
            // -1 marks an untimed section, and endSection skips any negative start.
            return -1;
        }
        return SystemClock.elapsedRealtime();
    }

    public static void endSection(String label, long startRealtime) {
        if (!enabled || startRealtime < 0) {
            return;
        }
        // Example: a start of 1000 and an end of 4200 give a cost of 3200, which is logged as a
        // warning and reported.
        long cost = SystemClock.elapsedRealtime() - startRealtime;
        logSection(label, cost);
    }

    public static void traceSection(String label, Runnable action) {
        if (!enabled) {
            // When disabled the action still runs, only without trace entries or timing.
            action.run();
            return;
        }
        MethodTrace.record("StartupDiagnostics#traceSection:start:" + label);
        long start = beginSection(label);
        try {
            action.run();
        } finally {
            endSection(label, start);
            MethodTrace.record("StartupDiagnostics#traceSection:end:" + label);
        }
    }

    /**
     * Should be invoked once the Crashlytics/Bugly SDKs have finished initialization.
     * Starts the main-thread block watcher and asynchronously checks for historical ANR traces.
     */
    public static void onCrashReporterReady() {
        // If initialize never ran, applicationContext is null and this does nothing, so initialize
        // must come first.
        if (!enabled || applicationContext == null) {
            return;
        }
        Log.i(TAG, "onCrashReporterReady: installing block watcher");
        MainThreadBlockWatcher.getInstance().start(applicationContext);
        collectHistoricalAnrTraceAsync(applicationContext);
    }

    private static boolean readEnabledFlag(Context context) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            return prefs.getBoolean(PREF_KEY_ENABLED, true);
        } catch (Throwable ignored) {
            Log.w(TAG, "readEnabledFlag failed", ignored);
            // A failed read leaves diagnostics on, the same as the preference default.
            return true;
        }
    }

    private static void logSection(String label, long costMs) {
        String message = label + " cost=" + costMs + "ms";
        // Bands: 3000 ms or more warns and reports, 500 to 2999 ms logs at info, and less logs at
        // debug only when the tag is loggable at DEBUG.
        if (costMs >= SECTION_WARN_THRESHOLD_MS) {
            Log.w(TAG, message);
            reportSlowSection(label, message);
        } else if (costMs >= SECTION_INFO_THRESHOLD_MS) {
            Log.i(TAG, message);
        } else if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, message);
        }
    }

    private static void reportSlowSection(String label, String message) {
        try {
            FirebaseCrashlytics.getInstance().log(message);
        } catch (Throwable error) {
            Log.w(TAG, "record slow section to Crashlytics failed", error);
        }
        try {
            CrashReport.postException(8, "StartupSlowCall", label, message, null);
        } catch (Throwable error) {
            Log.w(TAG, "record slow section to Bugly failed", error);
        }
    }

    private static void collectHistoricalAnrTraceAsync(Context context) {
        // getHistoricalProcessExitReasons exists only from Android R, so older devices skip the
        // lookup.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return;
        }
        EXECUTOR.execute(() -> collectHistoricalAnrTrace(context));
    }

    private static void collectHistoricalAnrTrace(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) {
                return;
            }

            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            long lastReported = prefs.getLong(PREF_KEY_LAST_EXIT_TS, 0);
            // A null package name asks for this app's own records, pid 0 matches any process, and
            // at most 5 records come back.
            List<ApplicationExitInfo> infos = am.getHistoricalProcessExitReasons(
                    null,
                    0,
                    5
            );
            if (infos == null || infos.isEmpty()) {
                return;
            }
            for (ApplicationExitInfo info : infos) {
                if (info == null || info.getReason() != ApplicationExitInfo.REASON_ANR) {
                    continue;
                }
                // The stored timestamp acts as a high-water mark: records at or before it were
                // handled on an earlier run.
                if (info.getTimestamp() <= lastReported) {
                    continue;
                }
                String summary = buildExitSummary(info);
                // The MethodTrace text comes from the current process, not from the process that
                // hit the ANR.
                summary = summary + '\n' + MethodTrace.dumpAsString();
                Log.w(TAG, summary);
                try {
                    FirebaseCrashlytics.getInstance().log(summary);
                } catch (Throwable error) {
                    Log.w(TAG, "report historical ANR to Crashlytics failed", error);
                }
                try {
                    CrashReport.postException(8, "HistoricalANR", "timestamp=" + info.getTimestamp(), summary, null);
                } catch (Throwable error) {
                    Log.w(TAG, "report historical ANR to Bugly failed", error);
                }
                // The break means at most one ANR is reported per call; any older unreported ANR
                // has a smaller timestamp, so later runs skip it too.
                prefs.edit().putLong(PREF_KEY_LAST_EXIT_TS, info.getTimestamp()).apply();
                break;
            }
        } catch (Throwable error) {
            // A failure here, including an IOException from reading the trace, happens before the
            // timestamp is saved, so the same record is tried again next time.
            Log.w(TAG, "collectHistoricalAnrTrace failed", error);
        }
    }

    private static String buildExitSummary(ApplicationExitInfo info) throws IOException {
        StringBuilder sb = new StringBuilder();
        sb.append("Historical ANR at ")
                .append(info.getTimestamp())
                .append(", reason=")
                .append(info.getReason())
                .append(", status=")
                .append(info.getStatus())
                .append('\n');
        sb.append(readTrace(info));
        return sb.toString();
    }

    private static String readTrace(ApplicationExitInfo info) throws IOException {
        // A null stream means the system kept no trace for this exit.
        InputStream stream = info.getTraceInputStream();
        if (stream == null) {
            return "<no trace>\n";
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
            StringBuilder builder = new StringBuilder();
            String line;
            int totalBytes = 0;
            // The loop stops once the summed line lengths reach MAX_TRACE_BYTES; newlines are not
            // counted, and the line that crosses the limit is kept whole.
            while (totalBytes < MAX_TRACE_BYTES && (line = reader.readLine()) != null) {
                builder.append(line).append('\n');
                totalBytes += line.length();
            }
            // One extra readLine checks for leftover content, and the text is marked truncated if
            // any remains.
            if (reader.readLine() != null) {
                builder.append("... (truncated)\n");
            }
            return builder.toString();
        }
    }
}
