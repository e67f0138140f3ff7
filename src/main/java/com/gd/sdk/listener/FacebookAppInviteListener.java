package com.gd.sdk.listener;

/**
 * Receives a Facebook app invite's code and message.
 */
public interface FacebookAppInviteListener {

	void onResult(int code, String msg);

}
