/*
 * Static, non-final fields shared across the process. The URL fields stay null until something
 * assigns them, and any code can reassign them later, so each reader gets whatever value was
 * stored last. isLoginView and GD_NOTICE_URL are the only non-URL states here.
 * GDCheckVersionAction reads GD_CONFIG_INFO and EVENT_LOG_URL and writes GD_NOTICE_URL.
 * GDGetAdsConfigAction reads GD_GET_ADS_CONFIG. There is no synchronization, so a write made on
 * one thread is not guaranteed to be visible right away on another.
 */
package com.gd.platform.util;

/**
 * The SDK's server URLs, rebuilt by GDDomains.initUrl, and a few shared static states.
 */
public class GDConfig {

    /**
     * Set while an SDK login screen is open; a cancelled or failed Facebook login clears it.
     */
    public static boolean isLoginView = false;

    /**
     * The notice page GDNoticeDialog shows; set from the config reply's noticeUrl.
     */
    public static String GD_NOTICE_URL;

    /**
     * checkVersion posts to this URL, reading it at the moment of the call, so it must already
     * hold the config address by then.
     */
    public static String GD_CONFIG_INFO;
    public static String GD_INVITE_ACTIVE_CALLBACK;
    public static String GD_INVITE_ACTIVE_REWARD;

    /* 公共 */
    public static String EVENT_LOG_URL;
    public static String ERR_LOG_URL;

    /* 登录相关 */
    public static String GD_LOGIN_APPLE;
    public static String GD_LOGIN_FREE_NEW;
    public static String GD_LOGIN_TRIAL_NEW;
    public static String GD_LOGIN_THIRD_NEW;
    public static String GD_LOGIN_MEMBER_NEW;
    public static String GD_FORGET_SEND_EMAIL;
    public static String GD_FORGET_PASSWORD;
    public static String GD_LOGIN_BINDING_EMAIL;
    public static String GD_LOGIN_BINDING_PHONE;
    public static String GD_LOGIN_BINDING_FACEBOOK;
    public static String GD_CHECK_UID;
    public static String GD_FIND_UID_BINDING_EMAIL;
    public static String GD_FIND_UID_BINDING_MOBILE;

    /* 客服相关 */
    public static String GET_QUESTION_TYPE_LIST;
    public static String GET_QUESTION_LIST;
    public static String SEND_QUESTION;
    public static String GET_QA_LIST;
    public static String CS_SCORE;
    public static String CS_SAVE;

    /* 服务器相关 */
    public static String GET_SERVICE_LIST;
    public static String APPOIT_SERVER;
    public static String SAVE_SERVER;

    /* 商店相关 */
    public static String GET_STORES;

    /* 消息相关 */
    public static String GD_SYSTEM_MESSAGE;
    public static String GD_GAME_GIFT_LIST;
    public static String GD_CHECK_SERVER_ENC;
    public static String GD_CHECK_SERVER;
    public static String GD_GET_GAME_GIFT;
    public static String GD_RESET_PASSWORD;
    public static String GD_GET_PHONE_AREA;
    public static String GD_GET_PAY_LIST;
    public static String GD_GET_ITEM_LIST;
    public static String GD_GET_LOCAL_INFO;
    public static String GD_GET_FB_USER_ID;

    /* 支付相关 */
    public static String GD_GET_ORDER;
    public static String GD_PAY;
    public static String GD_PAY_MISS;
    public static String GD_PAY_MISS_NEW;
    public static String GD_SUBSCRIPTION_ORDER;
    public static String GD_SUBSCRIPTION_PAY;

    /* 短信、邮件 */
    public static String GD_FORGET_SMS;
    public static String GD_BIND_SMS;
    public static String GD_BIND_VALID_SMS;
    public static String GD_VALID_EMAIL;
    public static String GD_ADV_START;
    public static String GD_LOGIN_SMS;
    public static String GD_PHONE_LOGIN_NEW;

    /* 补单相关 */
    public static String GD_REPLENISHMENT_TEST_URL;
    public static String GD_REPLENISHMENT_LIST_TEST_URL;
    public static String GD_REPLENISHMENT_INIT_TEST_URL;
    public static String GD_REPLENISHMENT_PAY_TEST_URL;

    /* 儿童注册 */
    public static String GD_USER_CHILD_REG_URL;
    public static String GD_USER_CHILD_REG_SMS_URL;
    public static String GD_USER_CHILD_REG_VALID_SMS_URL;

    /* 账户 */
    public static String GD_USER_ACCOUNT_STATUS;
    public static String GD_USER_CHK_REFUND_RELEASE_CLOSE;
    /**
     * GDGetAdsConfigAction.getAdsConfig posts request 401 to this URL; the reply's isShowTip is
     * stored in GDGetAdsSettingSP.
     */
    public static String GD_GET_ADS_CONFIG;

    /* 服务条款 */
    public static String PRIVACY_TW;
    /**
     * Each of the three documents has one field per suffix (TW, TH, KR, EN), twelve fields in all;
     * nothing here chooses among them.
     */
    public static String PRIVACY_TH;
    public static String PRIVACY_KR;
    public static String PRIVACY_EN;
    public static String SERVICE_TERMS_TW;
    public static String SERVICE_TERMS_TH;
    public static String SERVICE_TERMS_KR;
    public static String SERVICE_TERMS_EN;
    public static String SURAT_CARA_TW;
    public static String SURAT_CARA_TH;
    public static String SURAT_CARA_KR;
    public static String SURAT_CARA_EN;
}
