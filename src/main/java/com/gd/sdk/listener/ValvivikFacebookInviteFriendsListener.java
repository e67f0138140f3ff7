package com.gd.sdk.listener;

import com.gd.sdk.invite.GDFaceBookInviteFrisResult;

/**
 * Receives the result of a Facebook friend invitation.
 */
public interface ValvivikFacebookInviteFriendsListener {

	void onFaceBookInviteFriendResult(GDFaceBookInviteFrisResult result);

}
