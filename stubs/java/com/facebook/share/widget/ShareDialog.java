// Stand-in for the Facebook SDK's ShareDialog (not available from Maven Central); plain: the signed-in stand-in user posts at once, or cancels when a test sets the switch.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShareDialog {
    // What the stand-in user posted, in order; cancel makes the user close the dialog instead.
    public static final List<ShareContent> POSTED = Collections.synchronizedList(new ArrayList<>());
    public static volatile boolean cancel;
    private static int posts;
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public void show(ShareContent content) {
        FacebookCallback<Sharer.Result> callback = this.callback;
        new Handler(Looper.getMainLooper()).post(() -> {
            AccessToken token = AccessToken.getCurrentAccessToken();
            if (cancel) {
                callback.onCancel();
            } else if (token == null) {
                callback.onError(new FacebookException("no signed-in Facebook user"));
            } else {
                POSTED.add(content);
                callback.onSuccess(new Sharer.Result(token.getUserId() + "_" + ++posts));
            }
        });
    }
}
