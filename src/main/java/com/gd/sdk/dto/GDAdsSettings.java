package com.gd.sdk.dto;

/**
 * The user's ads choices, and whether the ads tip was already shown.
 */
public class GDAdsSettings {

    public boolean isChild;
    public boolean isShare;
    public boolean isShow;

    public GDAdsSettings(boolean isChild, boolean isShare, boolean isShow) {
        this.isChild = isChild;
        this.isShare = isShare;
        this.isShow = isShow;
    }
}
