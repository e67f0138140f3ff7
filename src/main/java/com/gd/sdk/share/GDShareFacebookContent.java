/*
 * A plain holder with one mutable field; toString prints the link between quotes, and an unset
 * link prints as null.
 */
package com.gd.sdk.share;

/**
 * A link to share on Facebook.
 */
public class GDShareFacebookContent {

    private String linkUrl;

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    @Override
    public String toString() {
        return "GDShareFacebookContent{linkUrl='" + linkUrl + "'}";
    }
}
