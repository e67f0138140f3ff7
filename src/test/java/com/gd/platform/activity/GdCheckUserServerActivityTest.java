/*
 * Exercises GDSDK.valvivikCheckServer after a mark login. The helpers setUpGame, login and
 * checkServer keep their results in the public static fields game, user and server. Each helper
 * nulls its field, starts the call and uses Host.runUntil until the listener fills the field or
 * ten seconds pass, so setUpGame must run before login and login before checkServer. One test
 * checks that the returned server also becomes the SDK's and the account's server code. The other
 * checks that a closed server reports its message through the game-controlled listener.
 */
package com.gd.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.gd.platform.app.GDApp;
import com.gd.platform.util.GDDomains;
import com.gd.sdk.GDSDK;
import com.gd.sdk.dto.Server;
import com.gd.sdk.dto.User;
import com.gd.sdk.listener.ValvivikCheckServerControlByGameListener;
import com.gd.sdk.listener.ValvivikCheckServerListener;
import com.gd.sdk.listener.ValvivikMarkLoginListener;
import com.gd.sdk.sp.GDSdmSharePreferences;
import com.gd.sdk.util.GDApiCallUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import stub.Accounts;
import stub.Host;

@RunWith(RobolectricTestRunner.class)
public class GdCheckUserServerActivityTest {
    public static Activity game;
    public static User user;
    public static Server server;
    /**
     * Stays null until onCheckServerFail runs; the closed-server test resets it just before its
     * call.
     */
    static String failMsg;

    /** The host, a game screen and the domains as the start sets them. */
    @Before
    public void setUp() {
        setUpGame();
    }

    public static void setUpGame() {
        Host.start();
        game = Host.launch(Activity.class);
        GDApp.init(game);
        new GDSdmSharePreferences(game).setSdm("platform01.example");
        GDDomains.initUrl(game);
    }

    /** Logs in through valvivikMarkLogin; the server is the login reply's svr. */
    public static void login(String loginType) {
        // Reset first so the wait below cannot be satisfied by a user left from an earlier login.
        user = null;
        HashMap<String, String> params = new HashMap<>();
        params.put("loginType", loginType);
        GDSDK.valvivikMarkLogin(game, params, new ValvivikMarkLoginListener() {
            @Override
            public void onLoginSuccess(User loggedIn, Server svr) {
                server = svr;
                user = loggedIn;
            }

            @Override
            public void onLoginFail(String message) {
            }
        });
        // onLoginFail leaves user null, so a failed login shows up only as this assertion failing
        // after ten seconds.
        assertTrue(Host.runUntil(() -> user != null, 10000));
    }

    /** Checks the server through the plain overload; the server it returned. */
    public static Server checkServer(String serverCode) {
        server = null;
        HashMap<String, String> params = new HashMap<>();
        params.put("serverCode", serverCode);
        // The cast selects the single-callback listener form, unlike the game-controlled listener
        // with separate success and fail methods used below.
        GDSDK.valvivikCheckServer(game, params, (ValvivikCheckServerListener) checked -> server = checked);
        assertTrue(Host.runUntil(() -> server != null, 10000));
        return server;
    }

    @Test
    public void checkedServerIsReturnedAndBecomesTheUsersServer() {
        login("tourist");
        assertEquals("Lanlevia 2", checkServer("s2").getServername());
        // A successful check must also store the code in the static GDSDK.sServerCode and on the
        // account record that Accounts keeps for the user.
        assertEquals("s2", GDSDK.sServerCode);
        assertEquals("s2", Accounts.byId(user.getUserId()).serverCode);
    }

    @Test
    public void closedServerFailsInTheGameControlledForm() {
        login("tourist");
        failMsg = null;
        HashMap<String, String> params = new HashMap<>();
        params.put("serverCode", "s4");
        GDSDK.valvivikCheckServer(game, params, new ValvivikCheckServerControlByGameListener() {
            @Override
            public void onCheckServerSuccess(Server checked) {
            }

            @Override
            public void onCheckServerFail(String message) {
                failMsg = message;
            }
        });
        assertTrue(Host.runUntil(() -> failMsg != null, 10000));
        assertEquals("Lanlevia 4 is closed", failMsg);
        // After the failure isCheckServerCall must be false again, so the repeat guard is not left
        // set for the next check.
        assertFalse(GDApiCallUtil.getInstance().isCheckServerCall);
    }
}
