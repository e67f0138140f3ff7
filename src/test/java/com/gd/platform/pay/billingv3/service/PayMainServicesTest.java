/*
 * Tests GDSDK.valvivikSinglePay against a billing store the test controls, and supplies the setup
 * and helpers the other pay tests share. start logs a new tourist in, saves a role and sets server
 * s1, with the default BillingClient.Store in place; a test then swaps in PaidStore to make
 * purchases complete. Listener answers go into the static results list as text. await polls the
 * Host for one answer and records the time, which start uses to space pay calls a second apart.
 * PayRoutes reports the points credited to the user, so a test can check the effect on the
 * backend.
 */
package com.gd.platform.pay.billingv3.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.gd.platform.app.GDApp;
import com.gd.platform.util.GDDomains;
import com.gd.sdk.GDLib;
import com.gd.sdk.GDSDK;
import com.gd.sdk.dto.Server;
import com.gd.sdk.dto.User;
import com.gd.sdk.listener.ValvivikMarkLoginListener;
import com.gd.sdk.listener.ValvivikPayListener;
import com.gd.sdk.listener.ValvivikPayResultAndFinishListener;
import com.gd.sdk.sp.GDSdmSharePreferences;
import com.gd.sdk.util.GDController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import stub.Host;
import stub.PayRoutes;

@RunWith(RobolectricTestRunner.class)
public class PayMainServicesTest {
    /**
     * Game screen from the latest start; PayMissManagerTest and SkuDetailServicesTest use it too.
     */
    public static Activity game;
    /**
     * Text of every listener answer in arrival order, such as "true 300", "cancel" or "finish";
     * start clears it.
     */
    public static final List<String> results = new ArrayList<>();
    /**
     * Time in milliseconds of the last answer await saw; it is zero before the first, so the first
     * start does not wait.
     */
    private static long lastCall;

    /** A Play Store, set by tests alone, where purchases complete: its prices are set by the test; a purchase stays owned until consumed. */
    public static class PaidStore extends BillingClient.Store {
        /**
         * Price per sku, used by details; an sku with no entry gets a null price.
         */
        public final Map<String, String> prices = new HashMap<>();
        public final List<Purchase> owned = new ArrayList<>();
        /**
         * Most recent purchase from buy, kept so tests can read its JSON or put it back into
         * owned.
         */
        public Purchase last;

        @Override
        protected List<SkuDetails> details(List<String> skus) {
            List<SkuDetails> details = new ArrayList<>();
            for (String sku : skus) {
                JSONObject json = new JSONObject();
                json.put("productId", sku);
                json.put("price", prices.get(sku));
                details.add(new SkuDetails(json.toJSONString()));
            }
            return details;
        }

        @Override
        protected Purchase buy(String sku, String obfuscatedAccountId, String obfuscatedProfileId) {
            JSONObject json = new JSONObject();
            json.put("productId", sku);
            // A random token for each purchase lets consume remove exactly this one.
            json.put("purchaseToken", UUID.randomUUID().toString());
            json.put("obfuscatedAccountId", obfuscatedAccountId);
            json.put("obfuscatedProfileId", obfuscatedProfileId);
            last = new Purchase(json.toJSONString(), "signature");
            // A purchase stays in owned, and owned() keeps reporting it, until consume removes it.
            owned.add(last);
            return last;
        }

        @Override
        protected List<Purchase> owned() {
            // Returns a copy, so changes to the caller's list do not touch this store's owned
            // list.
            return new ArrayList<>(owned);
        }

        @Override
        protected boolean consume(String purchaseToken) {
            // True only when a purchase with that token was owned and has been removed; an unknown
            // token returns false.
            return owned.removeIf(purchase -> purchase.getPurchaseToken().equals(purchaseToken));
        }
    }

