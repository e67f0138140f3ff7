/*
 * Callbacks for a find-uid check: success, or failure with a message.
 */
package com.gd.sdk.listener;

public interface ValvivikMarkFindUidListener {

    void onCheckSuccess();

    void onCheckFail(String message);
}
