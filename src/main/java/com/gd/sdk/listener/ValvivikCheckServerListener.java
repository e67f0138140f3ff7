package com.gd.sdk.listener;

import com.gd.sdk.dto.Server;

/**
 * Receives the server the user checked in to.
 */
public interface ValvivikCheckServerListener {

	void onCheckServer(Server server);

}
