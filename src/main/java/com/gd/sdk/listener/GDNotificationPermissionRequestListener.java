/*
 * Callbacks for the three possible outcomes of a notification permission request.
 */
package com.gd.sdk.listener;

public interface GDNotificationPermissionRequestListener {

    void onGranted();

    void onDeclined();

    void onNoAskAgain();
}
