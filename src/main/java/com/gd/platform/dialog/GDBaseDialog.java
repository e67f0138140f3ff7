/*
 * Base for popup dialogs. The constructor asks the subclass for its content view, injects its
 * controls, wraps the view in a styled Dialog and then calls the subclass's onCreate, so a
 * subclass only supplies onCreateView and onCreate. show posts the actual display to the main
 * thread. Both show and cancel act only when the context is an Activity that is not finishing.
 */
package com.gd.platform.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.gd.annotation.ViewFinder;
import com.gd.utils.ResLoader;
import com.gd.utils.ViewUtilV2;

/**
 * 弹窗的基类
 */

public abstract class GDBaseDialog {
    protected View view;
    /**
     * Bound to the main looper so show can be called from any thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    public Context context;
    public Dialog dialog;

    /**
     * The hooks run from this constructor, before a subclass's own field initializers run. A
     * subclass field set in onCreateView or onCreate must not also have an initializer, or the
     * initializer would overwrite it.
     */
    public GDBaseDialog(Context context) {
        this.context = context;
        // 初始化view
        initView();
        // 初始化依赖关系
        init();

        onCreate();
    }

    private void initView() {
        view = onCreateView();
        // 需要使用ViewUtil将所有的控件注入到子类中
        ViewUtilV2.initView(this, new ViewFinder(view, context));
        //隐藏虚拟按键
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    protected void init() {
        dialog = new Dialog(context, ResLoader.getStyle(context,"gd_tips_style"));
        if (isCanceledOnTouchOutside()) {
            dialog.setCanceledOnTouchOutside(false);
        }
        if (isCancellable()) {
            dialog.setCancelable(false);
        }

        dialog.setContentView(view);
    }

    /**
     * 显示dialog
     */
    public void show() {
        if (!dialog.isShowing()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The Activity check is made inside the posted task, when it actually runs, so
                    // an Activity that finished in between gets no dialog. A non-Activity context
                    // never shows it.
                    if (context instanceof Activity && !((Activity)context).isFinishing()) {
                        dialog.show();
                    }
                }
            });
        }
    }

    /**
     * 取消dialog
     */
    public void cancel() {
        if (dialog.isShowing() && context instanceof Activity && !((Activity)context).isFinishing()) {
            dialog.cancel();
        }
    }

    /**
     * 判断当前dialog是否正在显示
     */
    public boolean isShowing() {
        return dialog.isShowing();
    }

    /**
     * 子类的创建时触发的方法
     */
    public abstract void onCreate();

    /**
     * 生成子类的view（返回子类加载的layout）
     */
    public abstract View onCreateView();

    /**
     * Returning true here, the default, makes init turn touch-outside cancelling off;
     * isCancellable works the same way.
     */
    public boolean isCanceledOnTouchOutside() {
        return true;
    }

    /**
     * 返回true时，init中会执行dialog.setCancelable(false);
     */
    public boolean isCancellable() {
        return true;
    }
}
