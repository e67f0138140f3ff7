/*
 * Launches the game first so that its resources resolve. It then runs drawBitToPng on a 100x100
 * shot and checks the 1080x1920 poster, its jietu_1 background and where the shot lands, and
 * finally reloads the saved file.
 */
package com.cocos.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;

import com.cocos.game.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.Host;

@RunWith(RobolectricTestRunner.class)
public class BitmapUtilsTest {

    @Test
    public void drawBitToPngStretchesTheShotOverTheJietuBackgroundAndSavesIt() {
        Host.launch(AppActivity.class);
        Bitmap poster = BitmapUtils.drawBitToPng(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        assertEquals(1080, poster.getWidth());
        assertEquals(1920, poster.getHeight());
        String drawn = shadowOf(poster).getDescription();
        assertTrue(drawn.contains("drawable/jietu_1"));
        // Robolectric's shadow describes each draw call as text, so the stretched shot is checked
        // as a 740 by 1715 draw at (30,35).
        assertTrue(drawn.contains("at (30,35) with height=1715 and width=740"));
        Bitmap saved = BitmapUtils.createBitmap(BitmapUtils.saveNewestImg);
        assertEquals(100, saved.getWidth());
        // The saved file keeps the shot's own 100-pixel width, not the poster's.
        assertTrue(BitmapUtils.saveNewestImg.endsWith("/kghj//sceenCapture1.jpg"));
    }
}
