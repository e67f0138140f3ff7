/*
 * Holds the logged-in user's id, session id, token and login type through plain accessors. It is
 * Serializable, and every field is a String or an int, so the whole object can be passed as an
 * Intent extra with nothing more.
 */
package com.gd.sdk.dto;

import java.io.Serializable;

/**
 * The logged-in user handed to the game. loginType: 1 third party, 3 email, 4 phone.
 */
public class User implements Serializable {

    private String userId;
    private String sessionId;
    private String token;
    /**
     * Stored as an int with no range check, so values outside the documented 1, 3 and 4 are kept
     * as given.
     */
    private int loginType;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }
}
