/*
 * Callbacks for SDK start: success with a domain string, or exit.
 */
package com.gd.sdk.listener;

public interface ValvivikStartListener {

	void onSuccess(String domain);

	void onExit();

}
