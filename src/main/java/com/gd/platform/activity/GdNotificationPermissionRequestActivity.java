/*
 * Asks for the notification permission and reports the answer to the listener held by the
 * GDController singleton, then finishes. launch starts it from any Context. init reports an
 * existing grant at once or shows the system prompt, and onRequestPermissionsResult sorts the
 * answer into granted, declined or no-ask-again. The listener is fetched from the singleton each
 * time it is called, not kept in a field.
 */
package com.gd.platform.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.gd.core.GData;
import com.gd.platform.view.GDBaseActivity;
import com.gd.sdk.listener.GDNotificationPermissionRequestListener;
import com.gd.sdk.util.GDController;

/**
 * Asks for POST_NOTIFICATIONS (API 33+), reports granted, declined or "don't ask again" to the
 * listener GDController holds, and finishes.
 */
public class GdNotificationPermissionRequestActivity extends GDBaseActivity {

    /**
     * Marks this activity's own request; a result with any other code is ignored and does not
     * finish the activity.
     */
    private static final int REQUEST_CODE = 1001;

    public static void launch(Context context) {
        Intent intent = new Intent(context, GdNotificationPermissionRequestActivity.class);
        // Starting an activity from a non-Activity context such as an Application needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void init() {
        // Already granted: reports it and finishes without showing the system prompt.
        if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            GDController.getInstance().getGDNotificationPermissionRequestListener().onGranted();
            finish();
        } else {
            requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        // An empty grantResults, as when the request is interrupted, falls through to the denial
        // branches.
        GDNotificationPermissionRequestListener listener = GDController.getInstance().getGDNotificationPermissionRequestListener();
        // Denied with the rationale still allowed: the player may be asked again later.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            listener.onGranted();
        } else if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
            listener.onDeclined();
        } else {
            // Denied with no rationale to show, which after a refusal means the system will not
            // show the prompt again.
            listener.onNoAskAgain();
        }
        finish();
    }

    @Override
    public void bindListener() {
    }

    @Override
    public void requestSuccess(GData gData) {
    }

    @Override
    public void requestFail(GData gData) {
    }

    @Override
    public void onClick(View v) {
    }
}
