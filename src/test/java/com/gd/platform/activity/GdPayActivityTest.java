/*
 * Drives GdPayActivity through GDSDK.valvivikPay, starting from the state
 * PayMainServicesTest.start sets up. open waits until the pay screen has both its channel list and
 * its item list. webPage picks channel position 1 and an item, then returns the GdWPActivity
 * registered as the web view's WebViewApp script interface, so a test can call notify as the page
 * would. Purchases are checked through PayMainServicesTest.await with the expected result text and
 * through the points PayRoutes records for the user.
 */
package com.gd.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.gd.platform.pay.billingv3.service.PayMainServicesTest;
import com.gd.sdk.GDSDK;
import com.gd.sdk.activity.GdWPActivity;
import com.gd.utils.ResLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.Host;
import stub.PayRoutes;

@RunWith(RobolectricTestRunner.class)
public class GdPayActivityTest {

    @Before
    public void setUp() {
        PayMainServicesTest.start();
    }

    /**
     * Resolves the view id by resource name through ResLoader, then looks it up on the given
     * activity.
     */
    private static <T extends View> T view(Activity activity, String name) {
        return activity.findViewById(ResLoader.getId(activity, "id", name));
    }

    /** Opens the pay screen and waits for its channels and items. */
    private static GdPayActivity open() {
        GDSDK.valvivikPay(PayMainServicesTest.game, PayMainServicesTest.params("level", "12"), PayMainServicesTest.payListener());
        // The screen counts as ready only when it is current and both lists have adapters; a null
        // adapter means its data has not been set yet.
        assertTrue(Host.runUntil(() -> {
            GdPayActivity screen = Host.current(GdPayActivity.class);
            return screen != null && ((ListView) view(screen, "gd_pay_type")).getAdapter() != null && ((ListView) view(screen, "gd_pay_list")).getAdapter() != null;
        }, 10000));
        return Host.current(GdPayActivity.class);
    }

    /** Picks the web channel and the item; the page GdWPActivity opens with the item, as its script sees it. */
    private static GdWPActivity webPage(int item) {
        GdPayActivity screen = open();
        ((ListView) view(screen, "gd_pay_type")).performItemClick(null, 1, 1);
        ((ListView) view(screen, "gd_pay_list")).performItemClick(null, item, item);
        // Picking an item on the web channel opens GdWPActivity; the wait ends once that activity
        // is current.
        assertTrue(Host.runUntil(() -> Host.current(GdWPActivity.class) != null, 10000));
        WebView webView = view(Host.current(GdWPActivity.class), "gd_third_webview");
        // Robolectric's WebView shadow returns the object added under the name WebViewApp, which
        // is cast to the activity.
        return (GdWPActivity) shadowOf(webView).getJavascriptInterface("WebViewApp");
    }

    @Test
    public void googlePlayChannelBuysTheChosenItem() {
        // A PaidStore is set as BillingClient.store before the screen opens, for the Google Play
        // purchase.
        BillingClient.store = new PayMainServicesTest.PaidStore();
        GdPayActivity screen = open();
        assertEquals("Role: Hero", ((TextView) view(screen, "gd_pay_rolename")).getText().toString());
        ((ListView) view(screen, "gd_pay_list")).performItemClick(null, 1, 1);
        PayMainServicesTest.await("true 300");
        // Item 1 bought on Google Play must credit the user with 300 points.
        assertEquals(300, PayRoutes.points(PayMainServicesTest.userId()));
    }

    @Test
    public void webChannelPageReportsItsPurchase() {
        // The pch-result payload has amount 30 and epoint 60, and the reported result must be
        // "true 60", the epoint value.
        webPage(0).notify("pch-result", "{\"data\":{\"orderid\":\"W7\",\"currency\":\"TWD\",\"amount\":30,\"epoint\":60}}");
        PayMainServicesTest.await("true 60");
    }

    @Test
    public void webPagesOriginPurchaseBuysTheItemOnGooglePlay() {
        BillingClient.store = new PayMainServicesTest.PaidStore();
        // The origin purchase from item 1's page must go through Google Play and credit the same
        // 300 points as the direct Play test.
        webPage(1).notify("user-click-origin-pch");
        PayMainServicesTest.await("true 300");
        assertEquals(300, PayRoutes.points(PayMainServicesTest.userId()));
    }

    @Test
    public void closingReportsCancel() {
        ((Button) view(open(), "gd_header_close")).performClick();
        // Closing from the header must report "cancel" to the pay listener.
        PayMainServicesTest.await("cancel");
    }
}
