/*
 * Covers valvivikFacebookShare, whose callback gives an integer code: 1 for a completed share and
 * 2 for a cancelled dialog. The static signedIn helper, also used by the other Facebook tests,
 * prepares a game screen, drops the GDApiCallUtil singleton by reflection and completes a Facebook
 * mark login before returning. share posts a link and waits for the code. The tests then read what
 * ShareDialog.POSTED and AppsFlyerLib.EVENTS recorded.
 */
package com.gd.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.appsflyer.AppsFlyerLib;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.gd.platform.app.GDApp;
import com.gd.platform.util.GDDomains;
import com.gd.sdk.GDSDK;
import com.gd.sdk.dto.Server;
import com.gd.sdk.dto.User;
import com.gd.sdk.listener.ValvivikMarkLoginListener;
import com.gd.sdk.share.GDShareFacebookContent;
import com.gd.sdk.sp.GDSdmSharePreferences;
import com.gd.sdk.util.GDApiCallUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.HashMap;

import stub.Host;

@RunWith(RobolectricTestRunner.class)
public class GdFacebookShareActivityTest {
    private Activity game;
    private Integer code;

    /** A game screen whose player signed in with Facebook through the mark login; the repeat guards of earlier tests cleared. */
    public static Activity signedIn() throws Exception {
        Host.start();
        Activity game = Host.launch(Activity.class);
        GDApp.init(game);
        new GDSdmSharePreferences(game).setSdm("platform01.example");
        GDDomains.initUrl(game);
        // Nulling the private static instance field discards the singleton together with whatever
        // guard flags it holds.
        Field instance = GDApiCallUtil.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The one-element array lets the anonymous listener store a value this method can read. A
        // failed login stores its message, which the assertEquals below then prints.
        String[] result = new String[1];
        HashMap<String, String> params = new HashMap<>();
        params.put("loginType", "facebook");
        GDSDK.valvivikMarkLogin(game, params, new ValvivikMarkLoginListener() {
            @Override
            public void onLoginSuccess(User user, Server server) {
                result[0] = "success";
            }

            @Override
            public void onLoginFail(String message) {
                result[0] = message;
            }
        });
        assertTrue(Host.runUntil(() -> result[0] != null, 10000));
        assertEquals("success", result[0]);
        return game;
    }

    @Before
    public void setUp() throws Exception {
        game = signedIn();
    }

    private int share(String link) {
        GDShareFacebookContent content = new GDShareFacebookContent();
        content.setLinkUrl(link);
        GDSDK.valvivikFacebookShare(game, content, result -> code = result);
        // code starts null in each test instance and is not reset here, so each test can use share
        // only once.
        assertTrue(Host.runUntil(() -> code != null, 5000));
        return code;
    }

    @Test
    public void shareSharesTheLinkAndSendsTheShareEvent() {
        AppsFlyerLib.EVENTS.clear();
        // The nanosecond suffix makes the link unique, so matching the last POSTED entry proves it
        // came from this share.
        String link = "https://example.com/kghj?from=" + System.nanoTime();
        assertEquals(1, share(link));
        // POSTED keeps every shared content; the newest entry is the one this test made.
        ShareLinkContent posted = (ShareLinkContent) ShareDialog.POSTED.get(ShareDialog.POSTED.size() - 1);
        assertEquals(link, posted.getContentUrl().toString());
        assertTrue(AppsFlyerLib.EVENTS.stream().anyMatch(event -> event.getKey().equals("af_share")
                && event.getValue().get("af_channel").equals("facebook")));
    }

    @Test
    public void aCancelledShareReportsTwo() {
        // cancel is static, so the finally block restores it even if the assertion fails, and
        // later tests do not see cancelled shares.
        ShareDialog.cancel = true;
        try {
            assertEquals(2, share("https://example.com/kghj"));
        } finally {
            ShareDialog.cancel = false;
        }
    }
}
