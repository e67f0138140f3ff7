/*
 * Tests the invitation-rewards call of GDSDK after the same guest login, role save and server
 * check used by the invite-link test. It expects the callback to report true, GDApiCallUtil's
 * isInvitationRewardsCall flag to be cleared afterwards, and the backend log to name the user,
 * server, role id and role name that were set. Without a checked server, both the rewards and
 * invite-link calls must throw NullPointerException.
 */
package com.gd.sdk.appsflyer.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.gd.platform.activity.GdCheckUserServerActivityTest;
import com.gd.sdk.GDSDK;
import com.gd.sdk.util.GDApiCallUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.BackendServer;
import stub.Host;

@RunWith(RobolectricTestRunner.class)
public class GDActiveInviteServiceTest {
    /**
     * Boxed so null can mean "no answer yet".
     */
    static Boolean rewarded;

    @Before
    public void setUp() {
        GdCheckUserServerActivityTest.setUpGame();
    }

    @Test
    public void rewardIsCheckedForTheUsersRoleOnItsServer() {
        GdCheckUserServerActivityTest.login("tourist");
        String userId = GdCheckUserServerActivityTest.user.getUserId();
        GDSDK.valvivikSaveRoleName(GdCheckUserServerActivityTest.game, "r" + userId, "Ann", "3");
        GdCheckUserServerActivityTest.checkServer("s1");
        rewarded = null;
        GDSDK.valvivikInvitationRewards(GdCheckUserServerActivityTest.game, isCheckReward -> rewarded = isCheckReward);
        assertTrue(Host.runUntil(() -> rewarded != null, 10000));
        assertTrue(rewarded);
        assertFalse(GDApiCallUtil.getInstance().isInvitationRewardsCall);
        // The log line ties the request to this user, server s1, role id "r" plus the user id, and
        // role name Ann.
        assertTrue(BackendServer.log().contains("invite reward: user " + userId + " server s1 role r" + userId + " Ann"));
    }

    @Test
    public void invitationCallsThrowWithoutACheckedServer() {
        // Clearing the static server code imitates a session in which no server was checked.
        GDSDK.sServerCode = null;
        assertThrows(NullPointerException.class, () -> GDSDK.valvivikInvitationRewards(GdCheckUserServerActivityTest.game, isCheckReward -> { }));
        assertThrows(NullPointerException.class, () -> GDSDK.valvivikInviteLink(GdCheckUserServerActivityTest.game, "k", "v", "c", (ok, link, message) -> { }));
    }
}
