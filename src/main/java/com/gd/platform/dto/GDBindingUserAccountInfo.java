package com.gd.platform.dto;

/**
 * One entry of a login reply's account list: the site code of an account bound to the user
 * (phone, email, fb, line, google, twitter, apple) and its account name.
 */
public class GDBindingUserAccountInfo {

    private String sitecode;
    private String username;

    public String getSitecode() {
        return sitecode;
    }

    public void setSitecode(String sitecode) {
        this.sitecode = sitecode;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

}
