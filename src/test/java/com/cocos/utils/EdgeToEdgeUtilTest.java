/*
 * After launch, checks that the window draws behind the system bars and the content view consumes
 * the insets. It also checks that the bars are hidden, come back only by swipe, and that regaining
 * window focus hides bars that were shown in between.
 */
package com.cocos.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

import com.cocos.game.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.Host;

@RunWith(RobolectricTestRunner.class)
public class EdgeToEdgeUtilTest {

    @Test
    public void theGameDrawsUnderHiddenBarsAndHidesThemAgainWhenFocusReturns() {
        Window window = Host.launch(AppActivity.class).getWindow();
        WindowInsetsController controller = window.getInsetsController();
        int bars = WindowInsets.Type.systemBars();
        assertFalse(window.decorFitsSystemWindows());
        assertTrue(window.findViewById(android.R.id.content).dispatchApplyWindowInsets(new WindowInsets.Builder().build()).isConsumed());
        // The masked value is 0 only when no system bar type is requested as visible.
        assertEquals(0, controller.getRequestedVisibleTypes() & bars);
        assertEquals(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE, controller.getSystemBarsBehavior());

        // Showing the bars by hand first gives the last check its meaning: the focus change, not
        // the launch, must hide them again.
        controller.show(bars);
        assertNotEquals(0, controller.getRequestedVisibleTypes() & bars);
        window.getDecorView().dispatchWindowFocusChanged(true);
        assertEquals(0, controller.getRequestedVisibleTypes() & bars);
    }
}
