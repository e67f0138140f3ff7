package com.gd.platform.dto;

/**
 * The refund-check part of a login reply, with its own code and message.
 */
public class RfctBean {

    public String code;
    public String message;
}
