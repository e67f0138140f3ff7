// Stand-in for the Facebook SDK's GameRequestDialog (not available from Maven Central); plain: the signed-in stand-in user sends the request at once.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.GameRequestContent;

import java.util.List;

/**
 * Unlike the real dialog, shows nothing, never cancels and ignores its Activity; show posts an
 * error without a current token, else success with a counter-numbered id.
 */
public class GameRequestDialog {
    private static int requests;
    private FacebookCallback<Result> callback;

    public GameRequestDialog(Activity activity) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
        this.callback = callback;
    }

    public void show(GameRequestContent content) {
        FacebookCallback<Result> callback = this.callback;
        new Handler(Looper.getMainLooper()).post(() -> {
            AccessToken token = AccessToken.getCurrentAccessToken();
            if (token == null) {
                callback.onError(new FacebookException("no signed-in Facebook user"));
            } else {
                callback.onSuccess(new Result(token.getUserId() + "_request_" + ++requests, content.getRecipients()));
            }
        });
    }

    public static final class Result {
        private final String requestId;
        private final List<String> requestRecipients;

        public Result(String requestId, List<String> requestRecipients) {
            this.requestId = requestId;
            this.requestRecipients = requestRecipients;
        }

        public String getRequestId() {
            return requestId;
        }

        public List<String> getRequestRecipients() {
            return requestRecipients;
        }
    }
}
