/*
 * Plain record of the signed-in user: ids, name, session id, login type codes and one user id per
 * third-party provider. Each value is read and written through its own getter and setter with no
 * checks.
 */
package com.gd.platform.dto;

/**
 * 用户数据信息
 * 注意：该类只做数据记录，所有字段都不包含逻辑处理
 */

public class GDUserRecordInfo {

    // 用户id
    private String userId;

    // 用户名
    private String userName;

    // 第三方登陆类型，默认为0，表示非第三方登陆，值为1表示google，值为2表示facebook，值为3表示line
    private int userLoginType;

    //2:游客登录，入口：Mark拉起
    //3:用户登录，入口：Mark登录
    private int thirdType;

    // 用户sessionId
    private String userSessionid;

    /**
     * Provider ids are stored separately from userLoginType; nothing in this class ties them to it
     * or clears the others when one is set.
     */
    private String fbUserID;

    private String lineUserID;

    private String googleUserID;

    private String twitterUserID;

    private String appleUserID;


    public String getFbUserID() {
        return fbUserID;
    }

    public void setFbUserID(String fbUserID) {
        this.fbUserID = fbUserID;
    }

    public String getLineUserID() {
        return lineUserID;
    }

    public void setLineUserID(String lineUserID) {
        this.lineUserID = lineUserID;
    }

    public String getGoogleUserID() {
        return googleUserID;
    }

    public void setGoogleUserID(String googleUserID) {
        this.googleUserID = googleUserID;
    }

    public String getTwitterUserID() {
        return twitterUserID;
    }

    public void setTwitterUserID(String twitterUserID) {
        this.twitterUserID = twitterUserID;
    }

    public String getAppleUserID() {
        return appleUserID;
    }

    public void setAppleUserID(String appleUserID) {
        this.appleUserID = appleUserID;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * A new instance reports 0, the non-third-party value, until setUserLoginType is called.
     */
    public int getUserLoginType() {
        return userLoginType;
    }

    public void setUserLoginType(int userLoginType) {
        this.userLoginType = userLoginType;
    }

    public String getUserSessionid() {
        return userSessionid;
    }

    /**
     * Stores the value as given; a null or empty session id is kept unchanged.
     */
    public void setUserSessionid(String userSessionid) {
        this.userSessionid = userSessionid;
    }

    /**
     * Starts at 0, which is neither of the two values listed at the field.
     */
    public int getThirdType() {
        return thirdType;
    }

    public void setThirdType(int thirdType) {
        this.thirdType = thirdType;
    }

    /**
     * Prints userId, userName, the session id, both type codes and the Facebook and LINE ids, but
     * leaves out the Google, Twitter and Apple ids.
     */
    @Override
    public String toString() {
        return "GDUserRecordInfo{" +
                "userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", userSessionid='" + userSessionid + '\'' +
                ", userLoginType=" + userLoginType +
                ", thirdType=" + thirdType +
                ", fbUserID='" + fbUserID + '\'' +
                ", lineUserID='" + lineUserID + '\'' +
                '}';
    }
}
