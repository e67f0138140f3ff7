package com.gd.platform.dto;

/**
 * The server part of a login reply: the user's last server. Carries its own code and message.
 */
public class SvrBean {

    public String code;
    public String message;
    public String servercode;
    public String servername;
}
