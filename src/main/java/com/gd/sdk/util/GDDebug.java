/*
 * Debug logging that writes only while a persisted SDK debug flag is on, and reads that flag
 * through GDDebugSharedPreferences on every call. Each logging method takes a fresh stack trace
 * and stores the caller's file, method and line in static fields. createLog then formats those
 * fields, with an optional label held in methodMsg. Because this state is shared, the public
 * logging methods are synchronized, so capturing the caller and formatting happen together.
 * openDebug and closeDebug switch the flag, and all output goes to Log.e.
 */
package com.gd.sdk.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.gd.sdk.sp.GDDebugSharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class GDDebug
{
    private final static String TAG          = "GDSDK";
    /**
     * Caller details written by getMethodNames and read by createLog inside the same synchronized
     * call.
     */
    static String               className;
    static String               methodName;
    static int                  lineNumber;

    /**
     * Optional label placed before the message. debugs sets it, and the other logging methods
     * reset it to null so that createLog leaves it out.
     */
    static String               methodMsg = "";

    public static void openDebug(Context context)
    {
        GDDebugSharedPreferences sharedPreferences = new GDDebugSharedPreferences(
                context);
        sharedPreferences.setSDKDebug(true);
    }

    public static void closeDebug(Context context)
    {
        GDDebugSharedPreferences sharedPreferences = new GDDebugSharedPreferences(
                context);
        sharedPreferences.setSDKDebug(false);
        Toast.makeText(context, "debug is close", Toast.LENGTH_LONG).show();
    }

    public static synchronized void debug(Context context, String tag, Object msg)
    {
        if (!isDebug(context))
        {
            return;
        }
        methodMsg = null;
        // In this trace, index 0 is this method and index 1 is whoever called it, which is the
        // frame getMethodNames reads.
        StackTraceElement[] sts = new Throwable().getStackTrace();
        getMethodNames(sts);
        Log.e(tag, createLog(msg));
    }

    public static synchronized void debug(Context context, Object msg)
    {
        if (!isDebug(context))
        {
            return;
        }
        methodMsg = null;
        StackTraceElement[] sts = new Throwable().getStackTrace();
        getMethodNames(sts);
        Log.e(TAG, createLog(msg));
    }

    public static synchronized void debugs(Context context, String msg, Object[]... objects)
    {
        // Assigned before the flag check, so it labels every line this call writes.
        methodMsg = msg;
        if (!isDebug(context))
        {
            return;
        }
        StackTraceElement[] sts = new Throwable().getStackTrace();
        getMethodNames(sts);
        // Each vararg array is read as a name/value pair. {"uid", 42} logs "uid:42" and {"uid",
        // null} logs "uid is null". A one-element array uses its single element as both name and
        // value.
        for (Object[] arg : objects)
        {
            if (arg == null)
            {
                Log.e(TAG,createLog("args is null"));
            }else if (arg.length >= 2)
            {
                if (arg[1] == null)
                {
                    Log.e(TAG,createLog(arg[0] + " is null"));
                }else {
                    Log.e(TAG,createLog(arg[0] + ":" + arg[1].toString()));
                }
            }else {
                if (arg[0] == null)
                {
                    Log.e(TAG,createLog(arg[0] + " is null"));
                }else {
                    Log.e(TAG,createLog(arg[0] + ":" + arg[0].toString()));
                }
            }

        }
    }

    public static synchronized void debugUrl(Context context, String url,
            HashMap<String, String> parameters)
    {
        if (!isDebug(context))
        {
            return;
        }
        methodMsg = null;
        StackTraceElement[] sts = new Throwable().getStackTrace();
        getMethodNames(sts);
        if (!url.contains("?"))
        {
            url += "?";
        }
        StringBuilder stringBuilder = new StringBuilder(url);
        boolean isFirst = url.endsWith("?");
        if (parameters != null)
        {
            for (Map.Entry<String, String> entry : parameters.entrySet())
            {
                if (isFirst)
                {
                    stringBuilder.append(entry.getKey() + "=" + entry.getValue());
                }else {
                    stringBuilder.append("&" + entry.getKey() + "=" + entry.getValue());
                }
                isFirst = false;
            }
        }

        Log.e(TAG, createLog("请求链接: " + stringBuilder.toString()));
    }

    private static String createLog(Object msg)
    {
        // Produces "File.java: [method:line] msg". When methodMsg is non-empty, the label and a
        // full-width colon are inserted before msg.
        StringBuffer buffer = new StringBuffer();
        buffer.append(className);
        buffer.append(": [");
        buffer.append(methodName);
        buffer.append(":");
        buffer.append(lineNumber);
        buffer.append("]");
        if (!TextUtils.isEmpty(methodMsg))
        {
            buffer.append(" " + methodMsg + "：");
        }
        buffer.append(" " + msg);
        return buffer.toString();
    }

    private static void getMethodNames(StackTraceElement[] sts)
    {
        // Reads index 1 only, so the trace must be taken directly inside the public logging
        // method. getFileName gives the source file name, not the class name.
        className = sts[1].getFileName();
        methodName = sts[1].getMethodName();
        lineNumber = sts[1].getLineNumber();
    }

    private static boolean isDebug(Context context)
    {
        // A null context counts as debugging off. Otherwise a new preferences wrapper is built on
        // each call to read the flag.
        if (context == null)
        {
            return false;
        }
        GDDebugSharedPreferences sharedPreferences = new GDDebugSharedPreferences(
                context);
        if (!sharedPreferences.isSDKDebug())
        {
            return false;
        }
        return true;
    }
}
