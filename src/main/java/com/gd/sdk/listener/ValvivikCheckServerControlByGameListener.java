package com.gd.sdk.listener;

import com.gd.sdk.dto.Server;

/**
 * Reports a game-controlled server check; failure carries a message.
 */
public interface ValvivikCheckServerControlByGameListener {

	void onCheckServerSuccess(Server server);

	void onCheckServerFail(String failMsg);
}