    /** A new guest logged in, with role r7 "Hero" on server s1; Play is the plain stand-in. */
    public static void start() {
        // The SDK drops a pay call made within a second of the one before.
        long wait = lastCall + 1000 - System.currentTimeMillis();
        // For example, if the last answer came 300 ms ago, wait is 700 and the thread sleeps for
        // that long.
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        Host.start();
        game = Host.launch(Activity.class);
        GDApp.init(game);
        new GDSdmSharePreferences(game).setSdm("platform01.example");
        GDDomains.initUrl(game);
        // Every start goes back to the default store, under which an unpaid purchase ends in
        // cancel; a test that needs a paid purchase swaps in PaidStore after start.
        BillingClient.store = new BillingClient.Store();
        // Clears any pay-and-finish listener that an earlier test left in the GDController
        // instance.
        GDController.getInstance().setPayResultAndFinishListener(null);
        results.clear();
        GDSDK.valvivikMarkLogin(game, params("loginType", "tourist"), new ValvivikMarkLoginListener() {
            @Override
            public void onLoginSuccess(User user, Server server) {
                results.add("login");
            }

            @Override
            public void onLoginFail(String message) {
                results.add("login failed: " + message);
            }
        });
        await("login");
        // Cleared again so the login entry does not appear in the pay tests' result lists.
        results.clear();
        GDSDK.valvivikSaveRoleName(game, "r7", "Hero", "12");
        // Server code and name are set straight on GDSDK's static fields instead of through the
        // server picker.
        GDSDK.sServerCode = "s1";
        GDSDK.sServerName = "Lanlevia 1";
    }

    /**
     * Pairs arguments as key, value, key, value, the same way as the login test's params.
     */
    public static HashMap<String, String> params(String... pairs) {
        HashMap<String, String> params = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1]);
        }
        return params;
    }

    /** Runs the app until the result arrives. */
    public static void await(String result) {
        // Fails after 10000 ms and prints the answers seen so far.
        assertTrue(results.toString(), Host.runUntil(() -> results.contains(result), 10000));
        // Stamped only when the awaited answer arrives; start measures its one-second gap from
        // this moment.
        lastCall = System.currentTimeMillis();
    }

    public static ValvivikPayListener payListener() {
        return new ValvivikPayListener() {
            @Override
            public void onPayResult(boolean success, int point) {
                // For example, a paid purchase worth 60 points adds "true 60".
                results.add(success + " " + point);
            }

            @Override
            public void onCancel() {
                results.add("cancel");
            }
        };
    }

    public static String userId() {
        return GDLib.getInstance().getUserInfo(game).getUserid();
    }

    @Before
    public void setUp() {
        start();
    }

    @Test
    public void unpaidPurchaseReachesOnCancel() {
        GDSDK.valvivikSinglePay(game, params("proItemid", "kghj.gem60"), payListener());
        await("cancel");
        // A cancelled purchase must leave the user's points at zero.
        assertEquals(0, PayRoutes.points(userId()));
    }

    @Test
    public void paidPurchaseIsCreditedConsumedAndReportedWithFinish() {
        PaidStore store = new PaidStore();
        BillingClient.store = store;
        GDSDK.valvivikSinglePay(game, params("proItemid", "kghj.gem300", "extend_data", "chest-9"), new ValvivikPayResultAndFinishListener() {
            @Override
            public void onPayResult(boolean success, int point) {
                results.add(success + " " + point);
            }

            @Override
            public void onFinish() {
                results.add("finish");
            }
        });
        await("finish");
        // The pay result must come before finish, with nothing else in between.
        assertEquals(Arrays.asList("true 300", "finish"), results);
        assertEquals(300, PayRoutes.points(userId()));
        // The purchase was consumed, so the store no longer owns it.
        assertTrue(store.owned.isEmpty());
    }

    @Test
    public void missingProItemidFails() {
        GDSDK.valvivikSinglePay(game, params("extend_data", "chest-9"), payListener());
        // Without proItemid the pay reports failure with point 0.
        await("false 0");
    }
}
