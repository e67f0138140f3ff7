package com.gd.sdk.appsflyer.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public class GDActiveInviteService extends IntentService {

    public GDActiveInviteService() {
        super("GDActiveInviteService");
    }

    public static void startActionReward(Context context, String serverCode) {
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }
}
