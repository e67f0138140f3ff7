/*
 * Puts an activity into immersive full-screen mode, where content draws behind the system bars and
 * the status and navigation bars stay hidden until a swipe briefly reveals them. initialize sets
 * this up once, and maintainImmersive hides the bars again on the same root view.
 */
package com.cocos.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

public final class EdgeToEdgeUtil {
    private EdgeToEdgeUtil() {}

    public static void initialize(Activity activity) {
        Window window = activity.getWindow();
        WindowCompat.setDecorFitsSystemWindows(window, false);

        final View rootView = resolveRootView(window);
        // Returning CONSUMED stops insets from reaching child views, so none of them add padding
        // for the hidden bars.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (view, insets) -> WindowInsetsCompat.CONSUMED);
        // Posted so the hiding runs once the view is attached and its insets controller can be
        // obtained.
        rootView.post(() -> hideSystemBars(rootView));
    }

    public static void maintainImmersive(Activity activity) {
        hideSystemBars(resolveRootView(activity.getWindow()));
    }

    private static View resolveRootView(Window window) {
        View content = window.getDecorView().findViewById(android.R.id.content);
        return content != null ? content : window.getDecorView();
    }

    private static void hideSystemBars(View view) {
        WindowInsetsControllerCompat controller = ViewCompat.getWindowInsetsController(view);
        if (controller != null) {
            controller.hide(WindowInsetsCompat.Type.systemBars());
            controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        }

        // Before Android 11 the legacy visibility flags are also set, which keeps the layout
        // stable and the bars hidden on older systems.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            view.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }
}
