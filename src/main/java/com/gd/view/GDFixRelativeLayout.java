package com.gd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The RelativeLayout the SDK's layouts use by this name.
 */
public class GDFixRelativeLayout extends RelativeLayout {

    public GDFixRelativeLayout(Context context) {
        super(context);
    }

    public GDFixRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
