package com.gd.platform.dto;

/**
 * A bound account shown on a login screen: its site code and account name.
 */
public class GDBindingAccount {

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
