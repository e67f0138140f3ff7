/*
 * Callbacks for a uid bind: a token on success, a message on failure.
 */
package com.gd.sdk.listener;

public interface ValvivikUidBindListener {

	void onBindSuccess(String markBindToken);
	
	void onBindFail(String message);
}
