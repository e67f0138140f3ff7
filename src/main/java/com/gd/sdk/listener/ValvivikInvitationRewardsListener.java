package com.gd.sdk.listener;

/**
 * Reports whether the invitation reward check passed.
 */
public interface ValvivikInvitationRewardsListener {

	void onRewardResult(boolean isCheckReward);

}
