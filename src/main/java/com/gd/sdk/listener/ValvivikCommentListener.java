package com.gd.sdk.listener;

/**
 * Told when the app review flow has ended, whatever its result.
 */
public interface ValvivikCommentListener {

	void onFinish();

}
