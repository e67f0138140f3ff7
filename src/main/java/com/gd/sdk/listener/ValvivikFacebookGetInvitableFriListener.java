package com.gd.sdk.listener;

import com.gd.sdk.dto.GDFBFriend;

import java.util.List;

/**
 * Receives the Facebook friend list, or the raw failure text.
 */
public interface ValvivikFacebookGetInvitableFriListener {

	void onResult(List<GDFBFriend> friends);

	void onFail(String message);
}
