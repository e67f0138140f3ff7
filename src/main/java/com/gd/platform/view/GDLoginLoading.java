/*
 * Builds a looping frame animation once in the constructor and installs it on the ImageView; after
 * that, show and cancel only start and stop it.
 */
package com.gd.platform.view;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.gd.utils.ResLoader;

/**
 * Loading animation on an ImageView: frames gd_login_loading1 through gd_login_loading12.
 */
public class GDLoginLoading {

    private final ImageView imageView;
    private final AnimationDrawable animationDrawable;

    public GDLoginLoading(Activity activity, ImageView imageView) {
        this.imageView = imageView;
        animationDrawable = new AnimationDrawable();
        // 12 frames at 100 ms each give a 1.2 s loop.
        for (int i = 1; i < 13; i++) {
            // Each frame is looked up by resource name through ResLoader and shown for 100 ms.
            animationDrawable.addFrame(ResLoader.getDrawable(activity, "gd_login_loading" + i), 100);
        }
        // setOneShot(false) makes the animation loop until cancel stops it.
        animationDrawable.setOneShot(false);
        imageView.setImageDrawable(animationDrawable);
    }

    public void show() {
        animationDrawable.start();
    }

    public void cancel() {
        animationDrawable.stop();
    }
}
