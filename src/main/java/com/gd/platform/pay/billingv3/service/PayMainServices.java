/*
 * Runs one purchase as a chain of callbacks, each step started by the previous reply. init creates
 * the backend order; the 704 reply connects the billing client and queries the product; launch
 * opens the Play purchase; onPurchasesUpdated sends the purchase to the backend; that reply
 * consumes it and reports success. order, purchase and proItemid carry state between steps and are
 * each set before the step that reads them. Every failure goes through fail, and onDestroy closes
 * the billing connection.
 */
package com.gd.platform.pay.billingv3.service;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.gd.core.GData;
import com.gd.platform.action.GDPayAction;
import com.gd.platform.util.GDToast;
import com.gd.platform.view.GDBaseActivity;
import com.gd.sdk.GDLib;
import com.gd.sdk.util.GDResultCode;
import com.gd.utils.ResLoader;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Buys one item through Google Play: the order at the backend, the Play purchase, the backend's
 * crediting of it, then the consumption. Reports result 3 ("cancel", or state / point /
 * gdOrderId / gdItemId / ad_currency / ad_amount) and 30 when it closes.
 */
public class PayMainServices extends GDBaseActivity implements PurchasesUpdatedListener {

    private GDPayAction payAction;
    private BillingClient billingClient;
    /**
     * The game item id from the launch data; echoed back as gdItemId.
     */
    private String proItemid;
    /**
     * The backend order from the 704 reply: its productId picks the Play product, and its orderId
     * goes into the flow and the pay request.
     */
    private JSONObject order;
    /**
     * The first purchase of the latest update; its token is consumed after the backend credits it.
     */
    private Purchase purchase;

    @Override
    public void init() {
        // Launch data must be a Map under PROXY_INTENT_DATA; itemId reads from it.
        Map<?, ?> params = (Map<?, ?>) getIntent().getSerializableExtra("PROXY_INTENT_DATA");
        proItemid = itemId(params);
        if (TextUtils.isEmpty(proItemid)) {
            fail(ResLoader.getString(this, "gd_gp_pay_failed"));
            return;
        }
        // The billing library requires enablePendingPurchases before build; connecting waits for
        // the order reply.
        billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();
        // The reply comes to requestSuccess as type 704.
        payAction.createOrder(proItemid, (String) params.get("extend_data"));
    }

    /** The game's item id in the launch data. */
    protected String itemId(Map<?, ?> params) {
        // The default reads proItemid; BillingServices reads the id from the GDGpPayItem JSON
        // instead.
        return (String) params.get("proItemid");
    }

    @Override
    public void bindListener() {
    }

    @Override
    public void requestSuccess(GData gData) {
        // A code other than 1000 fails the whole flow, for the order and the pay reply alike.
        if ((Integer) gData.getData().get("code") != 1000) {
            fail(gData.getMessage());
        } else if (gData.getRequestType() == 704) {
            order = (JSONObject) gData.getData().get("data");
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        fail(ResLoader.getString(PayMainServices.this, "gd_gp_pay_failed"));
                        return;
                    }
                    SkuDetailsParams params = SkuDetailsParams.newBuilder()
                            .setSkusList(Collections.singletonList(order.getString("productId")))
                            .setType(BillingClient.SkuType.INAPP).build();
                    // Only one product is queried, so launch uses details.get(0).
                    billingClient.querySkuDetailsAsync(params, (result, details) -> launch(result, details));
                }

                @Override
                public void onBillingServiceDisconnected() {
                }
            });
        } else {
            final JSONObject credit = (JSONObject) gData.getData().get("data");
            // The backend has credited the purchase by now; the report is sent whatever result
            // consumeAsync gives.
            billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(), (result, token) -> {
                JSONObject json = new JSONObject();
                json.put("state", true);
                // Example: a credit with point 100, currency USD and amount 0.99 yields
                // {"state":true,"point":100,"ad_currency":"USD","ad_amount":"0.99",...}.
                json.put("point", credit.getIntValue("point"));
                json.put("gdOrderId", credit.getString("orderId"));
                json.put("gdItemId", proItemid);
                json.put("ad_currency", credit.getString("currency"));
                json.put("ad_amount", credit.getString("amount"));
                report(json.toJSONString());
            });
        }
    }

    private void launch(BillingResult result, List<SkuDetails> details) {
        // A null or empty details list counts as failure too.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || details == null || details.isEmpty()) {
            fail(ResLoader.getString(this, "gd_gp_pay_failed"));
            return;
        }
        // The user id and backend order id are attached to the purchase as its account and profile
        // ids.
        BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(details.get(0))
                .setObfuscatedAccountId(GDLib.getInstance().getUserInfo(this).getUserid())
                .setObfuscatedProfileId(order.getString("orderId")).build();
        // Only a launch error fails here; the purchase result comes later to onPurchasesUpdated.
        if (billingClient.launchBillingFlow(this, params).getResponseCode() != BillingClient.BillingResponseCode.OK) {
            fail(ResLoader.getString(this, "gd_gp_pay_failed"));
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null && !purchases.isEmpty()) {
            // Only the first purchase in the list is used.
            purchase = purchases.get(0);
            payAction.pay(order.getString("orderId"), purchase);
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // A cancel reports the plain string "cancel", not a JSON object.
            report("cancel");
        } else {
            fail(ResLoader.getString(this, "gd_gp_pay_failed"));
        }
    }

    @Override
    public void requestFail(GData gData) {
        fail(gData.getMessage());
    }

    /**
     * Each failure toasts the message and reports state false with point 0.
     */
    private void fail(String message) {
        GDToast.showToast(this, message);
        JSONObject json = new JSONObject();
        json.put("state", false);
        json.put("point", 0);
        report(json.toJSONString());
    }

    /**
     * Every outcome sends PAY and then finishes, which leads to onDestroy and PAY_FINISH.
     */
    private void report(String json) {
        handlerCallback(GDResultCode.PAY, json);
        finish();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // billingClient stays null when init stops on an empty item id.
        if (billingClient != null) {
            billingClient.endConnection();
        }
        // Sent on every destroy, even when no PAY result was sent.
        handlerCallback(GDResultCode.PAY_FINISH, null);
    }
}
