/*
 * Drives GDSDKUtils calls against the stub backend and reads the JavaScript the bridge evaluates,
 * since every answer to the game arrives as a dispatch('EVENT', ...) script. setUp starts the
 * host, launches the game, resets the billing store, starts the SDK and logs in as tourist on s1,
 * so each test begins with a user.
 */
package com.cocos.utils;

import static com.cocos.lib.CocosJavascriptJavaBridge.EVALUATED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.billingclient.api.BillingClient;
import com.appsflyer.AppsFlyerLib;
import com.cocos.game.AppActivity;
import com.gd.platform.pay.billingv3.service.PayMainServicesTest;
import com.gd.sdk.GDLib;
import com.gd.sdk.util.GDApiCallUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import stub.Accounts;
import stub.BackendServer;
import stub.Host;
import stub.PayRoutes;

@RunWith(RobolectricTestRunner.class)
public class GDSDKUtilsTest {
    private AppActivity game;

    @Before
    public void setUp() {
        Host.start();
        game = Host.launch(AppActivity.class);
        // The store is replaced before the SDK starts, so each test begins with a store of its
        // own.
        BillingClient.store = new BillingClient.Store();
        play(GDSDKUtils::start, "GDSDK_STARTED");
        assertTrue(login("tourist", "s1").getBoolean("success"));
    }

    @Test
    public void loginAnswersOnlyAfterTheServerCheck() {
        // s3 is refused with the backend's maintenance text. The loop then shows that each listed
        // type succeeds on s1 with the same user id.
        assertEquals("Lanlevia 3 is in maintenance", login("tourist", "s3").getString("msg"));
        for (String type : new String[]{"google", "facebook", "line", "twitter", "apple", "free"}) {
            JSONObject result = login(type, "s1");
            assertTrue(type, result.getBoolean("success"));
            assertEquals(userId(), result.getString("userId"));
        }
        // Only phone hands its areaCode, mobile and code to the SDK.
        assertFalse(login("email", "s1").getBoolean("success"));
        assertTrue(json(play(() -> GDSDKUtils.sendSMS("login", "886", "912000141"), "GDSDK_SEND_SMS_RESULT")).getBoolean("success"));
        // The code is taken from the stub's record of sent SMS, so sendSMS must have succeeded
        // first.
        String code = Accounts.smsCode("886", "912000141");
        JSONObject phone = json(play(() -> GDSDKUtils.login("phone", "886", "912000141", code, "s2"), "GDSDK_LOGIN_RESULT"));
        assertEquals(userId(), phone.getString("userId"));
    }

    @Test
    public void payAnswersWithThePurchaseOrItsCancel() {
        // Waits out GDApiCallUtil's one-second pay guard, so this pay cannot be dropped as a
        // repeat.
        pause();
        assertEquals("dispatch('GDSDK_PAY_CANCEL')", play(() -> GDSDKUtils.pay("kghj.gem60"), "GDSDK_PAY_CANCEL"));
        PayMainServicesTest.PaidStore store = new PayMainServicesTest.PaidStore();
        // The price is keyed by the store's longer product id, yet getLocalPayInfo below reports
        // it under the short id kghj.gem60.
        store.prices.put("com.lanlevia.kghj.gem60", "NT$30.00");
        BillingClient.store = store;
        // The cancelled pay started a new guard window, so the test waits again.
        pause();
        assertEquals("dispatch('GDSDK_PAY_RESULT', '{\"success\": true}')", play(() -> GDSDKUtils.pay("kghj.gem300", "chest-9"), "GDSDK_PAY_RESULT"));
        assertEquals(300, PayRoutes.points(userId()));
        assertEquals("NT$30.00", json(play(GDSDKUtils::getLocalPayInfo, "LOCAL_PAY_INFO")).getString("kghj.gem60"));
    }

    @Test
    public void bindPhoneBindsWithTheSentCode() {
        // checkBind dispatches a bare boolean: false for the tourist from setUp, and true once the
        // phone is bound.
        assertEquals("dispatch('GDSDK_CHECK_BIND_RESULT', false)", play(GDSDKUtils::checkBind, "GDSDK_CHECK_BIND_RESULT"));
        play(() -> GDSDKUtils.sendSMS("bind", "886", "912000142"), "GDSDK_SEND_SMS_RESULT");
        String code = Accounts.smsCode("886", "912000142");
        assertTrue(json(play(() -> GDSDKUtils.bindPhone("886", "912000142", code), "GDSDK_BIND_RESULT")).getBoolean("success"));
        assertEquals("dispatch('GDSDK_CHECK_BIND_RESULT', true)", play(GDSDKUtils::checkBind, "GDSDK_CHECK_BIND_RESULT"));
    }

