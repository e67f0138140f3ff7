package com.gd.sdk.listener;

/**
 * Reports a built invite link; on failure link may be null and message says why.
 */
public interface ValvivikInviteLinkListener {

	void onResult(boolean isSuccess, String link, String message);

}
