/*
 * Runs a heartbeat loop on its own HandlerThread to spot a stalled main thread. Each round posts
 * an acknowledgement onto the main looper and, one timeout later, checks from the worker whether
 * that acknowledgement has run. A missed round calls handleBlock, which rate-limits reports and
 * builds a message from main's current stack and the MethodTrace timeline. It sends that message
 * to Logcat, Crashlytics and Bugly, then logs a dump of every thread. The counters and last report
 * time are atomics because the main and worker threads both touch them, and start must run before
 * any scheduling.
 */
package com.cocos.utils;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Lightweight watcher that detects long-running (ANR-like) operations on the main thread.
 * It posts heartbeat jobs from a dedicated worker thread and waits for them to be acknowledged
 * on the main thread. If a heartbeat is not acknowledged within the configured timeout,
 * the watcher captures and reports the current main-thread stack trace.
 */
public final class MainThreadBlockWatcher {

    private static final String TAG = "MainThreadBlockWatcher";
    private static final long DEFAULT_TIMEOUT_MS = 5_000L;
    /**
     * Minimum gap between reports, so a block lasting several 5 s windows produces one report per
     * 15 s rather than one per round.
     */
    private static final long MIN_REPORT_INTERVAL_MS = 15_000L;

    private static final MainThreadBlockWatcher INSTANCE = new MainThreadBlockWatcher();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AtomicBoolean started = new AtomicBoolean(false);
    private final AtomicLong heartbeat = new AtomicLong(0);
    /**
     * Highest tick the main thread has processed; it only trails heartbeat, and a value below the
     * round's tick means that round was missed.
     */
    private final AtomicLong acknowledged = new AtomicLong(0);
    /**
     * Uptime in elapsedRealtime ms of the last report, with 0 meaning no report has been made yet.
     */
    private final AtomicLong lastReportElapsed = new AtomicLong(0);

    private Handler workerHandler;
    private HandlerThread workerThread;
    private long timeoutMs = DEFAULT_TIMEOUT_MS;

    private MainThreadBlockWatcher() {
    }

    public static MainThreadBlockWatcher getInstance() {
        return INSTANCE;
    }

    public void start(Context context) {
        start(context, DEFAULT_TIMEOUT_MS);
    }

    public void start(Context context, long timeoutMs) {
        if (context == null) {
            return;
        }
        // compareAndSet lets exactly one caller through even when start races on several threads,
        // and later calls keep the first timeout.
        if (!started.compareAndSet(false, true)) {
            Log.i(TAG, "start ignored: already started");
            return;
        }

        // Written before workerThread.start(), so the worker sees this value when it runs the
        // delayed checks.
        this.timeoutMs = timeoutMs;
        workerThread = new HandlerThread("MainThreadBlockWatcher");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());

        Log.i(TAG, "MainThreadBlockWatcher started, timeout=" + timeoutMs + "ms");
        // Only the application context is captured by the endlessly re-posted callbacks, so an
        // Activity passed in is not held by them.
        scheduleNext(context.getApplicationContext());
    }

    private void scheduleNext(Context context) {
        // Example: round 3 posts acknowledged.set(3) to main; if main never gets to it, the worker
        // finds acknowledged still at 2 after 5000 ms and treats it as a block.
        final long tick = heartbeat.incrementAndGet();
        mainHandler.post(() -> acknowledged.set(tick));
        workerHandler.postDelayed(() -> {
            long handled = acknowledged.get();
            // The check runs on the worker, so it still fires while main is stuck; queued
            // acknowledgements from skipped rounds run in order once main frees up.
            if (handled < tick) {
                handleBlock(context);
            }
            // Always schedule the next heartbeat so the watcher keeps monitoring.
            scheduleNext(context);
        }, timeoutMs);
    }

    private void handleBlock(Context context) {
        MethodTrace.record("MainThreadBlockWatcher#handleBlock");
        long now = SystemClock.elapsedRealtime();
        long last = lastReportElapsed.get();
        // Example: a report at uptime 100000 suppresses later ones until 115000, so blocks seen at
        // 105000 and 110000 are dropped.
        if (last != 0 && now - last < MIN_REPORT_INTERVAL_MS) {
            // Debounce duplicate reports to avoid log spam.
            return;
        }
        lastReportElapsed.set(now);

        Thread mainThread = Looper.getMainLooper().getThread();
        // Taken from the worker at check time, so it shows where main is now, which may be later
        // than where the stall began.
        StackTraceElement[] stack = mainThread.getStackTrace();
        String stackText = buildStackTrace(stack);
        StringBuilder message = new StringBuilder()
                .append("Main thread blocked for >= ")
                .append(timeoutMs)
                .append(" ms (")
                .append(now)
                .append("ms since boot)\n")
                .append(stackText);
        message.append('\n').append(MethodTrace.dumpAsString());
        String formatted = message.toString();
        Log.e(TAG, "Main thread block detected\n" + formatted);
        reportToCrashlytics(stack, formatted);
        reportToBugly(formatted);

        // Log the entire thread dump for deeper investigation.
        dumpAllStacks();
    }

    private void reportToCrashlytics(StackTraceElement[] stack, String formatted) {
        try {
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            crashlytics.log(formatted);
            RuntimeException evt = new RuntimeException("Main thread blocked >= " + timeoutMs + "ms");
            // The recorded exception carries the main thread's frames instead of this worker
            // method's frames.
            evt.setStackTrace(stack);
            crashlytics.recordException(evt);
        } catch (Throwable error) {
            // Any reporting failure is only logged, so the caller on the worker still reschedules
            // the next heartbeat.
            Log.w(TAG, "reportToCrashlytics failed", error);
        }
    }

    private void reportToBugly(String formatted) {
        try {
            CrashReport.postException(8, "MainThreadBlock", "block", formatted, null);
        } catch (Throwable error) {
            Log.w(TAG, "reportToBugly failed", error);
        }
    }

    private void reportToGame(String formatted) {
    }

    private void dumpAllStacks() {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("=== Thread dump ===\n");
            Map<Thread, StackTraceElement[]> stacks = Thread.getAllStackTraces();
            for (Map.Entry<Thread, StackTraceElement[]> entry : stacks.entrySet()) {
                Thread thread = entry.getKey();
                sb.append('*')
                        .append(thread.getName())
                        .append(" (id=")
                        .append(thread.getId())
                        .append(", state=")
                        .append(thread.getState())
                        .append(")\n");
                sb.append(buildStackTrace(entry.getValue()));
            }
            Log.e(TAG, sb.toString());
        } catch (Throwable error) {
            Log.w(TAG, "dumpAllStacks failed", error);
        }
    }

    /**
     * A null or empty array yields a placeholder line, so a report never has a blank stack
     * section.
     */
    private String buildStackTrace(StackTraceElement[] stack) {
        if (stack == null || stack.length == 0) {
            return "  <empty stack>\n";
        }
        StringBuilder sb = new StringBuilder();
        for (StackTraceElement element : stack) {
            sb.append("  at ").append(element.toString()).append('\n');
        }
        return sb.toString();
    }
}
