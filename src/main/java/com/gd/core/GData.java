package com.gd.core;

import java.util.HashMap;

/**
 * What an action hands its observers: the request it answers, whether the transport succeeded,
 * the server's reply (code, message and the parsed objects) and the message to show.
 */
public class GData {
    private final int requestType;
    private final boolean success;
    private final HashMap<String, Object> data;
    private final String message;

    public GData(int requestType, boolean success, HashMap<String, Object> data, String message) {
        this.requestType = requestType;
        this.success = success;
        this.data = data;
        this.message = message;
    }

    public int getRequestType() {
        return requestType;
    }

    public boolean isSuccess() {
        return success;
    }

    public HashMap<String, Object> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
