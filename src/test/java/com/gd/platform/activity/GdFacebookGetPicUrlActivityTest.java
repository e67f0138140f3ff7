/*
 * Checks that valvivikGetPicUrl returns the signed-in Facebook user's picture URL and name, by
 * comparing them with the current AccessToken's user id and the current Profile's name.
 */
package com.gd.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.gd.sdk.GDSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.Host;

@RunWith(RobolectricTestRunner.class)
public class GdFacebookGetPicUrlActivityTest {
    /**
     * Holds the picture URL at index 0 and the nickname at index 1; it stays null until the
     * callback runs.
     */
    private String[] result;

    @Test
    public void getPicUrlGivesTheSignedInUsersPictureAndName() throws Exception {
        GDSDK.valvivikGetPicUrl(GdFacebookShareActivityTest.signedIn(), (picUrl, nickName) -> result = new String[]{picUrl, nickName});
        assertTrue(Host.runUntil(() -> result != null, 5000));
        assertTrue(result[0], result[0].contains("/" + AccessToken.getCurrentAccessToken().getUserId() + "/picture"));
        assertEquals(Profile.getCurrentProfile().getName(), result[1]);
    }
}
