// Stand-in for androidx.core's WindowCompat (an AAR, not on Maven's plain class path); does the work with the platform Window call (API 30+).
package androidx.core.view;

import android.view.Window;

public final class WindowCompat {
    public static void setDecorFitsSystemWindows(Window window, boolean decorFitsSystemWindows) {
        window.setDecorFitsSystemWindows(decorFitsSystemWindows);
    }
}
