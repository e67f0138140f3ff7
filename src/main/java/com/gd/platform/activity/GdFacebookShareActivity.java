/*
 * Opens the Facebook share dialog for a link taken from GDShareFacebookContent and reports the
 * outcome to the game as a FACEBOOK_SHARE result of 1 for success, 2 for cancel or 3 for error.
 * The CallbackManager created in init receives the dialog's answer through onActivityResult and
 * passes it to the registered callback. Each callback ends in shareResult, which sends the code
 * and finishes.
 */
package com.gd.platform.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.gd.core.GData;
import com.gd.platform.view.GDBaseActivity;
import com.gd.sdk.share.GDShareFacebookContent;
import com.gd.sdk.util.GDDebug;
import com.gd.sdk.util.GDResultCode;

public class GdFacebookShareActivity extends GDBaseActivity {
    private CallbackManager callbackManager;

    @Override
    public void init() {
        GDShareFacebookContent content = JSON.parseObject(getIntent().getStringExtra("PROXY_INTENT_DATA"), GDShareFacebookContent.class);
        callbackManager = CallbackManager.Factory.create();
        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                // The post id and the error message go only to the debug log; the game receives
                // just the number.
                GDDebug.debug(GdFacebookShareActivity.this, "facebook share, onSuccess, postId:" + result.getPostId());
                shareResult(1);
            }

            @Override
            public void onCancel() {
                shareResult(2);
            }

            @Override
            public void onError(FacebookException error) {
                GDDebug.debug(GdFacebookShareActivity.this, "facebook share, onError:" + error.getMessage());
                shareResult(3);
            }
        });
        // Only the link URL from the content is put into the share.
        shareDialog.show(new ShareLinkContent.Builder().setContentUrl(Uri.parse(content.getLinkUrl())).build());
    }

    private void shareResult(int code) {
        // Sent as a decimal string, e.g. "2" for a cancel.
        handlerCallback(GDResultCode.FACEBOOK_SHARE, String.valueOf(code));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding the share callbacks would never fire and the activity would
        // never finish.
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
