package com.gd.sdk.listener;

/**
 * Called once the ads tip has been shown or skipped.
 */
public interface ValvivikAdsTipWithCompletionListener {

	void onCallBack();

}
