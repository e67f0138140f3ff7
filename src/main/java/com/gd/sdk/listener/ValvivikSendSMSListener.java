/*
 * Callbacks for sending an SMS: success, or failure with a message.
 */
package com.gd.sdk.listener;

public interface ValvivikSendSMSListener {

	void onSendSMSSuccess();

	void onSendSMSFail(String message);
}
