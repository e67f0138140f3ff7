/*
 * Callbacks for a payment: a success flag and an int code, or a cancel.
 */
package com.gd.sdk.listener;

public interface ValvivikPayListener {
	void onPayResult(boolean isSuccess, int code);

	void onCancel();
}