    @Test
    public void sharesOpenTheirAppsAndFacebookAnswers() {
        pause();
        GDSDKUtils.shareToLine("Come play");
        // Each share only starts an activity, so the test reads the next started intent. It
        // expects a LINE URL with the text form-encoded (a space becomes +), the WhatsApp package,
        // and a chooser whose wrapped intent carries the text.
        assertEquals("https://line.me/R/msg/text/?Come+play", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        GDSDKUtils.shareToWhatsapp("Come play");
        assertEquals("com.whatsapp", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getPackage());
        GDSDKUtils.share("Come play");
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("Come play", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        login("facebook", "s1");
        pause();
        assertEquals("dispatch('GDSDK_SHARE_FB_RESULT', '{\"success\": true}');", play(() -> GDSDKUtils.shareToFb("https://www.platform01.example/kghj"), "GDSDK_SHARE_FB_RESULT"));
        GDSDKUtils.saveRole("R5", "Eve");
        // Waits for the reward request that saveRole causes, so that the invite link below carries
        // server s1 and role R5 Eve.
        rewarded("invite reward: user " + userId() + " server s1 role R5 Eve");
        GDSDKUtils.inviteLink();
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        // The link reaches the clipboard later, hence the wait of up to 10 seconds.
        assertTrue(Host.runUntil(clipboard::hasPrimaryClip, 10000));
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("&server_code=s1&role_id=R5&role_name=Eve&"));
    }

    @Test
    public void theRestAnswerAsTheGameExpects() {
        String user = userId();
        GDSDKUtils.saveRole("R1", "Ann");
        // Both saveRole and createRole send a reward request with the role just given. Each
        // request is awaited before the next call.
        rewarded("invite reward: user " + user + " server s1 role R1 Ann");
        GDSDKUtils.createRole("R2", "Bob");
        rewarded("invite reward: user " + user + " server s1 role R2 Bob");
        GDSDKUtils.addEvent("level_up", "{\"lv\": 3}");
        // Takes the last level_up event that AppsFlyer recorded, so earlier events of that name do
        // not count.
        Map<String, Object> event = AppsFlyerLib.EVENTS.stream().filter(e -> e.getKey().equals("level_up")).reduce((a, b) -> b).get().getValue();
        assertEquals("{\"lv\": 3}", event.get("Data"));
        assertEquals("Google", event.get("platform"));
        assertEquals("dispatch('REVIEW_FINISH');", play(GDSDKUtils::appReview, "REVIEW_FINISH"));
        assertEquals("dispatch('PUSH_PERMISSION', 'GRANTED');", play(GDSDKUtils::pushPermission, "PUSH_PERMISSION"));
        assertEquals("dispatch('GDSDK_PUSH_REQUEST', 'true');", play(GDSDKUtils::getPushPermission, "GDSDK_PUSH_REQUEST"));
        GDSDKUtils.logout();
        // After logout, the SDK's user info holds an empty user id.
        assertEquals("", userId());
    }

    private String userId() {
        return GDLib.getInstance().getUserInfo(game).getUserid();
    }

    private static JSONObject login(String type, String serverCode) {
        // Logins other than phone pass null for area code, mobile and code.
        return json(play(() -> GDSDKUtils.login(type, null, null, null, serverCode), "GDSDK_LOGIN_RESULT"));
    }

    /** Makes the call and runs the app until the game gets the event; gives that dispatch. */
    private static String play(Runnable call, String event) {
        // Only dispatches added after this index are searched, so an earlier dispatch of the same
        // event cannot end the wait. found is a one-element array so that the lambda can hand back
        // the match.
        int from = EVALUATED.size();
        call.run();
        String[] found = new String[1];
        assertTrue(event, Host.runUntil(() -> {
            for (int i = from; i < EVALUATED.size(); i++) {
                if (EVALUATED.get(i).startsWith("dispatch('" + event + "'")) {
                    found[0] = EVALUATED.get(i);
                    return true;
                }
            }
            return false;
        }, 15000));
        return found[0];
    }

    /** Runs the app until the backend logs the reward request and its answer has reached the SDK. */
    private static void rewarded(String line) {
        assertTrue(line, Host.runUntil(() -> BackendServer.log().contains(line) && !GDApiCallUtil.getInstance().isInvitationRewardsCall, 10000));
    }

    /** The JSON payload of a dispatch. */
    private static JSONObject json(String dispatch) {
        // Cuts from the first '{ to the last }, then turns backslash-escaped quotes back into
        // plain quotes. For example, dispatch('GDSDK_PAY_RESULT', '{"success": true}') yields
        // {"success": true}.
        return JSON.parseObject(dispatch.substring(dispatch.indexOf("'{") + 1, dispatch.lastIndexOf('}') + 1).replace("\\\"", "\""));
    }

    /** Lets the SDK's one-second guard against a repeated pay or share pass. */
    private static void pause() {
        // The condition never holds, so runUntil keeps the app running for the full 1000 ms.
        Host.runUntil(() -> false, 1000);
    }
}
