package com.gd.sdk.listener;

/**
 * Delivers a payment's outcome, and separately the end of the pay screen.
 */
public interface ValvivikPayResultAndFinishListener {

	void onPayResult(boolean isSuccess, int point);

	void onFinish();
}
