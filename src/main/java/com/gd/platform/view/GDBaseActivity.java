package com.gd.platform.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.gd.annotation.ViewFinder;
import com.gd.core.GData;
import com.gd.platform.dialog.GDMarkLoadingTips;
import com.gd.sdk.util.GDController;
import com.gd.utils.ResLoader;
import com.gd.utils.ViewUtilV2;

import java.util.Observable;
import java.util.Observer;

/**
 * The base of the SDK's screens: sets the layout named after the class (GdWPActivity →
 * gd_w_p_activity_layout) when there is one, injects the views and actions, then runs init()
 * and bindListener(). Action results arrive in requestSuccess / requestFail.
 */
public abstract class GDBaseActivity extends Activity implements View.OnClickListener, Observer {

    /** The loading tip that a headless mark screen shows while its request runs; cancelled by finish(). */
    protected GDMarkLoadingTips loadingTips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layout = ResLoader.getLayout(this, layoutName(getClass().getSimpleName()));
        if (layout != 0) {
            setContentView(layout);
        }
        ViewUtilV2.initView(this, new ViewFinder(this, this));
        init();
        bindListener();
    }

    static String layoutName(String className) {
        StringBuilder name = new StringBuilder();
        for (char c : className.toCharArray()) {
            if (Character.isUpperCase(c) && name.length() > 0) {
                name.append('_');
            }
            name.append(Character.toLowerCase(c));
        }
        return name.append("_layout").toString();
    }

    @Override
    public void update(Observable observable, Object data) {
        GData gData = (GData) data;
        if (gData.isSuccess()) {
            requestSuccess(gData);
        } else {
            requestFail(gData);
        }
    }

    @Override
    public void finish() {
        if (loadingTips != null) {
            loadingTips.cancel();
        }
        super.finish();
    }

    public Activity getActivity() {
        return this;
    }

    public void setOnClick(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    public void handlerCallback(int code, String json) {
        GDController.getInstance().handlerResult(code, json);
    }

    public abstract void init();

    public abstract void bindListener();

    public abstract void requestSuccess(GData gData);

    public abstract void requestFail(GData gData);
}
