package com.gd.platform.pay.billingv3.service;

import android.content.Context;

public class PayMissManager {

    private static PayMissManager instance;

    public static synchronized PayMissManager getInstance(Context context) {
        if (instance == null) {
            instance = new PayMissManager();
        }
        return instance;
    }

    public void query() {
    }
}
