// Stand-in for Google Sign-In (play-services-auth, not available from Maven Central); plain: the device's one stand-in Google account signs in at once.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public final class GoogleSignIn {
    private static final String ACCOUNT_ID = "g" + (UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE);

    public interface Callback {
        void onSuccess(String accountId, String idToken);

        void onError(String message);
    }

    public static void signIn(Activity activity, Callback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(ACCOUNT_ID, UUID.randomUUID().toString()));
    }
}
