package com.gd.sdk.listener;

/**
 * Receives a raw payload passed on unparsed.
 */
public interface ValvivikObjectListener {

	void onObject(String json);

}
