/*
 * Keeps a bounded, thread-safe timeline of labelled events. record stamps each label with uptime,
 * thread name and whether it ran on the main thread. It appends the entry to a shared deque under
 * a lock and drops the oldest entry when the deque is full. The dump methods copy the deque under
 * the same lock and format each entry with its offset from the oldest one.
 */
package com.cocos.utils;

import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * Lightweight ring-buffer for keeping track of key method calls or state changes.
 * <p>
 * Records a compact timeline of what happened right before a hang or ANR.
 * The buffer stores only a bounded number of entries so that the cost stays bounded.
 */
public final class MethodTrace {

    private static final String TAG = "MethodTrace";
    private static final int DEFAULT_CAPACITY = 512;

    /**
     * The constructor argument only sizes the initial array; the real bound is maxEntries, applied
     * by record and setMaxEntries.
     */
    private static final ArrayDeque<TraceEntry> BUFFER = new ArrayDeque<>(DEFAULT_CAPACITY);
    private static final Object LOCK = new Object();

    /**
     * Volatile so a toggle from any thread is seen by record without taking the lock.
     */
    private static volatile boolean enabled = true;
    private static volatile int maxEntries = DEFAULT_CAPACITY;

    private MethodTrace() {
    }

    public static void setEnabled(boolean on) {
        enabled = on;
        // Disabling also clears the buffer, so re-enabling later starts from an empty timeline.
        if (!on) {
            clear();
        }
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setMaxEntries(int capacity) {
        if (capacity <= 0) {
            Log.w(TAG, "setMaxEntries ignored: capacity must be > 0");
            return;
        }
        synchronized (LOCK) {
            maxEntries = capacity;
            // Shrinking drops the oldest entries first: cutting 512 entries to capacity 100 keeps
            // the newest 100.
            while (BUFFER.size() > maxEntries) {
                BUFFER.removeFirst();
            }
        }
    }

    public static void record(String label) {
        // Null or empty labels are dropped without any log.
        if (!enabled || TextUtils.isEmpty(label)) {
            return;
        }

        long now = SystemClock.elapsedRealtime();
        Thread thread = Thread.currentThread();
        TraceEntry entry = new TraceEntry(
                now,
                label,
                thread.getName(),
                thread == Looper.getMainLooper().getThread()
        );

        synchronized (LOCK) {
            // Evicting one entry before each add holds the size at maxEntries once it is reached.
            if (BUFFER.size() >= maxEntries) {
                BUFFER.removeFirst();
            }
            BUFFER.addLast(entry);
        }
    }

    public static void clear() {
        synchronized (LOCK) {
            BUFFER.clear();
        }
    }

    public static String dumpAsString() {
        List<TraceEntry> snapshot = snapshot();
        if (snapshot.isEmpty()) {
            return "<empty method trace>";
        }

        StringBuilder sb = new StringBuilder();
        sb.append("MethodTrace entries: ").append(snapshot.size()).append('\n');
        // Offsets are relative to the oldest entry kept, so entries at 1000 and 1250 print Δ0ms
        // and Δ250ms.
        long baseline = snapshot.get(0).timestampMs;
        for (TraceEntry entry : snapshot) {
            long delta = entry.timestampMs - baseline;
            sb.append('[')
                    .append(entry.timestampMs)
                    .append(" (Δ").append(delta).append("ms)] ")
                    .append(entry.threadName)
                    .append(entry.isMainThread ? " (main) " : " ")
                    .append(entry.label)
                    .append('\n');
        }
        return sb.toString();
    }

    public static List<String> dumpAsList() {
        List<TraceEntry> snapshot = snapshot();
        List<String> lines = new ArrayList<>(snapshot.size());
        // An empty buffer gives an empty list here, unlike the placeholder text from dumpAsString.
        long baseline = snapshot.isEmpty() ? 0 : snapshot.get(0).timestampMs;
        for (TraceEntry entry : snapshot) {
            long delta = entry.timestampMs - baseline;
            lines.add("[" + entry.timestampMs + " (Δ" + delta + "ms)] "
                    + entry.threadName
                    + (entry.isMainThread ? " (main) " : " ")
                    + entry.label);
        }
        return lines;
    }

    private static List<TraceEntry> snapshot() {
        synchronized (LOCK) {
            // The copy is made under the lock so formatting runs without blocking threads calling
            // record.
            return new ArrayList<>(BUFFER);
        }
    }

    private static final class TraceEntry {
        final long timestampMs;
        final String label;
        final String threadName;
        final boolean isMainThread;

        TraceEntry(long timestampMs, String label, String threadName, boolean isMainThread) {
            this.timestampMs = timestampMs;
            this.label = label;
            this.threadName = threadName;
            this.isMainThread = isMainThread;
        }
    }
}
