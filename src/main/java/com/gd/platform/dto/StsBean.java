package com.gd.platform.dto;

/**
 * The status part of a login reply, with its own code and message.
 */
public class StsBean {

    public String code;
    public String message;
}
