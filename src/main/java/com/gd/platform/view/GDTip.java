package com.gd.platform.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.gd.utils.ResLoader;

/**
 * A tips dialog (a plain AlertDialog) with one or two buttons. Titles and button labels are
 * string resource names (a name with no resource is shown as it is); messages are texts.
 * The dialog cannot be cancelled, so it always ends through a button and its listener.
 */
public class GDTip {

    public interface DoubleListener {
        void onPositive();

        void onNegative();
    }

    public interface SingleListener {
        void onPositive();
    }

    private final Context context;
    private final AlertDialog.Builder builder;

    public GDTip(Context context) {
        this.context = context;
        this.builder = new AlertDialog.Builder(context).setCancelable(false);
    }

    public GDTip setTitle(String name) {
        builder.setTitle(text(name));
        return this;
    }

    public GDTip setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    public GDTip setMessageStr(String message) {
        builder.setMessage(message);
        return this;
    }

    /**
     * negative is the left button (onNegative), positive the right one (onPositive).
     */
    public GDTip setOnDoubleListener(String negative, String positive, final DoubleListener listener) {
        builder.setNegativeButton(text(negative), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onNegative();
            }
        });
        builder.setPositiveButton(text(positive), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onPositive();
            }
        });
        return this;
    }

    public GDTip setOnSingleListener(String positive, final SingleListener listener) {
        builder.setPositiveButton(text(positive), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onPositive();
            }
        });
        return this;
    }

    /**
     * Shows at once on the main thread, otherwise posts the show to it.
     */
    public void show() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            builder.show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    builder.show();
                }
            });
        }
    }

    private String text(String name) {
        int id = ResLoader.getId(context, "string", name);
        return id == 0 ? name : context.getString(id);
    }
}
