/*
 * Checks the image-share call of GDSDK under Robolectric, starting from a signed-in game activity
 * taken from GdFacebookShareActivityTest. A real bitmap must reach the share dialog as the first
 * photo of the posted SharePhotoContent and report 1 to the callback. A null bitmap must stop at a
 * toast and never call back.
 */
package com.gd.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;

import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.gd.platform.activity.GdFacebookShareActivityTest;
import com.gd.sdk.GDSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.Host;

@RunWith(RobolectricTestRunner.class)
public class GdFacebookImageShareActivityTest {
    private Activity game;
    /**
     * Stays null until the share callback fires, so the tests can tell "not called" apart from any
     * result code.
     */
    private Integer code;

    @Before
    public void setUp() throws Exception {
        game = GdFacebookShareActivityTest.signedIn();
    }

    @Test
    public void shareImagePostsTheBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        GDSDK.valvivikFacebookShareImage(game, bitmap, result -> code = result);
        assertTrue(Host.runUntil(() -> code != null, 5000));
        assertEquals(1, (int) code);
        // The last entry of ShareDialog.POSTED is read, so content posted by earlier calls does
        // not affect this check.
        SharePhotoContent posted = (SharePhotoContent) ShareDialog.POSTED.get(ShareDialog.POSTED.size() - 1);
        // assertSame checks identity, so the SDK must hand on the caller's own bitmap object.
        assertSame(bitmap, posted.getPhotos().get(0).getBitmap());
    }

    @Test
    public void aNullBitmapOnlyShowsAToast() {
        GDSDK.valvivikFacebookShareImage(game, null, result -> code = result);
        // One Host.pump is enough for the toast, and code still being null shows the callback was
        // skipped.
        Host.pump();
        assertEquals("Facebook Share Image Error:Bitmap Null!", ShadowToast.getTextOfLatestToast());
        assertNull(code);
    }
}
