package com.gd.platform.dto;

/**
 * One account bound to the user: its site code (phone, email, fb, line, google, twitter, apple)
 * and its account name.
 */
public class GDBindInfo {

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
