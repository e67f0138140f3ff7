/*
 * Sends a Facebook app request to two chosen ids through valvivikFacebookInviteWithFriends after a
 * Facebook sign-in. It waits up to five seconds for the result, then checks its status, its
 * recipients and that it has a request id.
 */
package com.gd.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.gd.sdk.GDSDK;
import com.gd.sdk.invite.GDFaceBookInviteFrisResult;
import com.gd.sdk.invite.GDFacebookInviteFrisContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stub.Host;

@RunWith(RobolectricTestRunner.class)
public class GdFacebookInviteFriendsActivityTest {
    private GDFaceBookInviteFrisResult result;

    @Test
    public void inviteSendsTheRequestToTheChosenFriends() throws Exception {
        GDFacebookInviteFrisContent content = new GDFacebookInviteFrisContent();
        content.setTitle("Come play");
        content.setMessage("Join my guild");
        content.setRecipients(Arrays.asList("2002", "2003"));
        GDSDK.valvivikFacebookInviteWithFriends(GdFacebookShareActivityTest.signedIn(), content, invite -> result = invite);
        assertTrue(Host.runUntil(() -> result != null, 5000));
        assertEquals(GDFaceBookInviteFrisResult.Status.SUCCESS, result.getStatus());
        // List equality is order-sensitive, so the recipients must come back in the order
        // setRecipients received them.
        assertEquals(Arrays.asList("2002", "2003"), result.getRecipients());
        assertNotNull(result.getRequestId());
    }
}
