/*
 * onCreateView supplies the gd_dialog_ads layout, and onCreate, which reads the view fields, sets
 * the tips text and the confirm handler.
 */
package com.gd.platform.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.gd.utils.ResLoader;

/**
 * Asks for the ads settings: the gd_ads_tips text, a child box and a share box (on by default).
 * Confirm dismisses the dialog and reports both choices.
 */
public class GDAdsSettingDialog extends GDBaseDialog {

    /**
     * Gets both choices once, after the dialog is cancelled on confirm.
     */
    public interface OnAdsSettingListener {
        void onResult(boolean isChild, boolean isShare);
    }

    /**
     * Called on confirm, so it must not be null.
     */
    private OnAdsSettingListener settingListener;

    private TextView tv_ads_desc;
    /**
     * Its checked state is passed as isChild.
     */
    private CheckBox switch_age;
    /**
     * Its checked state is passed as isShare.
     */
    private CheckBox switch_share;
    private Button gd_ads_confirm;

    public GDAdsSettingDialog(Context context, OnAdsSettingListener settingListener) {
        super(context);
        this.settingListener = settingListener;
    }

    @Override
    public View onCreateView() {
        return View.inflate(context, ResLoader.getLayout(context, "gd_dialog_ads"), null);
    }

    @Override
    public void onCreate() {
        tv_ads_desc.setText(ResLoader.getString(context, "gd_ads_tips"));
        gd_ads_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel runs first, so the dialog is already gone when the listener runs.
                cancel();
                settingListener.onResult(switch_age.isChecked(), switch_share.isChecked());
            }
        });
    }
}
