package com.gd.sdk.listener;

import java.util.HashMap;

/**
 * Member center events: a bind (with its bindType), closing, or logout.
 */
public interface ValvivikMemberBindListener {

	void onBind(HashMap<String, Object> resultMap);

	void onClose();

	void onLogout();
}
