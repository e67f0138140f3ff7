package com.gd.platform.pay.billingv3.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public class SkuDetailServices extends IntentService {

    public SkuDetailServices() {
        super("SkuDetailServices");
    }

    public static void startAction(Context context) {
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }
}
