/*
 * Tests the invite-link call of GDSDK with the game, login and server-check helpers of
 * GdCheckUserServerActivityTest. The first test logs in as a guest, saves a role, checks server s2
 * and expects a link whose query carries the inviter's user, role, server and machine ids, the
 * channel, and the game's key with its value. The second checks that an empty key or an empty
 * channel throws NullPointerException and leaves GDApiCallUtil's isInviteLinkCall flag false.
 */
package com.gd.sdk.appsflyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;

import com.gd.platform.activity.GdCheckUserServerActivityTest;
import com.gd.sdk.GDSDK;
import com.gd.sdk.util.GDApiCallUtil;
import com.gd.sdk.util.GDUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.Host;

@RunWith(RobolectricTestRunner.class)
public class GDAppsFlyerTest {
    /**
     * Static so the callback lambda can write it; set to null before each call so runUntil waits
     * for this call's answer.
     */
    static String link;

    @Before
    public void setUp() {
        GdCheckUserServerActivityTest.setUpGame();
    }

    @Test
    public void inviteLinkCarriesTheInvitersIdsAndTheGamesEvent() {
        Activity game = GdCheckUserServerActivityTest.game;
        GDSDK.valvivikADInit(game);
        GdCheckUserServerActivityTest.login("tourist");
        String userId = GdCheckUserServerActivityTest.user.getUserId();
        // The role id is "r" plus the user id, so role_id in the link can be matched against the
        // logged-in user.
        GDSDK.valvivikSaveRoleName(game, "r" + userId, "Ann", "3");
        GdCheckUserServerActivityTest.checkServer("s2");
        link = null;
        // On failure the callback stores "fail:" plus the message, so a failed build still ends
        // the wait and the message shows in the assertion that fails.
        GDSDK.valvivikInviteLink(game, "KGHJ_RESET", "v1", "channel_normal", (isSuccess, built, message) -> link = isSuccess ? built : "fail:" + message);
        assertTrue(Host.runUntil(() -> link != null, 10000));
        Uri uri = Uri.parse(link);
        assertEquals("/kghj", uri.getPath());
        assertEquals("channel_normal", uri.getQueryParameter("af_channel"));
        assertEquals(userId, uri.getQueryParameter("user_id"));
        assertEquals("s2", uri.getQueryParameter("server_code"));
        assertEquals("r" + userId, uri.getQueryParameter("role_id"));
        assertEquals("Ann", uri.getQueryParameter("role_name"));
        assertEquals(GDUtil.getMachineID(game), uri.getQueryParameter("machine_id"));
        // The key passed first becomes a query parameter name, holding the value passed second.
        assertEquals("v1", uri.getQueryParameter("KGHJ_RESET"));
    }

    @Test
    public void emptyKeyOrChannelThrowsAndClearsTheFlag() {
        // A server code is set first so the throw comes from the empty key or channel;
        // GDActiveInviteServiceTest shows that a null server code throws as well.
        GDSDK.sServerCode = "s1";
        assertThrows(NullPointerException.class, () -> GDSDK.valvivikInviteLink(GdCheckUserServerActivityTest.game, "", "v", "c", (ok, built, message) -> { }));
        // The flag must be false after the throw, so it is not left set by a failed call.
        assertFalse(GDApiCallUtil.getInstance().isInviteLinkCall);
        assertThrows(NullPointerException.class, () -> GDSDK.valvivikInviteLink(GdCheckUserServerActivityTest.game, "k", "v", "", (ok, built, message) -> { }));
        assertFalse(GDApiCallUtil.getInstance().isInviteLinkCall);
    }
}
