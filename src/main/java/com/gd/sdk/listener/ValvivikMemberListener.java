package com.gd.sdk.listener;

/**
 * Told when the user logs out from the member center.
 */
public interface ValvivikMemberListener {

	void onLogout();

}
