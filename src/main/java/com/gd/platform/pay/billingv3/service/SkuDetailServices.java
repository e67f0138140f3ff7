/*
 * Fetches the backend item list on the IntentService's worker thread and prices it with Play's
 * product details. onHandleIntent starts GDPayAction.getLocalInfo with this service as the
 * observer. update then builds a list of product ids index by index from the reply, connects a new
 * BillingClient, and queries the INAPP details for those ids. Each detail found is mapped back to
 * its item's proItemid. Every path ends in exactly one report through GDController, either with
 * the price map or with a "getLocalInfoFail:" text; a disconnect is the only path that reports
 * nothing.
 */
package com.gd.platform.pay.billingv3.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.gd.core.GData;
import com.gd.platform.action.GDPayAction;
import com.gd.sdk.util.GDController;
import com.gd.sdk.util.GDResultCode;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * The local prices: the backend's items with their Play product ids, priced by Play's product
 * details, reported as result 25 ({game item id: Play's price}, or a text containing "Fail").
 */
public class SkuDetailServices extends IntentService implements Observer {

    /**
     * IntentService needs a public no-argument constructor; the name given here is the name of its
     * worker thread.
     */
    public SkuDetailServices() {
        super("SkuDetailServices");
    }

    public static void startAction(Context context) {
        // Each start runs onHandleIntent once, and each run sends its own backend request.
        context.startService(new Intent(context, SkuDetailServices.class));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        GDPayAction payAction = new GDPayAction(this);
        // This service is registered as the observer, so the backend reply arrives in update.
        payAction.addObserver(this);
        payAction.getLocalInfo();
    }

    @Override
    public void update(Observable observable, Object data) {
        GData gData = (GData) data;
        // The call fails when the request did not succeed or when its code is not 1000; the GData
        // message is added to the failure text.
        if (!gData.isSuccess() || (Integer) gData.getData().get("code") != 1000) {
            report("getLocalInfoFail: " + gData.getMessage());
            return;
        }
        // items and skus share indices: skus[i] holds the productId of items[i], and the price
        // mapping relies on that.
        final JSONArray items = (JSONArray) gData.getData().get("data");
        final List<String> skus = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            skus.add(items.getJSONObject(i).getString("productId"));
        }
        final BillingClient billingClient = BillingClient.newBuilder(this).setListener((result, purchases) -> {
        }).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    // For a setup response code n, the report reads "getLocalInfoFail: billing n".
                    report("getLocalInfoFail: billing " + billingResult.getResponseCode());
                    return;
                }
                SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skus).setType(BillingClient.SkuType.INAPP).build();
                billingClient.querySkuDetailsAsync(params, (result, details) -> {
                    // The connection is closed before the result is checked, so both the failure
                    // path and the success path release the client.
                    billingClient.endConnection();
                    if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        report("getLocalInfoFail: billing " + result.getResponseCode());
                        return;
                    }
                    JSONObject prices = new JSONObject();
                    for (SkuDetails sku : details) {
                        // indexOf returns the first item with that productId. If two items share a
                        // productId, only the first one's proItemid gets the price. Ids that Play
                        // does not return are simply left out. Example: the item {productId:"p1",
                        // proItemid:"g1"} with Play's price "$0.99" becomes {"g1":"$0.99"}.
                        prices.put(items.getJSONObject(skus.indexOf(sku.getSku())).getString("proItemid"), sku.getPrice());
                    }
                    report(prices.toJSONString());
                });
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    private void report(String json) {
        GDController.getInstance().handlerResult(GDResultCode.PAY_LOCAL_INFO, json);
    }
}
