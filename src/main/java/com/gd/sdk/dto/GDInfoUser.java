package com.gd.sdk.dto;

/**
 * The user kept on the device after login, in the server's login field names. loginType: 1 third
 * party, 3 email, 4 phone; thirdType: 0 fb, 1 line, 2 google, 3 twitter, 4 apple.
 */
public class GDInfoUser {

    private String userid;
    private String sessionid;
    private String token;
    private String showname;
    private int loginType;
    private int thirdType;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getShowname() {
        return showname;
    }

    public void setShowname(String showname) {
        this.showname = showname;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public int getThirdType() {
        return thirdType;
    }

    public void setThirdType(int thirdType) {
        this.thirdType = thirdType;
    }
}
