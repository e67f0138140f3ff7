// Stand-in for the AppsFlyer SDK's LinkGenerator (not available from Maven Central); plain, no network:
// the link is the OneLink template set on AppsFlyerLib with the given channel and parameters in its query.
package com.appsflyer.share;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.appsflyer.AppsFlyerLib;

import java.util.LinkedHashMap;
import java.util.Map;

public class LinkGenerator {
    public interface ResponseListener {
        void onResponse(String link);

        void onResponseError(String error);
    }

    private final Map<String, String> parameters = new LinkedHashMap<>();
    private String channel;

    public LinkGenerator setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public LinkGenerator addParameter(String key, String value) {
        parameters.put(key, value);
        return this;
    }

    public void generateLink(Context context, final ResponseListener listener) {
        final String oneLinkId = AppsFlyerLib.getInstance().getAppInviteOneLink();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (oneLinkId == null || oneLinkId.isEmpty()) {
                    listener.onResponseError("no OneLink template set");
                    return;
                }
                // Built locally on the fixed onelink.example host with the template id as path,
                // unlike the SDK, whose links use the app's own OneLink domain.
                Uri.Builder link = Uri.parse("https://onelink.example/" + oneLinkId).buildUpon();
                link.appendQueryParameter("af_channel", channel);
                for (Map.Entry<String, String> parameter : parameters.entrySet()) {
                    link.appendQueryParameter(parameter.getKey(), parameter.getValue());
                }
                listener.onResponse(link.build().toString());
            }
        });
    }
}
