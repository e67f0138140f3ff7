package com.gd.sdk.listener;

import com.gd.sdk.invite.GDFaceBookGetAppRequestsResult;

/**
 * Receives the Facebook app requests sent to the user.
 */
public interface FacebookGetAppRequestsFromBeanListener {

	void onResult(GDFaceBookGetAppRequestsResult result);

}
