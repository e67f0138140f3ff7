// Stand-in for Twitter Kit's TwitterAuthClient (not available from Maven Central); plain: the device's one stand-in Twitter user signs in at once.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class TwitterAuthClient {
    private static final String USER_ID = Long.toString(UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE);

    public interface Callback {
        void success(String userId, String authToken);

        void failure(String message);
    }

    public void authorize(Activity activity, Callback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.success(USER_ID, UUID.randomUUID().toString()));
    }
}
