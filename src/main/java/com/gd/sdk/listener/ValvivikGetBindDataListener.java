package com.gd.sdk.listener;

import java.util.List;

/**
 * Receives the bound and the unbound login types of the current user.
 */
public interface ValvivikGetBindDataListener {

	void onResult(List<String> bindList, List<String> noBindList);

}
