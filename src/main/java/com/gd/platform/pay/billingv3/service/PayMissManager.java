/*
 * Credits Play purchases that were never consumed. query connects a new BillingClient, reads the
 * in-app purchases Play still holds, and passes each one to the backend through its own
 * GDPayAction.payMiss. A purchase is consumed only when that action's observer gets a successful
 * reply with code 1000. Any other reply leaves the purchase unconsumed, so a later query picks it
 * up again. getInstance has to run before query, because it sets the context that query reads.
 */
package com.gd.platform.pay.billingv3.service;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.gd.core.GData;
import com.gd.platform.action.GDPayAction;

/**
 * Missed purchases: Play purchases not yet consumed are credited by the backend for their order,
 * then consumed. With none, nothing happens.
 */
public class PayMissManager {

    /**
     * The one shared instance; getInstance creates it on first use and reuses it afterwards.
     */
    private static PayMissManager instance;

    private Context context;

    public static synchronized PayMissManager getInstance(Context context) {
        if (instance == null) {
            instance = new PayMissManager();
        }
        // Every call replaces the stored context with the application context, so query uses
        // whichever context was passed last and never holds an Activity.
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void query() {
        final Context context = this.context;
        // The purchases listener is empty because this code only reads purchases that already
        // exist and starts no new ones.
        final BillingClient billingClient = BillingClient.newBuilder(context).setListener((result, purchases) -> {
        }).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // A failed setup ends the run silently, and a disconnect does nothing either, so
                // neither one retries.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    return;
                }
                // Only the INAPP type is read, so subscriptions are not checked here.
                Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    return;
                }
                for (final Purchase purchase : result.getPurchasesList()) {
                    // Each purchase gets its own action and observer, so every reply is matched to
                    // the purchase whose token it consumes.
                    GDPayAction payAction = new GDPayAction(context);
                    payAction.addObserver((observable, data) -> {
                        GData gData = (GData) data;
                        // The reply's "code" has to be an Integer because of the cast; a
                        // successful reply with any other code leaves the purchase unconsumed.
                        if (gData.isSuccess() && (Integer) gData.getData().get("code") == 1000) {
                            // The consume result is ignored; if consuming fails, the purchase
                            // stays in Play's list and is credited again on the next query.
                            billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(), (consumeResult, token) -> {
                            });
                        }
                    });
                    payAction.payMiss(purchase);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }
}
