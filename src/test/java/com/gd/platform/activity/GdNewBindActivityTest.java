/*
 * Tests account binding through GDSDK.valvivikBind and GdNewBindActivity, with the login helpers
 * from GdSdkLoginActivityTest. The listener joins the result map's bindType and status into one
 * string, or sets "close". await polls for that string for up to ten seconds. One test moves the
 * Google binding from a Google login's account to a guest account. The other asks to bind a type
 * the account already holds.
 */
package com.gd.platform.activity;

import static com.gd.platform.activity.GdSdkLoginActivityTest.game;
import static com.gd.platform.activity.GdSdkLoginActivityTest.login;
import static com.gd.platform.activity.GdSdkLoginActivityTest.open;
import static com.gd.platform.activity.GdSdkLoginActivityTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gd.platform.app.GDAppInfo;
import com.gd.sdk.GDSDK;
import com.gd.sdk.dto.User;
import com.gd.sdk.listener.ValvivikBindListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import stub.Accounts;
import stub.Host;

@RunWith(RobolectricTestRunner.class)
public class GdNewBindActivityTest {
    private String result;

    private final ValvivikBindListener listener = new ValvivikBindListener() {
        @Override
        public void onBindResult(HashMap<String, Object> resultMap) {
            // With bindType google and status bound, result becomes "google bound".
            result = resultMap.get("bindType") + " " + resultMap.get("status");
        }

        @Override
        public void onClose() {
            result = "close";
        }
    };

    @Before
    public void setUp() {
        new GdSdkLoginActivityTest().setUp();
    }

    private String await() {
        assertTrue(Host.runUntil(() -> result != null, 10000));
        return result;
    }

    @Test
    public void bindsTheDevicesGoogleAccountToTheGuest() {
        // The device's one stand-in Google account, freed from the account its login made.
        String googleId = Accounts.byId(login("gd_login_google").getUserId()).bindings.remove("google");
        User guest = login("gd_login_tourist");
        GDSDK.valvivikBind(game, new String[]{"all"}, listener);
        view(open(GdNewBindActivity.class), "gd_bind_google").performClick();
        assertEquals("google success", await());
        assertEquals(googleId, Accounts.byId(guest.getUserId()).bindings.get("google"));
        // The bound Google id must also reach the local binding record that GDAppInfo returns for
        // the guest.
        assertEquals(googleId, GDAppInfo.getInstance().getUserBindingAccount(game, guest.getUserId()).getUserGoogleName());
    }

    @Test
    public void refusesATypeTheAccountHasBound() {
        login("gd_login_google");
        // No bind screen is opened here; the Google login's account already has a google binding,
        // and the test expects the result to be "google bound".
        GDSDK.valvivikBind(game, new String[]{"google"}, listener);
        assertEquals("google bound", await());
    }
}
