/*
 * Opens Facebook's share dialog for the bitmap in GDSDK.sFacebookShareBitmap as soon as the screen
 * initializes. The result is reported once under GDResultCode.FACEBOOK_SHARE_IMAGE as "1" for
 * success, "2" for cancel or "3" for error, and then the screen closes. Facebook delivers its
 * result through onActivityResult, which must pass it on to callbackManager, or none of the three
 * callbacks runs. The base class's request and click hooks are left empty because this screen
 * sends no requests and has no buttons.
 */
package com.gd.sdk.activity;

import android.content.Intent;
import android.view.View;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.gd.core.GData;
import com.gd.platform.view.GDBaseActivity;
import com.gd.sdk.GDSDK;
import com.gd.sdk.util.GDDebug;
import com.gd.sdk.util.GDResultCode;

public class GdFacebookImageShareActivity extends GDBaseActivity {
    private CallbackManager callbackManager;

    @Override
    public void init() {
        // The manager must exist before the dialog registers its callback, and before
        // onActivityResult forwards anything to it.
        callbackManager = CallbackManager.Factory.create();
        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                GDDebug.debug(GdFacebookImageShareActivity.this, "facebook image share, onSuccess, postId:" + result.getPostId());
                shareResult(1);
            }

            @Override
            public void onCancel() {
                shareResult(2);
            }

            @Override
            public void onError(FacebookException error) {
                GDDebug.debug(GdFacebookImageShareActivity.this, "facebook image share, onError:" + error.getMessage());
                shareResult(3);
            }
        });
        // The bitmap comes from a static field, so it must be set before this activity starts.
        SharePhoto photo = new SharePhoto.Builder().setBitmap(GDSDK.sFacebookShareBitmap).build();
        shareDialog.show(new SharePhotoContent.Builder().addPhoto(photo).build());
    }

    private void shareResult(int code) {
        handlerCallback(GDResultCode.FACEBOOK_SHARE_IMAGE, String.valueOf(code));
        // finish runs after the callback, so each outcome reports exactly once and then closes the
        // screen.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This forwarding is what triggers onSuccess, onCancel or onError; without it no result
        // would be reported and the screen would stay open.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void bindListener() {
    }

    @Override
    public void requestSuccess(GData gData) {
    }

    @Override
    public void requestFail(GData gData) {
    }

    @Override
    public void onClick(View v) {
    }
}
