package com.gd.sdk.listener;

/**
 * Receives the Facebook picture URL first, then the nickname.
 */
public interface ValvivikGetPicUrlListener {

	void onResult(String picUrl, String nickName);

}
