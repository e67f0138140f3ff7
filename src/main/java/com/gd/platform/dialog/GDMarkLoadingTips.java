/*
 * Loading dialog that shows a looping frame animation. onCreate builds the animation and attaches
 * it to the image view, show starts it after the dialog display is queued, and cancel stops it.
 */
package com.gd.platform.dialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.gd.utils.ResLoader;

public class GDMarkLoadingTips extends GDLoadingTips{

    private AnimationDrawable animationDrawable;

    /**
     * Assigned nowhere in this class; it relies on the base constructor's view injection, which
     * runs before onCreate.
     */
    private ImageView gd_mark_loading_view;

    public GDMarkLoadingTips(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        return View.inflate(context, ResLoader.getLayout(context,"gd_mark_loading_tips"), null);
    }

    @Override
    public void onCreate() {
        //是否可以取消
        if(isCancellable()) {
            // GDBaseDialog.init calls setCancelable(false) under this same condition, so this
            // later call turns cancelling back on.
            dialog.setCancelable(true);
        }
        animationDrawable = new AnimationDrawable();
        // Twelve frames, gd_ui_loading1 to gd_ui_loading12, at 100 ms each, so one loop lasts 1.2
        // s.
        for (int i = 1; i < 13; i++){
            Drawable drawable =ResLoader.getDrawable(context,"gd_ui_loading"+i);
            animationDrawable.addFrame(drawable, 100);//每帧的播放时长
        }
        //false：循环播放，true：只播放一次
        animationDrawable.setOneShot(false);
        gd_mark_loading_view.setImageDrawable(animationDrawable);
    }

    @Override
    public void show(){
        super.show();
        if (animationDrawable != null) {
            // Posted to the view so the start is queued behind the dialog.show that super.show
            // posted.
            gd_mark_loading_view.post(new Runnable() {
                @Override
                public void run() {
                    animationDrawable.start();
                }
            });
        }
    }
    @Override
    public void cancel(){
        super.cancel();
        // Runs even when super.cancel left the dialog alone, so the animation stops whenever it
        // exists.
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }
}
