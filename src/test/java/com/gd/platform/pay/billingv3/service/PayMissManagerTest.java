/*
 * Checks that a purchase seen again after it was credited gets consumed but is not credited a
 * second time. setUp reuses PayMainServicesTest.start. The test pays through a PaidStore, puts the
 * purchase back into owned, runs valvivikCheckPurchase, and then reads the backend log and the
 * user's points.
 */
package com.gd.platform.pay.billingv3.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.android.billingclient.api.BillingClient;
import com.gd.sdk.GDSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.BackendServer;
import stub.Host;
import stub.PayRoutes;

@RunWith(RobolectricTestRunner.class)
public class PayMissManagerTest {

    @Before
    public void setUp() {
        PayMainServicesTest.start();
    }

    /** The purchase is paid and consumed, then found owned again as if its consumption had been lost. */
    @Test
    public void purchaseVerifiedTwiceIsCreditedOnce() {
        PayMainServicesTest.PaidStore store = new PayMainServicesTest.PaidStore();
        BillingClient.store = store;
        GDSDK.valvivikSinglePay(PayMainServicesTest.game, PayMainServicesTest.params("proItemid", "kghj.gem60"), PayMainServicesTest.payListener());
        PayMainServicesTest.await("true 60");
        // Adding the same purchase again makes owned report it as still unconsumed.
        store.owned.add(store.last);

        GDSDK.valvivikCheckPurchase(PayMainServicesTest.game);
        // The check must consume the re-added purchase, so owned empties.
        assertTrue(Host.runUntil(store.owned::isEmpty, 10000));
        String orderId = JSON.parseObject(store.last.getOriginalJson()).getString("obfuscatedProfileId");
        // The backend must log that this order was already credited, and the points stay at 60.
        assertTrue(BackendServer.log().contains("order " + orderId + " was credited already"));
        assertEquals(60, PayRoutes.points(PayMainServicesTest.userId()));
    }
}
