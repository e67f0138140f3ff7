/*
 * Drives GdMemberCenterActivity through GDSDK.valvivikMemberCenter, using the login helpers and
 * the static game screen from GdSdkLoginActivityTest. Each test logs in through the login screen,
 * registers a listener, opens the member center and acts on its views. It then waits for a
 * callback to set result to text such as "bind phone" or "logout". The phone bind flow needs the
 * SMS code that the get code click leaves in Accounts, so the test waits for that code before
 * typing it.
 */
package com.gd.platform.activity;

import static com.gd.platform.activity.GdSdkLoginActivityTest.game;
import static com.gd.platform.activity.GdSdkLoginActivityTest.login;
import static com.gd.platform.activity.GdSdkLoginActivityTest.open;
import static com.gd.platform.activity.GdSdkLoginActivityTest.type;
import static com.gd.platform.activity.GdSdkLoginActivityTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.gd.sdk.GDLib;
import com.gd.sdk.GDSDK;
import com.gd.sdk.dto.User;
import com.gd.sdk.listener.ValvivikMemberBindListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import stub.Accounts;
import stub.Host;

@RunWith(RobolectricTestRunner.class)
public class GdMemberCenterActivityTest {
    private String result;

    @Before
    public void setUp() throws InterruptedException {
        // Reuses the login test's setUp to start the host, launch the game screen and enable every
        // login type.
        new GdSdkLoginActivityTest().setUp();
        // GDSDK drops a member center call within a second of the last one.
        Thread.sleep(1000);
    }

    /**
     * Waits up to ten seconds; result stays null if no callback runs.
     */
    private String await() {
        assertTrue(Host.runUntil(() -> result != null, 10000));
        return result;
    }

    @Test
    public void showsTheUserAndItsBindingsAndBindsAPhone() {
        User user = login("gd_login_email_btn", "gd_login_email_address", "member@example.com", "gd_login_email_password", "secret");
        GDSDK.valvivikMemberCenter(game, new ValvivikMemberBindListener() {
            @Override
            public void onBind(HashMap<String, Object> resultMap) {
                result = "bind " + resultMap.get("bindType");
            }

            @Override
            public void onClose() {
                result = "close";
            }

            @Override
            public void onLogout() {
                result = "logout";
            }
        });
        GdMemberCenterActivity screen = open(GdMemberCenterActivity.class);
        // The header must read the login email followed by "(UID n)", where n is the logged-in
        // user's id.
        assertEquals("member@example.com (UID " + user.getUserId() + ")", ((TextView) view(screen, "gd_member_name")).getText().toString());
        assertEquals("email: member@example.com", ((TextView) view(screen, "gd_member_bound")).getText().toString());
        // The account already has an email binding, so it is listed and the bind email button must
        // be GONE.
        assertEquals(View.GONE, view(screen, "gd_bind_email").getVisibility());

        type(screen, "gd_bind_area_code", "886");
        type(screen, "gd_bind_mobile", "912000082");
        view(screen, "gd_bind_get_code").performClick();
        // The code shows up in Accounts only after the click, so the test polls for it before
        // typing it.
        assertTrue(Host.runUntil(() -> Accounts.smsCode("886", "912000082") != null, 10000));
        type(screen, "gd_bind_sms_code", Accounts.smsCode("886", "912000082"));
        view(screen, "gd_bind_phone_btn").performClick();
        assertEquals("bind phone", await());
        // Accounts must now map the phone binding to the same user id that logged in.
        assertEquals(user.getUserId(), Accounts.byBinding("phone", "912000082").userId);
    }

    @Test
    public void logoutLogsOut() {
        login("gd_login_tourist");
        // Only a logout callback is given here, as a lambda.
        GDSDK.valvivikMemberCenter(game, () -> result = "logout");
        view(open(GdMemberCenterActivity.class), "gd_member_logout").performClick();
        assertEquals("logout", await());
        // After logout no user info may remain stored.
        assertNull(GDLib.getInstance().readUserInfo(game));
    }
}
