// Stand-in for the LINE SDK's login (not available from Maven Central); plain: the device's one stand-in LINE user signs in at once.
package com.linecorp.linesdk.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public final class LineLoginApi {
    private static final String USER_ID = "U" + UUID.randomUUID().toString().replace("-", "");

    public interface Callback {
        void onSuccess(String userId, String accessToken);

        void onError(String message);
    }

    public static void login(Activity activity, String channelId, Callback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(USER_ID, UUID.randomUUID().toString()));
    }
}
