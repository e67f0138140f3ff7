package com.gd.sdk.listener;

import java.util.HashMap;

/**
 * Reports the bind center's result (bindType and status) or its closing.
 */
public interface ValvivikBindListener {

	void onBindResult(HashMap<String, Object> resultMap);

	void onClose();
}
