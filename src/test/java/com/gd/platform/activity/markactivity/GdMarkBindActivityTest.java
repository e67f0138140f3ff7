/*
 * Exercises the account-binding calls of GDSDK for a guest who has just logged in as a tourist. It
 * reuses the setup, login, params and sendSms helpers of GdSdkMarkLoginActivityTest. Each call
 * reports through a listener that writes a text into result, and await polls the Host until that
 * field is set, so a test must clear result before making a second call. After each bind, the test
 * checks the Accounts records to see which account now owns the phone or email.
 */
package com.gd.platform.activity.markactivity;

import static com.gd.platform.activity.markactivity.GdSdkMarkLoginActivityTest.game;
import static com.gd.platform.activity.markactivity.GdSdkMarkLoginActivityTest.login;
import static com.gd.platform.activity.markactivity.GdSdkMarkLoginActivityTest.params;
import static com.gd.platform.activity.markactivity.GdSdkMarkLoginActivityTest.sendSms;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.gd.platform.app.GDAppInfo;
import com.gd.sdk.GDSDK;
import com.gd.sdk.listener.ValvivikMarkBindListener;
import com.gd.sdk.listener.ValvivikMarkFindUidListener;
import com.gd.sdk.listener.ValvivikUidBindListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.Accounts;
import stub.Host;

/** The binding jobs of a logged-in tourist: mark bind, is bound, find guest uid, bind guest uid. */
@RunWith(RobolectricTestRunner.class)
public class GdMarkBindActivityTest {
    /**
     * Filled by whichever listener answers, as "success:..." or "fail:..."; null means no answer
     * has come yet.
     */
    private String result;
    /**
     * Accounts record of the tourist logged in during setUp, looked up by the user id the login
     * returned; its userId and randPwd feed the uid calls.
     */
    private Accounts.Account guest;

    @Before
    public void setUp() {
        // Runs the login test's setUp, which starts the Host, launches the game screen and builds
        // the domains; that class's static game is the screen every call here uses.
        new GdSdkMarkLoginActivityTest().setUp();
        login("loginType", "tourist");
        guest = Accounts.byId(GdSdkMarkLoginActivityTest.user.getUserId());
    }

    /**
     * Waits up to 10000 ms for a listener answer and fails the test if none comes; it does not
     * reset result.
     */
    private String await() {
        assertTrue(Host.runUntil(() -> result != null, 10000));
        return result;
    }

    /**
     * Shared by both uid-bind tests; it records bindUser so a test can see which phone or email
     * was bound.
     */
    private final ValvivikUidBindListener uidBind = new ValvivikUidBindListener() {
        @Override
        public void onBindSuccess(String bindUser) {
            result = "success:" + bindUser;
        }

        @Override
        public void onBindFail(String message) {
            result = "fail:" + message;
        }
    };

    @Test
    public void markBindBindsThePhoneWithTheBindSmsCode() {
        // A bind-type SMS code is requested first, and the mark bind must be sent with that code.
        String code = sendSms("bind", "886", "912000011");
        GDSDK.valvivikMarkBind(game, params("bindType", "phone", "areaCode", "886", "mobile", "912000011", "smsCode", code), new ValvivikMarkBindListener() {
            @Override
            public void onMarkBindSuccess(String bindUser) {
                result = "success:" + bindUser;
            }

            @Override
            public void onMarkBindFail(String message) {
                result = "fail:" + message;
            }
        });
        assertEquals("success:912000011", await());
        assertEquals(guest, Accounts.byBinding("phone", "912000011"));
        // Besides Accounts, the SDK's local binding record for the guest must also show the phone.
        assertEquals("912000011", GDAppInfo.getInstance().getUserBindingAccount(game, guest.userId).getUserPhoneName());
    }

    @Test
    public void isBindListsTheThirdPartyAccountOfItsLogin() {
        // A second login, as google, replaces the tourist session, so the login test's static user
        // now holds the google account.
        login("loginType", "google");
        String googleId = GdSdkMarkLoginActivityTest.user.getUserId();
        GDSDK.valvivikIsBind(game, list -> result = JSON.toJSONString(list));
        // The expected JSON has exactly one entry, whose username is the google binding that
        // Accounts keeps for that account.
        assertEquals("[{\"sitecode\":\"google\",\"username\":\"" + Accounts.byId(googleId).bindings.get("google") + "\"}]", await());
    }

    @Test
    public void findUidChecksTheGuestsPassword() {
        ValvivikMarkFindUidListener listener = new ValvivikMarkFindUidListener() {
            @Override
            public void onCheckSuccess() {
                result = "success";
            }

            @Override
            public void onCheckFail(String message) {
                result = "fail:" + message;
            }
        };
        GDSDK.valvivikMarkFindUid(game, params("uid", guest.userId, "randPwd", guest.randPwd), listener);
        assertEquals("success", await());
        // Cleared so await waits for the second answer instead of returning the first.
        result = null;
        // The x prefix makes the password differ from the stored one, which must produce the fail
        // message.
        GDSDK.valvivikMarkFindUid(game, params("uid", guest.userId, "randPwd", "x" + guest.randPwd), listener);
        assertEquals("fail:the uid or password is wrong", await());
    }

    @Test
    public void uidBindBindsAnEmailToTheGuest() {
        // For email, the address itself goes under emailCode, and no code is sent beforehand.
        GDSDK.valvivikUidBind(game, params("type", "email", "uid", guest.userId, "randPwd", guest.randPwd, "emailCode", "g@example.com"), uidBind);
        assertEquals("success:g@example.com", await());
        assertEquals(guest, Accounts.byBinding("email", "g@example.com"));
    }

    @Test
    public void uidBindBindsAPhoneToTheGuest() {
        // A phone uid bind needs a bind-type SMS code for the same area code and mobile, just like
        // the mark bind.
        String code = sendSms("bind", "886", "912000012");
        GDSDK.valvivikUidBind(game, params("type", "phone", "uid", guest.userId, "randPwd", guest.randPwd, "areaCode", "886", "mobile", "912000012", "smsCode", code), uidBind);
        assertEquals("success:912000012", await());
        assertEquals(guest, Accounts.byBinding("phone", "912000012"));
    }
}
