/*
 * Callbacks for a login: a User and Server on success, a message on failure.
 */
package com.gd.sdk.listener;

import com.gd.sdk.dto.Server;
import com.gd.sdk.dto.User;

public interface ValvivikMarkLoginListener {

    void onLoginSuccess(User user, Server server);

    void onLoginFail(String message);

}
