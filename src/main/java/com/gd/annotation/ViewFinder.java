/*
 * Resolves a view from its resource id name, searching either an inflated view or an activity,
 * depending on which constructor was used.
 */
package com.gd.annotation;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.gd.utils.ResLoader;

/**
 * Looks views up by their id name in an Activity or in an inflated View.
 */
public class ViewFinder {
    private View view;
    private Activity activity;
    private final Context context;

    public ViewFinder(View view, Context context) {
        this.view = view;
        this.context = context;
    }

    public ViewFinder(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public View findViewByName(String name) {
        int id = ResLoader.getId(context, "id", name);
        // A 0 id means the name has no resource, so null comes back without any search.
        if (id == 0) {
            return null;
        }
        // The view wins when set; the Activity constructor leaves it null, so lookups go to the
        // activity.
        return view != null ? view.findViewById(id) : activity.findViewById(id);
    }
}
