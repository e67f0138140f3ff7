package com.gd.sdk.listener;

import com.gd.sdk.dto.Server;
import com.gd.sdk.dto.User;

/**
 * Receives the user and server of a finished login.
 */
public interface ValvivikLoginListener {

	void onLogin(User user, Server server);

}
