package com.gd.sdk.listener;

/**
 * Receives the stored ads settings.
 */
public interface ValvivikGetAdsSettingListener {

	void onResult(boolean isChild, boolean isShare);

}
