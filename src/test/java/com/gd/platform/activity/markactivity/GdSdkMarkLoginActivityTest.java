/*
 * Tests the mark login flow of GDSDK for each login type and supplies the helpers the binding
 * tests share. setUp starts the Host and a plain game Activity, then inits GDApp, stores the sdm
 * domain and builds the URLs, in that order. login and sendSms each clear the static result, make
 * one call and poll the Host until a listener writes it, so calls run strictly one after another.
 * The static fields are also read by GdMarkBindActivityTest, and they persist across tests in the
 * same process.
 */
package com.gd.platform.activity.markactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.gd.platform.app.GDApp;
import com.gd.platform.util.GDDomains;
import com.gd.sdk.GDLib;
import com.gd.sdk.GDSDK;
import com.gd.sdk.dto.Server;
import com.gd.sdk.dto.User;
import com.gd.sdk.listener.ValvivikMarkLoginListener;
import com.gd.sdk.listener.ValvivikSendSMSListener;
import com.gd.sdk.sp.GDSdmSharePreferences;
import com.gd.utils.ResLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import stub.Accounts;
import stub.Host;

@RunWith(RobolectricTestRunner.class)
public class GdSdkMarkLoginActivityTest {
    /**
     * Game screen launched by setUp; every SDK call in this class and in GdMarkBindActivityTest
     * runs against it.
     */
    static Activity game;
    /**
     * Listener answer of the last login or SMS call; null while that call is pending.
     */
    static String result;
    /**
     * User handed to onLoginSuccess by the most recent successful login.
     */
    static User user;
    /**
     * Whether the loading tip was up at the moment onLoginSuccess ran; it is captured there
     * because the tip closes after the answer.
     */
    static boolean tipAtAnswer;

    /** The host, a game screen and the domains as the start sets them. */
    @Before
    public void setUp() {
        Host.start();
        game = Host.launch(Activity.class);
        GDApp.init(game);
        new GDSdmSharePreferences(game).setSdm("platform01.example");
        GDDomains.initUrl(game);
    }

