/*
 * Runs the server requests for every action. A subclass builds its form and calls post with a
 * request type, a URL and an optional parser. post adds the game code and machine id and sends the
 * form from a shared thread pool. It turns the JSON reply into a result map and hands a GData to
 * deliver, which notifies the observers on the main looper. Each post ends in one deliver call,
 * whether the request worked or threw an exception.
 */
package com.gd.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gd.platform.app.GDAppInfo;
import com.gd.sdk.util.GDSDKConfig;
import com.gd.utils.ResLoader;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The base of every action: posts form parameters to a server path on a background thread and
 * notifies the observers on the main thread with a GData.
 */
public abstract class GDBaseAction extends Observable {
    /**
     * One cached pool shared by all actions: idle threads are reused, and new ones are made when
     * requests overlap.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper, so deliver reaches observers on the UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final Context context;

    /** Fills the result map with the parsed objects that the screens read from the reply. */
    public interface Parser {
        void parse(JSONObject reply, HashMap<String, Object> result);
    }

    public GDBaseAction(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** Posts with the game code and machine id added; a code 1000 reply goes through the parser. */
    protected void post(final int requestType, final String url, final Map<String, String> params, final Parser parser) {
        // Copied so the caller's map is left untouched; the two keys put next overwrite any the
        // caller passed under the same names.
        final Map<String, String> form = new HashMap<>(params);
        form.put("gameCode", GDSDKConfig.getInstance(context).getGameCode());
        form.put("machineId", GDAppInfo.getInstance().getMachineID(context));
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                GData gData;
                try {
                    JSONObject reply = JSON.parseObject(request(url, form));
                    HashMap<String, Object> result = new HashMap<>();
                    result.put("code", reply.getInteger("code"));
                    result.put("message", reply.getString("message"));
                    result.put("data", reply.get("data"));
                    // The parser runs only for code 1000, so it can expect the success shape of
                    // "data"; replies with other codes keep just code, message and data.
                    if (parser != null && reply.getIntValue("code") == 1000) {
                        parser.parse(reply, result);
                    }
                    // success is true whenever a reply was parsed, even with a code other than
                    // 1000, so observers must check "code" themselves.
                    gData = new GData(requestType, true, result, reply.getString("message"));
                } catch (Exception e) {
                    // Any exception, whether from the connection, the JSON parse or the parser,
                    // gives success false, an empty map and the localized network-failure text.
                    gData = new GData(requestType, false, new HashMap<String, Object>(), ResLoader.getString(context, "gd_network_fail"));
                }
                deliver(gData);
            }
        });
    }

    /** Notifies the observers on the main thread. */
    protected void deliver(final GData gData) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // Observable.notifyObservers does nothing unless setChanged was called first.
                setChanged();
                notifyObservers(gData);
            }
        });
    }

    /**
     * Builds a URL-encoded form body and POSTs it, returning the reply body as UTF-8 text; for
     * example {name: "a b", skip: null} gives the body name=a+b, with pairs in the map's iteration
     * order.
     */
    public static String request(String url, Map<String, String> form) throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : form.entrySet()) {
            // Null values are left out of the body entirely rather than sent empty.
            if (entry.getValue() == null) {
                continue;
            }
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // 15-second limits on both connecting and reading, so a stalled server ends in an
        // exception that post reports as a failure.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        // getInputStream throws for an error status such as 404, which also lands in post's
        // failure path.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at the end of the stream, which stops the loop.
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
