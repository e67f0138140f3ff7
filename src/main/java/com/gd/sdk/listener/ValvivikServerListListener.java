package com.gd.sdk.listener;

import com.gd.sdk.dto.Server;

/**
 * Receives the server chosen from the server list.
 */
public interface ValvivikServerListListener {

	void onServerList(Server server);

}
