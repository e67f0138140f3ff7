/*
 * Covers GDSDK's Facebook friend list calls on a screen that GdFacebookShareActivityTest.signedIn
 * has signed in. One listener object records either the friend list or the failure message into
 * fields. Each test waits up to five seconds with Host.runUntil for one of those fields to be set.
 */
package com.gd.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.facebook.GraphRequest;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.gd.sdk.GDSDK;
import com.gd.sdk.dto.GDFBFriend;
import com.gd.sdk.invite.GDGetFBFriendsMode;
import com.gd.sdk.listener.ValvivikFacebookGetInvitableFriListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stub.Host;

@RunWith(RobolectricTestRunner.class)
public class GdFacebookGetInvitableFriActivityTest {
    private Activity game;
    private List<GDFBFriend> friends;
    private String fail;

    /**
     * Each callback writes its own field, so a test reads whichever one became non-null.
     */
    private final ValvivikFacebookGetInvitableFriListener listener = new ValvivikFacebookGetInvitableFriListener() {
        @Override
        public void onResult(List<GDFBFriend> result) {
            friends = result;
        }

        @Override
        public void onFail(String message) {
            fail = message;
        }
    };

    @Before
    public void setUp() throws Exception {
        game = GdFacebookShareActivityTest.signedIn();
    }

    @Test
    public void friendListGivesTheFriendsWhoPlay() {
        // FRIENDS and INVITABLE_FRIENDS are static, so both are cleared before seeding. With Ann
        // only a friend and Bob only invitable, a PLAYING request must return just Ann.
        GraphRequest.FRIENDS.clear();
        GraphRequest.FRIENDS.add(new Profile("2001", "Ann"));
        GraphRequest.INVITABLE_FRIENDS.clear();
        GraphRequest.INVITABLE_FRIENDS.add(new Profile("2002", "Bob"));
        GDGetFBFriendsMode mode = new GDGetFBFriendsMode();
        mode.setFriendsType(GDGetFBFriendsMode.FriendsType.PLAYING);
        GDSDK.facebookGetFriList(game, mode, listener);
        assertTrue(Host.runUntil(() -> friends != null, 5000));
        assertEquals(1, friends.size());
        assertEquals("2001", friends.get(0).getId());
        assertEquals("Ann", friends.get(0).getName());
        // Only the path segment built from the friend id, /2001/picture, is checked, not the whole
        // URL.
        assertTrue(friends.get(0).getPicture().contains("/2001/picture"));
    }

    @Test
    public void invitableFriendListFailsWithoutASignedInUser() {
        // Logging out after signedIn removes the Facebook session, so the call must end in onFail.
        LoginManager.getInstance().logOut();
        GDSDK.valvivikFacebookInvitableFriendList(game, listener);
        assertTrue(Host.runUntil(() -> fail != null, 5000));
        // Passing fail as the assertion message shows the actual text if the prefix check fails.
        assertTrue(fail, fail.startsWith("fail:"));
    }
}
