/*
 * Runs an invite reward check on the IntentService's worker thread. startActionReward puts the
 * server code in an intent. onHandleIntent then reads the logged-in user, loads the role saved for
 * that user and sends the three through GDInviteRewardAction. The observer clears GDApiCallUtil's
 * isInvitationRewardsCall flag and reports a pass or fail to GDSDK.sInvitationRewardsListener.
 */
package com.gd.sdk.appsflyer.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.gd.core.GData;
import com.gd.platform.action.GDInviteRewardAction;
import com.gd.platform.app.GDAppInfo;
import com.gd.sdk.GDLib;
import com.gd.sdk.GDSDK;
import com.gd.sdk.dto.GDRoleIdInfo;
import com.gd.sdk.util.GDApiCallUtil;

import java.util.Observable;
import java.util.Observer;

/**
 * Asks the backend's invite reward path for the logged-in user's role on the server, then tells
 * GDSDK.sInvitationRewardsListener whether the reward check passed.
 */
public class GDActiveInviteService extends IntentService {

    public GDActiveInviteService() {
        super("GDActiveInviteService");
    }

    public static void startActionReward(Context context, String serverCode) {
        Intent intent = new Intent(context, GDActiveInviteService.class);
        intent.putExtra("serverCode", serverCode);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The role lookup on the next line is keyed by this user id, so a user must be logged in
        // and must have a saved role.
        String userId = GDLib.getInstance().getUserInfo(this).getUserid();
        GDRoleIdInfo roleIdInfo = GDAppInfo.getInstance().getRoleInfo(this, userId);
        GDInviteRewardAction action = new GDInviteRewardAction(getApplicationContext());
        action.addObserver(new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                GData gData = (GData) data;
                // The flag is cleared before the listener runs, whether the reward passed or not.
                GDApiCallUtil.getInstance().isInvitationRewardsCall = false;
                // The check passes only when the request succeeded and the payload's code is 1000;
                // a code such as 1001 reports false.
                GDSDK.sInvitationRewardsListener.onRewardResult(gData.isSuccess() && (Integer) gData.getData().get("code") == 1000);
            }
        });
        // The server code comes from the intent extra that startActionReward set.
        action.reward(intent.getStringExtra("serverCode"), roleIdInfo.getRoleId(), roleIdInfo.getRoleName());
    }
}
