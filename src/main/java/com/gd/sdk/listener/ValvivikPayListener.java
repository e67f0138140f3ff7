package com.gd.sdk.listener;

/**
 * Delivers a payment's outcome with a code, or a separate cancellation.
 */
public interface ValvivikPayListener {
	void onPayResult(boolean isSusscess, int code);

	void onCancel();
}
