package com.gd.platform.pay.billingv3.service;

import com.alibaba.fastjson.JSON;
import com.gd.sdk.dto.GDGpPayItem;

import java.util.Map;

/**
 * The web pay page's "origin" purchase: buys the GDGpPayItem it is given (its JSON under
 * "GDGpPayItem") through Google Play, the same way as PayMainServices.
 */
public class BillingServices extends PayMainServices {

    @Override
    protected String itemId(Map<?, ?> params) {
        return JSON.parseObject((String) params.get("GDGpPayItem"), GDGpPayItem.class).getGameItemId();
    }
}
