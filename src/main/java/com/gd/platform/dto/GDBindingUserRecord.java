/*
 * Plain holder of one user's bindings: an int type and a name each for phone, email, Facebook and
 * LINE, and only a name for Google, Twitter and Apple.
 */
package com.gd.platform.dto;

/**
 * The accounts bound to one user, as GDBindingUserRecordDb stores them. A name is non-null when
 * that account is bound; types default to 0.
 */
public class GDBindingUserRecord {

    /**
     * The key the record is queried by in GDBindingUserRecordDb.
     */
    private String userId;

    private int userTypePhone;
    /**
     * Non-null when a phone is bound; GdIsBindActivity lists it under site code phone.
     */
    private String userPhoneName;

    private int userTypeEmail;
    private String userEmailName;

    private int userTypeFacebook;
    private String userFacebookName;

    private int userTypeLine;
    private String userLineName;

    /**
     * Google, Twitter and Apple carry only a name, with no type field; GdIsBindActivity lists each
     * non-null name.
     */
    private String userGoogleName;
    private String userTwitterName;
    private String userAppleName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getUserTypePhone() {
        return userTypePhone;
    }

    public void setUserTypePhone(int userTypePhone) {
        this.userTypePhone = userTypePhone;
    }

    /**
     * GdIsBindActivity treats null as not bound, so clearing a binding means setting this back to
     * null.
     */
    public String getUserPhoneName() {
        return userPhoneName;
    }

    public void setUserPhoneName(String userPhoneName) {
        this.userPhoneName = userPhoneName;
    }

    public int getUserTypeEmail() {
        return userTypeEmail;
    }

    public void setUserTypeEmail(int userTypeEmail) {
        this.userTypeEmail = userTypeEmail;
    }

    public String getUserEmailName() {
        return userEmailName;
    }

    public void setUserEmailName(String userEmailName) {
        this.userEmailName = userEmailName;
    }

    public int getUserTypeFacebook() {
        return userTypeFacebook;
    }

    public void setUserTypeFacebook(int userTypeFacebook) {
        this.userTypeFacebook = userTypeFacebook;
    }

    public String getUserFacebookName() {
        return userFacebookName;
    }

    public void setUserFacebookName(String userFacebookName) {
        this.userFacebookName = userFacebookName;
    }

    public int getUserTypeLine() {
        return userTypeLine;
    }

    public void setUserTypeLine(int userTypeLine) {
        this.userTypeLine = userTypeLine;
    }

    public String getUserLineName() {
        return userLineName;
    }

    public void setUserLineName(String userLineName) {
        this.userLineName = userLineName;
    }

    public String getUserGoogleName() {
        return userGoogleName;
    }

    public void setUserGoogleName(String userGoogleName) {
        this.userGoogleName = userGoogleName;
    }

    public String getUserTwitterName() {
        return userTwitterName;
    }

    public void setUserTwitterName(String userTwitterName) {
        this.userTwitterName = userTwitterName;
    }

    public String getUserAppleName() {
        return userAppleName;
    }

    public void setUserAppleName(String userAppleName) {
        this.userAppleName = userAppleName;
    }
}
