// Stand-in for the Google Play Billing Library's SkuDetails (an AAR on Google's Maven, not on Maven Central); plain, only the members this project calls.
package com.android.billingclient.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class SkuDetails {
    private final JSONObject json;

    public SkuDetails(String jsonSkuDetails) {
        json = JSON.parseObject(jsonSkuDetails);
    }

    public String getSku() {
        return json.getString("productId");
    }

    public String getPrice() {
        return json.getString("price");
    }
}
