/*
 * Callbacks for a mark-bind request: a token on success, a message on failure.
 */
package com.gd.sdk.listener;

public interface ValvivikMarkBindListener {

    void onMarkBindSuccess(String markBindToken);

    void onMarkBindFail(String message);
}
