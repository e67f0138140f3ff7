// Stand-in for the Google Play Billing Library's BillingClient (an AAR on Google's Maven, not on Maven Central); plain: it connects at once, lists each product asked for, priced from the Play Console's price list stubs/play-prices.properties (a product not on it has no price), the user's purchases never complete (USER_CANCELED) and none are owned. A test alone may put another Store in `store`.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

public class BillingClient {

    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface SkuType {
        String INAPP = "inapp";
    }

    /** The Play Store behind every client. */
    public static class Store {
        protected List<SkuDetails> details(List<String> skus) {
            List<SkuDetails> details = new ArrayList<>();
            Properties prices = prices();
            for (String sku : skus) {
                JSONObject json = new JSONObject();
                json.put("productId", sku);
                json.put("type", SkuType.INAPP);
                json.put("price", prices.getProperty(sku));
                details.add(new SkuDetails(json.toJSONString()));
            }
            return details;
        }

        /** Product id → the price text Play shows, as set up in the Play Console. */
        private static Properties prices() {
            Properties prices = new Properties();
            try (InputStream in = new FileInputStream("stubs/play-prices.properties")) {
                prices.load(in);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return prices;
        }

        /** The completed purchase, or null: the user's purchase does not complete. */
        protected Purchase buy(String sku, String obfuscatedAccountId, String obfuscatedProfileId) {
            return null;
        }

        protected List<Purchase> owned() {
            return new ArrayList<>();
        }

        protected boolean consume(String purchaseToken) {
            return false;
        }
    }

    public static Store store = new Store();

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public void endConnection() {
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        post(() -> responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), store.details(params.getSkusList())));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        post(() -> {
            Purchase purchase = store.buy(params.skuDetails.getSku(), params.obfuscatedAccountId, params.obfuscatedProfileId);
            if (purchase == null) {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
            } else {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), Collections.singletonList(purchase));
            }
        });
        return new BillingResult(BillingResponseCode.OK);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        String token = params.getPurchaseToken();
        post(() -> responseListener.onConsumeResponse(new BillingResult(store.consume(token) ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED), token));
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK), store.owned());
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
