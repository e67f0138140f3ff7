package com.gd.sdk.listener;

import java.util.HashMap;

/**
 * Receives the local price info map, or the raw failure text.
 */
public interface ValvivikLocalInfoListener {

	void onLocalInfo(HashMap<String, Object> data);

	void onFail(String reason);
}
