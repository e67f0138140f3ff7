/*
 * Drives GdSdkLoginActivity through GDSDK.valvivikLogin and provides static helpers that the
 * member center and bind tests import. open waits for an activity type to become current, view
 * finds a view by resource name, type sets its text, and login fills fields, clicks a button and
 * waits for the user. State lives in the static fields game and user, which setUp resets, so setUp
 * must run before any helper. One test follows a phone login with an SMS code and checks the
 * events, the session and the login guard. The other checks that only configured login types are
 * shown and that closing clears the login guard.
 */
package com.gd.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.gd.platform.app.GDApp;
import com.gd.platform.util.GDDomains;
import com.gd.sdk.GDLib;
import com.gd.sdk.GDSDK;
import com.gd.sdk.dto.User;
import com.gd.sdk.sp.GDSdmSharePreferences;
import com.gd.sdk.util.GDApiCallUtil;
import com.gd.utils.ResLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.Accounts;
import stub.Host;

@RunWith(RobolectricTestRunner.class)
public class GdSdkLoginActivityTest {
    /**
     * Both fields are static and reached by other test classes through static import; setUp
     * assigns game and clears user.
     */
    static Activity game;
    static User user;

    /** The host, a game screen, the domains as the start sets them and every login type configured. */
    @Before
    public void setUp() {
        Host.start();
        game = Host.launch(Activity.class);
        GDApp.init(game);
        new GDSdmSharePreferences(game).setSdm("platform01.example");
        GDDomains.initUrl(game);
        // The comma-separated list sets which login buttons the screen shows; all seven are
        // enabled so any helper login works.
        GDLib.getInstance().getConfigSP(game).setLoginType("tourist,fb,google,line,twitter,apple,account");
        // Cleared so the event-order assertion sees only this test's events.
        AppsFlyerLib.EVENTS.clear();
        user = null;
    }

    static <T extends Activity> T open(Class<T> type) {
        // Gives the activity the SDK starts up to five seconds to become current.
        assertTrue(Host.runUntil(() -> Host.current(type) != null, 5000));
        return Host.current(type);
    }

    static View view(Activity screen, String id) {
        return screen.findViewById(ResLoader.getId(screen, "id", id));
    }

    static void type(Activity screen, String id, String text) {
        ((TextView) view(screen, id)).setText(text);
    }

    /** Logs in through the login screen: types the (id, text) pairs, then clicks the button. */
    static User login(String button, String... fields) {
        user = null;
        GDSDK.valvivikLogin(game, (loggedIn, server) -> user = loggedIn);
        GdSdkLoginActivity screen = open(GdSdkLoginActivity.class);
        // fields holds (id, text) pairs, so an odd count fails with an index out of range at
        // fields[i + 1].
        for (int i = 0; i < fields.length; i += 2) {
            type(screen, fields[i], fields[i + 1]);
        }
        view(screen, button).performClick();
        // Only success sets user, so a failed login ends here when the ten seconds run out.
        assertTrue(Host.runUntil(() -> user != null, 10000));
        return user;
    }

    @Test
    public void phoneLoginWithTheCodeTheGetCodeButtonSent() {
        GDSDK.valvivikLogin(game, (loggedIn, server) -> user = loggedIn);
        GdSdkLoginActivity screen = open(GdSdkLoginActivity.class);
        type(screen, "gd_login_area_code", "886");
        type(screen, "gd_login_mobile", "912000081");
        view(screen, "gd_login_get_code").performClick();
        assertTrue(Host.runUntil(() -> Accounts.smsCode("886", "912000081") != null, 10000));
        type(screen, "gd_login_sms_code", Accounts.smsCode("886", "912000081"));
        view(screen, "gd_login_phone_btn").performClick();
        assertTrue(Host.runUntil(() -> user != null, 10000));

        assertEquals(Accounts.byBinding("phone", "912000081").userId, user.getUserId());
        assertEquals(Accounts.PHONE, user.getLoginType());
        // The session id passed to the callback must match the one GDLib stored.
        assertEquals(user.getSessionId(), GDLib.getInstance().getUserInfo(game).getSessionid());
        List<String> events = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> event : AppsFlyerLib.EVENTS) {
            events.add(event.getKey() + " " + event.getValue().get("login_type"));
        }
        // The events must come in exactly this order. The open event has no login_type, so its
        // value prints as null.
        assertEquals("[gd_open_login_view null, gd_click_login phone, gd_start_login phone, af_login phone]", events.toString());
        // isLoginCall must be cleared once the login completes.
        assertFalse(GDApiCallUtil.getInstance().isLoginCall);
    }

    @Test
    public void showsOnlyTheConfiguredTypesAndClosingClearsTheLoginCall() {
        // Replaces setUp's list, leaving only two types enabled.
        GDLib.getInstance().getConfigSP(game).setLoginType("google,account");
        GDSDK.valvivikLogin(game, (loggedIn, server) -> user = loggedIn);
        GdSdkLoginActivity screen = open(GdSdkLoginActivity.class);
        List<String> shown = new ArrayList<>();
        // Each button id is gd_login_ plus the type, and visible ones are collected in this order;
        // with "google,account" the result must be exactly those two.
        for (String type : new String[]{"tourist", "fb", "google", "line", "twitter", "apple", "account"}) {
            if (view(screen, "gd_login_" + type).getVisibility() == View.VISIBLE) {
                shown.add(type);
            }
        }
        assertEquals("[google, account]", shown.toString());

        // Closing must finish the screen and also reset the login guard.
        view(screen, "gd_login_close").performClick();
        assertTrue(screen.isFinishing());
        assertFalse(GDApiCallUtil.getInstance().isLoginCall);
    }
}
