package com.gd.sdk.listener;

/**
 * Receives a Facebook share's result code; 1 means shared.
 */
public interface ValvivikFacebookShareListener {

	void onFacebookShare(int code);

}
