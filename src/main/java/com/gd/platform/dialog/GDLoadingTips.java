package com.gd.platform.dialog;

import android.content.Context;

/**
 * Base of the SDK's loading dialogs.
 */
public abstract class GDLoadingTips extends GDBaseDialog {

    public GDLoadingTips(Context context) {
        super(context);
    }
}
