// Stand-in for Sign in with Apple (Apple's web sign-in, which has no Android library to use here); plain: the device's one stand-in Apple ID signs in at once.
package com.apple.signin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public final class AppleSignIn {
    private static final String USER_ID = "001" + (UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE);

    public interface Callback {
        void onSuccess(String userId, String identityToken);

        void onFailure(String message);
    }

    public static void signIn(Activity activity, Callback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(USER_ID, UUID.randomUUID().toString()));
    }
}
