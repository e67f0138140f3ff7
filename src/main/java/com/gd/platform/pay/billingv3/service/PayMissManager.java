package com.gd.platform.pay.billingv3.service;

import android.content.Context;

public class PayMissManager {

    public static PayMissManager getInstance(Context context) {
        return null;
    }

    public void query() {
    }
}
