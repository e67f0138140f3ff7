package com.gd.platform.constant;

/**
 * Event type numbers sent with a log event.
 */
public class GDEventTypeNum {

    public static final int GD_EVENT_TYPE_FIRST_OPEN = 1;
}
