/*
 * Drives the web-pay call of GDSDK and inspects the GdWPActivity it opens, with setup, the game
 * activity, params and the pay listener taken from PayMainServicesTest. The first test decodes the
 * Base64 upcode from the URL the WebView last loaded and checks its fields. It then calls the
 * page's GdSDKCall JavaScript interface directly to report a result and close the page. The second
 * runs under a Japanese device locale and checks that the same language reaches the upcode.
 */
package com.gd.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.gd.platform.pay.billingv3.service.PayMainServicesTest;
import com.gd.sdk.GDLib;
import com.gd.sdk.GDSDK;
import com.gd.sdk.util.DESUtil;
import com.gd.utils.ResLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.URLEncoder;
import java.util.Base64;
import java.util.Locale;

import stub.Host;

@RunWith(RobolectricTestRunner.class)
public class GdWPActivityTest {

    @Test
    public void webPayPageCarriesItemRoleAndExtendDataAndReportsThePagesResult() throws Exception {
        PayMainServicesTest.start();
        GDSDK.valvivikWebPay(PayMainServicesTest.game, PayMainServicesTest.params("proItemid", "kghj.gem60", "level", "12", "extend_data", "chest-9"), PayMainServicesTest.payListener());
        assertTrue(Host.runUntil(() -> Host.current(GdWPActivity.class) != null, 10000));
        GdWPActivity page = Host.current(GdWPActivity.class);
        WebView webView = page.findViewById(ResLoader.getId(page, "id", "gd_third_webview"));
        String url = shadowOf(webView).getLastLoadedUrl();
        // Only the part before upcode is fixed; the rest of the URL is Base64 of a form-encoded
        // string.
        String prefix = "https://twgamepoint.platform01.example/Google.android/index.jsp?m=game-app-item&upcode=";
        assertTrue(url, url.startsWith(prefix));
        String upcode = new String(Base64.getDecoder().decode(url.substring(prefix.length())), "UTF-8");
        String session = GDLib.getInstance().getUserInfo(page).getSessionid();
        // Level 12 comes from params, while server code, server name and role come from the
        // PayMainServicesTest setup; the space in the server name is form-encoded as "+". The
        // session id is read from the signed-in user, so the test does not depend on its value.
        assertTrue(upcode, upcode.startsWith("itemcode=kghj.gem60&servercode=s1&servername=Lanlevia+1&rolename=Hero&roleid=r7&level=12&sessionid=" + session + "&"));
        // extenddata is rebuilt the way the SDK must build it: DESUtil.encrypt of the raw value,
        // then URL-encoded, so no fixed ciphertext is compared.
        assertTrue(upcode, upcode.endsWith("&extenddata=" + URLEncoder.encode(DESUtil.encrypt("chest-9"), "UTF-8")));

        // Calling the object registered as GdSDKCall imitates the page's script calling into the
        // app.
        GdWPActivity script = (GdWPActivity) shadowOf(webView).getJavascriptInterface("GdSDKCall");
        script.SendPayResult(60);
        // Waits for the listener to report success together with the 60 passed to SendPayResult.
        PayMainServicesTest.await("true 60");
        script.close();
        // close() must finish the page, so no GdWPActivity stays current.
        assertTrue(Host.runUntil(() -> Host.current(GdWPActivity.class) == null, 10000));
    }

    @Test
    @Config(qualifiers = "ja-rJP")
    public void webPayPageOnAJapaneseDeviceCarriesTheLanguageTheSdkApplies() throws Exception {
        PayMainServicesTest.start();
        GDSDK.valvivikWebPay(PayMainServicesTest.game, PayMainServicesTest.params("proItemid", "kghj.gem60", "level", "12"), PayMainServicesTest.payListener());
        assertTrue(Host.runUntil(() -> Host.current(GdWPActivity.class) != null, 10000));
        GdWPActivity page = Host.current(GdWPActivity.class);
        String url = shadowOf((WebView) page.findViewById(ResLoader.getId(page, "id", "gd_third_webview"))).getLastLoadedUrl();
        // The upcode is cut after "upcode=" (7 characters), so this test does not depend on the
        // host prefix.
        String upcode = new String(Base64.getDecoder().decode(url.substring(url.indexOf("upcode=") + 7)), "UTF-8");
        // The ja-rJP qualifier sets the device locale; the page's configuration must hold
        // Locale.JAPAN and the upcode must carry it as ja_JP.
        assertEquals(Locale.JAPAN, page.getResources().getConfiguration().locale);
        assertTrue(upcode, upcode.contains("&language=ja_JP&"));
    }
}
