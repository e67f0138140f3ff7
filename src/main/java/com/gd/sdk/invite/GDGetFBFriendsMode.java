package com.gd.sdk.invite;

/**
 * Which Facebook friends to list: those who can be invited, or those who already play.
 */
public class GDGetFBFriendsMode {

    public enum FriendsType {
        INVITABLE, PLAYING
    }

    private FriendsType friendsType = FriendsType.INVITABLE;

    public FriendsType getFriendsType() {
        return friendsType;
    }

    public void setFriendsType(FriendsType friendsType) {
        this.friendsType = friendsType;
    }

    @Override
    public String toString() {
        return "GDGetFBFriendsMode{friendsType=" + friendsType + '}';
    }
}
