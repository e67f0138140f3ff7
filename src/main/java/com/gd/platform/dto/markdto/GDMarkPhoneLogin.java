/*
 * Keeps the result of a phone or email login: session id, token, user id, current type, display
 * name and the list of bound accounts, each stored and returned as given.
 */
package com.gd.platform.dto.markdto;

import com.gd.platform.dto.GDBindingUserAccountInfo;

import java.util.List;

/**
 * 用手机号或邮箱登录,登录状态保持使用
 */

public class GDMarkPhoneLogin {

    private String sessionid;
    private String token;
    private String userid;//对应着 data 中的 userid
    /**
     * currentType is kept as a String here, unlike the int type codes in GDUserRecordInfo.
     */
    private String currentType;
    private String showname;

    private List<GDBindingUserAccountInfo> data;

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

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getCurrentType() {
        return currentType;
    }

    public void setCurrentType(String currentType) {
        this.currentType = currentType;
    }

    public String getShowname() {
        return showname;
    }

    public void setShowname(String showname) {
        this.showname = showname;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by a caller show up in this
     * object.
     */
    public List<GDBindingUserAccountInfo> getData() {
        return data;
    }

    public void setData(List<GDBindingUserAccountInfo> data) {
        this.data = data;
    }

    /**
     * The output includes the session id and token in full, along with each bound account as that
     * class prints it.
     */
    @Override
    public String toString() {
        return "GDMarkPhoneLogin{" +
                "sessionid='" + sessionid + '\'' +
                ", token='" + token + '\'' +
                ", userid='" + userid + '\'' +
                ", currentType='" + currentType + '\'' +
                ", showname='" + showname + '\'' +
                ", data=" + data +
                '}';
    }
}