    /**
     * Turns alternating key and value arguments into a map; for example, params("loginType",
     * "tourist") gives {loginType=tourist}. An odd count throws ArrayIndexOutOfBoundsException on
     * the last key.
     */
    static HashMap<String, String> params(String... pairs) {
        HashMap<String, String> params = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1]);
        }
        return params;
    }

    static String login(String... pairs) {
        // Cleared first so the poll below sees only this call's answer.
        result = null;
        GDSDK.valvivikMarkLogin(game, params(pairs), new ValvivikMarkLoginListener() {
            @Override
            public void onLoginSuccess(User loggedIn, Server server) {
                tipAtAnswer = loadingTipShowing();
                user = loggedIn;
                result = "success";
            }

            @Override
            public void onLoginFail(String message) {
                result = "fail:" + message;
            }
        });
        // Fails the test if no listener answers within 10000 ms; a fail answer is returned, not
        // asserted, so callers can check its message.
        assertTrue(Host.runUntil(() -> result != null, 10000));
        return result;
    }

    /** Whether the mark screens' loading tip is up, showing a frame of its animation. */
    static boolean loadingTipShowing() {
        // Takes the newest dialog Robolectric has recorded, so this sees the tip only if no later
        // dialog was opened.
        Dialog tip = ShadowDialog.getLatestDialog();
        if (tip == null || !tip.isShowing()) {
            return false;
        }
        ImageView view = tip.findViewById(ResLoader.getId(tip.getContext(), "id", "gd_mark_loading_view"));
        // All three must hold: the image is shown, its drawable is an AnimationDrawable, and that
        // animation has a current frame.
        return view.isShown() && view.getDrawable() instanceof AnimationDrawable && view.getDrawable().getCurrent() != null;
    }

    /** Sends a "login" or "bind" SMS through valvivikSendSMS; the code the stand-in sent. */
    static String sendSms(String sendType, String areaCode, String mobile) {
        // Cleared so the poll waits for this send; a send failure then fails the test through the
        // equals check.
        result = null;
        GDSDK.valvivikSendSMS(game, params("sendType", sendType, "areaCode", areaCode, "mobile", mobile), new ValvivikSendSMSListener() {
            @Override
            public void onSendSMSSuccess() {
                result = "success";
            }

            @Override
            public void onSendSMSFail(String message) {
                result = "fail:" + message;
            }
        });
        assertTrue(Host.runUntil(() -> result != null, 10000));
        assertEquals("success", result);
        // The code comes from Accounts, looked up by area code and mobile, because the listener
        // only reports success.
        return Accounts.smsCode(areaCode, mobile);
    }

    @Test
    public void touristLoginGetsTheStandInsSessionAndKeepsIt() {
        assertEquals("success", login("loginType", "tourist"));
        assertEquals(Accounts.TOURIST, user.getLoginType());
        // The user id and session id must match an account that Accounts knows, and GDLib must
        // keep that same session on the device.
        assertNotNull(Accounts.bySession(user.getUserId(), user.getSessionId()));
        assertEquals(user.getSessionId(), GDLib.getInstance().getUserInfo(game).getSessionid());
    }

    @Test
    public void loginShowsTheLoadingTipUntilItsAnswer() {
        assertEquals("success", login("loginType", "tourist"));
        // The tip was up when the answer arrived and was closed afterwards.
        assertTrue(tipAtAnswer);
        assertFalse(loadingTipShowing());
    }

    @Test
    public void freeLoginUsesTheKeptSession() {
        login("loginType", "tourist");
        String userId = user.getUserId();
        // A free login sends no credentials and must return the tourist's user id from the first
        // login.
        assertEquals("success", login("loginType", "free"));
        assertEquals(userId, user.getUserId());
    }

    @Test
    public void eachThirdPartyLoginLogsInItsBoundAccount() {
        // Each pair gives the login type, then the binding key Accounts stores it under; only
        // facebook differs, stored as fb.
        String[][] types = {{"facebook", "fb"}, {"google", "google"}, {"twitter", "twitter"}, {"line", "line"}, {"apple", "apple"}};
        for (String[] type : types) {
            assertEquals(type[0], "success", login("loginType", type[0]));
            assertEquals(Accounts.THIRD, user.getLoginType());
            assertTrue(type[0], Accounts.byId(user.getUserId()).bindings.containsKey(type[1]));
        }
    }

    @Test
    public void phoneLoginWithTheSentCodeThenWithoutCodeByTheStoredRecord() {
        String code = sendSms("login", "886", "912000001");
        assertEquals("success", login("loginType", "phone", "areaCode", "886", "mobile", "912000001", "smsCode", code));
        assertEquals(Accounts.PHONE, user.getLoginType());
        Accounts.Account account = Accounts.byBinding("phone", "912000001");
        assertEquals(account.userId, user.getUserId());

        // After the logout, the second phone login carries no smsCode yet must resolve to the very
        // same Accounts record.
        GDApp.logoutSdk(game);
        assertEquals("success", login("loginType", "phone", "areaCode", "886", "mobile", "912000001"));
        assertSame(account, Accounts.bySession(user.getUserId(), user.getSessionId()));
    }

    @Test
    public void wrongSmsCodeFails() {
        String code = sendSms("login", "886", "912000002");
        // Picks a six-digit code that differs from the sent one, whatever the sent code is.
        String wrong = code.equals("000000") ? "111111" : "000000";
        assertEquals("fail:the SMS code is wrong", login("loginType", "phone", "areaCode", "886", "mobile", "912000002", "smsCode", wrong));
    }

    @Test
    public void emailLoginRegistersThenChecksThePassword() {
        // The first email login with a new address registers it with the password secret; the
        // second, with another password, must fail.
        assertEquals("success", login("loginType", "email", "mobile", "a@example.com", "smsCode", "secret"));
        assertEquals(Accounts.EMAIL, user.getLoginType());
        assertEquals("fail:the email or password is wrong", login("loginType", "email", "mobile", "a@example.com", "smsCode", "wrong"));
    }

    @Test
    public void missingParametersFail() {
        // A phone login given only areaCode, without mobile or smsCode, must fail with the SDK's
        // fixed message, written here as escaped characters.
        assertEquals("fail:\u53c3\u6578\u7232\u7a7a\u6216\u53c3\u6578\u932f\u8aa4", login("loginType", "phone", "areaCode", "886"));
    }
}
