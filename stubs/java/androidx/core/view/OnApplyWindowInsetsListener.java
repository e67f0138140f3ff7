// Stand-in for androidx.core's OnApplyWindowInsetsListener (an AAR, not on Maven's plain class path); only the members this project calls.
package androidx.core.view;

import android.view.View;

public interface OnApplyWindowInsetsListener {
    WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets);
}
