/*
 * Shows the Facebook game-request dialog built from a GDFacebookInviteFrisContent and turns its
 * outcome into one FACEBOOK_INVITE result. init parses the content, creates the CallbackManager,
 * registers the callback and shows the dialog. The dialog's answer reaches that callback only
 * because onActivityResult forwards to the same manager. Success, cancel and error each build a
 * status result with inviteResult and end through finishWith.
 */
package com.gd.platform.activity;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;
import com.gd.core.GData;
import com.gd.platform.view.GDBaseActivity;
import com.gd.sdk.invite.GDFaceBookInviteFrisResult;
import com.gd.sdk.invite.GDFacebookInviteFrisContent;
import com.gd.sdk.util.GDResultCode;

public class GdFacebookInviteFriendsActivity extends GDBaseActivity {
    /**
     * Created in init before the dialog is shown; onActivityResult depends on it already being
     * set.
     */
    private CallbackManager callbackManager;

    @Override
    public void init() {
        GDFacebookInviteFrisContent content = JSON.parseObject(getIntent().getStringExtra("PROXY_INTENT_DATA"), GDFacebookInviteFrisContent.class);
        callbackManager = CallbackManager.Factory.create();
        GameRequestDialog requestDialog = new GameRequestDialog(this);
        requestDialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {
            @Override
            public void onSuccess(GameRequestDialog.Result result) {
                // Only a success adds the request id and the recipient ids from the dialog result.
                GDFaceBookInviteFrisResult inviteResult = inviteResult(GDFaceBookInviteFrisResult.Status.SUCCESS);
                inviteResult.setRequestId(result.getRequestId());
                inviteResult.setRecipients(result.getRequestRecipients());
                finishWith(inviteResult);
            }

            @Override
            public void onCancel() {
                finishWith(inviteResult(GDFaceBookInviteFrisResult.Status.CANCEL));
            }

            @Override
            public void onError(FacebookException error) {
                // Only the error case carries a message, taken from the exception.
                GDFaceBookInviteFrisResult inviteResult = inviteResult(GDFaceBookInviteFrisResult.Status.ERROR);
                inviteResult.setMessage(error.getMessage());
                finishWith(inviteResult);
            }
        });
        requestDialog.show(new GameRequestContent.Builder()
                .setTitle(content.getTitle())
                .setMessage(content.getMessage())
                .setRecipients(content.getRecipients())
                .build());
    }

    private static GDFaceBookInviteFrisResult inviteResult(GDFaceBookInviteFrisResult.Status status) {
        GDFaceBookInviteFrisResult inviteResult = new GDFaceBookInviteFrisResult();
        inviteResult.setStatus(status);
        return inviteResult;
    }

    private void finishWith(GDFaceBookInviteFrisResult inviteResult) {
        // Serializes the result to JSON, sends it and finishes, so each outcome produces exactly
        // one callback.
        handlerCallback(GDResultCode.FACEBOOK_INVITE, JSON.toJSONString(inviteResult));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result to the manager, which dispatches it to the callback registered in init;
        // without this call none of the three callbacks would run.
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
