/*
 * Tests valvivikLocalInfo, which must map each item the backend lists to the price the billing
 * store gives for its product. Each test starts through PayMainServicesTest.start. localInfo calls
 * the SDK once and polls the Host until its listener fills info. A failure becomes a one-entry map
 * under fail, so a failed equals check shows the reason.
 */
package com.gd.platform.pay.billingv3.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.billingclient.api.BillingClient;
import com.gd.sdk.GDSDK;
import com.gd.sdk.listener.ValvivikLocalInfoListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import stub.BackendServer;
import stub.Host;

@RunWith(RobolectricTestRunner.class)
public class SkuDetailServicesTest {
    /**
     * Null until a listener answers; each test runs on a new instance, so it starts out null.
     */
    private Map<String, Object> info;

    @Test
    public void localInfoGivesPlaysPriceOfEachBackendItem() {
        PayMainServicesTest.start();
        PayMainServicesTest.PaidStore store = new PayMainServicesTest.PaidStore();
        // Prices are keyed by the store product id, while the expected map uses the backend's
        // proItemid.
        store.prices.put("com.lanlevia.kghj.gem60", "NT$30.00");
        store.prices.put("com.lanlevia.kghj.gem300", "NT$150.00");
        BillingClient.store = store;
        Map<String, Object> expected = new HashMap<>();
        expected.put("kghj.gem60", "NT$30.00");
        expected.put("kghj.gem300", "NT$150.00");
        assertEquals(expected, localInfo());
    }

    @Test
    public void defaultStorePricesFromItsPriceListAndLeavesOutAnUnlistedItem() {
        PayMainServicesTest.start();
        JSONObject unlisted = new JSONObject();
        unlisted.put("proItemid", "kghj.gem980");
        unlisted.put("productId", "com.lanlevia.kghj.gem980");
        JSONArray items = BackendServer.settings().getJSONArray("items");
        // This extra backend item has no price in the default store, so the result must leave it
        // out.
        items.add(unlisted);
        try {
            Map<String, Object> expected = new HashMap<>();
            expected.put("kghj.gem60", "NT$30.00");
            expected.put("kghj.gem300", "NT$150.00");
            assertEquals(expected, localInfo());
        } finally {
            // Removed in finally so the shared backend settings hold only their own items for
            // later tests.
            items.remove(unlisted);
        }
    }

    private Map<String, Object> localInfo() {
        GDSDK.valvivikLocalInfo(PayMainServicesTest.game, new ValvivikLocalInfoListener() {
            @Override
            public void onLocalInfo(HashMap<String, Object> data) {
                info = data;
            }

            @Override
            public void onFail(String reason) {
                // A failure is turned into a map as well, so the caller's equals check shows the
                // reason.
                info = new HashMap<>();
                info.put("fail", reason);
            }
        });
        assertTrue(Host.runUntil(() -> info != null, 10000));
        return info;
    }
}
