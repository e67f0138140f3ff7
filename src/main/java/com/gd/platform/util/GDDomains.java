/*
 * Builds every server endpoint URL the SDK uses and writes each one into a static field of
 * GDConfig, choosing hosts from an integer URL type read through GDSDKConfig. setUrl runs initUrl
 * only on its first call while sIsSet is false. initUrl reads the type and any stored sdm host,
 * then calls one of two private setters. Each setter fills the FULL_DOMAIN_* fields from a
 * subdomain prefix plus a host. initUrl then appends fixed paths to those fields and finally calls
 * setPolicyUrl for the privacy, terms and surat cara pages. The FULL_DOMAIN_* fields are the state
 * these steps share, so a setter must run before any path is appended and before setPolicyUrl
 * reads FULL_DOMAIN.
 */
package com.gd.platform.util;

import android.content.Context;
import android.util.Log;

import com.gd.sdk.sp.GDSdmSharePreferences;
import com.gd.sdk.util.GDSDKConfig;

/**
 * All members are static and the class keeps no instance state; results leave it only through
 * GDConfig fields and the public FULL_DOMAIN_GAME_POINT.
 */
public class GDDomains {
    private static final String TAG = "GDSDK_GDDomains";

    private static final String DOMAIN_USER = "https://user.";
    private static final String DOMAIN_USER_TEST = "https://user-test.";
    private static final String DOMAIN_DATA = "https://data.";
    private static final String DOMAIN_DATA_TEST = "https://data-test.";
    private static final String DOMAIN_CUSTOMER = "https://customer.";
    private static final String DOMAIN_CUSTOMER_TEST = "https://customer-test.";
    private static final String DOMAIN_ACTIVITY = "https://activity.";
    private static final String DOMAIN_ACTIVITY_TEST = "https://activity-test.";
    private static final String DOMAIN_PAY = "https://pay.";
    private static final String DOMAIN_PAY_TEST = "https://pay-test.";
    private static final String DOMAIN_ERROR_LOG = "https://errorlog.";
    /**
     * Error log, log, adv and game point have no _TEST variant. For these four, flag -2 uses the
     * plain prefixes and flag -1 uses the TW ones, while both flags use _TEST prefixes for the
     * other six services.
     */
    private static final String DOMAIN_LOG = "https://log.";
    private static final String DOMAIN_ADV = "https://adv.";
    private static final String DOMAIN_GAME_POINT = "https://gamepoint.";


    // ----- TW地区 -----
    private static final String DOMAIN_USER_TW = "https://twuser.";
    /**
     * The TW prefixes are chosen for all ten services when the flag is 1. They are chosen only for
     * error log, log, adv and game point when the flag is -1.
     */
    private static final String DOMAIN_CUSTOMER_TW = "https://twcustomer.";
    private static final String DOMAIN_DATA_TW = "https://twdata.";
    private static final String DOMAIN_ACTIVITY_TW = "https://twactivity.";
    private static final String DOMAIN_PAY_TW = "https://twpay.";
    private static final String DOMAIN_ERROR_LOG_TW = "https://twerrorlog.";
    private static final String DOMAIN_LOG_TW = "https://twlog.";
    private static final String DOMAIN_ADV_TW = "https://twadv.";
    private static final String DOMAIN_GAME_POINT_TW = "https://twgamepoint.";

    // 完整域名
    private static String FULL_DOMAIN_USER;
    /**
     * These hold the result of the last domain setter call that got past its null check. Each
     * stays null until that happens, and a call with an unmapped flag leaves them as they were.
     */
    private static String FULL_DOMAIN_DATA;
    /**
     * This differs from FULL_DOMAIN_DATA only on the sdm path, where it keeps the platform host.
     * The config endpoint then stays on the platform's data host while the other data endpoints
     * move to sdm.
     */
    private static String FULL_DOMAIN_DATA_CONFIG;
    private static String FULL_DOMAIN_CUSTOMER;
    private static String FULL_DOMAIN_ACTIVITY;
    private static String FULL_DOMAIN_PAY;
    private static String FULL_DOMAIN_ERROR_LOG;
    private static String FULL_DOMAIN_LOG;
    private static String FULL_DOMAIN_ADV;
    /**
     * Every branch of each domain setter but flag 1's assigns this field, and setPolicyUrl's
     * default case reads it. Flag 1 has fixed policy URLs.
     */
    private static String FULL_DOMAIN;
    /**
     * Public, unlike its siblings, so code outside this class can read the game point host
     * directly. initUrl uses it for the Apple login URL.
     */
    public static String FULL_DOMAIN_GAME_POINT;

    // 平台
    private static final String PLATFORM_POSEIDON = "platform02.example";
    /**
     * Both setters select one of these hosts by flag. For each positive flag the chosen host
     * carries the same number (flag 4 picks platform04). The negative flags reuse hosts: -1 takes
     * the one for 1 and -2 the one for 3.
     */
    private static final String PLATFORM_VALVIVIK = "platform01.example";
    private static final String PLATFORM_LUDOOGAMES = "platform04.example";
    private static final String PLATFORM_MADNEST = "platform05.example";
    private static final String PLATFORM_YLOPLAY = "platform06.example";
    private static final String PLATFORM_HAHAGAMES = "platform20.example";
    private static final String PLATFORM_EXCELLENTPLAYS = "platform08.example";
    private static final String PLATFORM_LUDOOPLAY = "platform10.example";
    private static final String PLATFORM_UTOPLAYS = "platform11.example";
    private static final String PLATFORM_FUNTOUR = "platform12.example";
    private static final String PLATFORM_YUYOGAME = "platform13.example";
    private static final String PLATFORM_YOGAME = "platform14.example";
    private static final String PLATFORM_ORIGINMOOD = "platform03.example";
    private static final String PLATFORM_TAGGAME = "platform15.example";
    private static final String PLATFORM_WESTGKM = "platform16.example";
    private static final String PLATFORM_EILEEN = "platform17.example";
    private static final String PLATFORM_TOUCHBOXS = "platform18.example";
    private static final String PLATFORM_80UGAME = "platform19.example";
    private static final String PLATFORM_MONSTERMSTUDIO = "platform21.example";
    private static final String PLATFORM_VOOPLUS = "platform22.example";
    private static final String PLATFORM_DAZZLEFUN = "platform23.example";

    /**
     * This guards setUrl only, and initUrl ignores it. Nothing in this class resets it, so once it
     * is set every later setUrl call does nothing.
     */
    private static boolean sIsSet = false;

    /**
     * Fills the FULL_DOMAIN_* fields when no sdm is stored, making every service host a prefix
     * plus the platform host. The first switch maps the flag to a host and the second picks the
     * prefix set for that flag.
     */
    private static void setDomainsWithPlatform(int platformFlag) {
        String platform = null;

        // Flags 0, 7 and 9, anything above 23 and anything below -2 match no case and leave
        // platform null.
        switch (platformFlag) {
            case 2:
                platform = PLATFORM_POSEIDON;
                break;

            // Flag -1 shares flag 1's host, but the second switch gives it test prefixes instead
            // of TW ones.
            case -1:
            case 1:
                platform = PLATFORM_VALVIVIK;
                break;

            // Flag -2 shares flag 3's host and becomes the test variant of that platform.
            case -2:
            case 3:
                platform = PLATFORM_ORIGINMOOD;
                break;
            case 4:
                platform = PLATFORM_LUDOOGAMES;
                break;
            case 5:
                platform = PLATFORM_MADNEST;
                break;
            case 6:
                platform = PLATFORM_YLOPLAY;
                break;
            case 8:
                platform = PLATFORM_EXCELLENTPLAYS;
                break;
            case 10:
                platform = PLATFORM_LUDOOPLAY;
                break;
            case 11:
                platform = PLATFORM_UTOPLAYS;
                break;
            case 12:
                platform = PLATFORM_FUNTOUR;
                break;
            case 13:
                platform = PLATFORM_YUYOGAME;
                break;
            case 14:
                platform = PLATFORM_YOGAME;
                break;
            case 15:
                platform = PLATFORM_TAGGAME;
                break;
            case 16:
                platform = PLATFORM_WESTGKM;
                break;
            case 17:
                platform = PLATFORM_EILEEN;
                break;
            case 18:
                platform = PLATFORM_TOUCHBOXS;
                break;
            case 19:
                platform = PLATFORM_80UGAME;
                break;
            case 20:
                platform = PLATFORM_HAHAGAMES;
                break;
            case 21:
                platform = PLATFORM_MONSTERMSTUDIO;
                break;
            case 22:
                platform = PLATFORM_VOOPLUS;
                break;
            case 23:
                platform = PLATFORM_DAZZLEFUN;
                break;
            default:
                break;
        }

        // Returning here skips the second switch, so the FULL_DOMAIN_* fields keep what they held.
        // On a first call they are still null, and initUrl's string concatenations then render
        // them as the text "null".
        if (platform == null) {
            Log.e(TAG, String.format("錯誤，platform==null，platformFlag={%d}", platformFlag));
            return;
        }

        Log.i(TAG, String.format("platform={%s}", platform));

        // -2、-1 使用测试域名，1 使用TW地区域名
        switch (platformFlag) {
            case -2:
                // 測試專用
                FULL_DOMAIN_USER = DOMAIN_USER_TEST + platform;
                FULL_DOMAIN_DATA = DOMAIN_DATA_TEST + platform;
                FULL_DOMAIN_DATA_CONFIG = DOMAIN_DATA_TEST + platform;
                FULL_DOMAIN_CUSTOMER = DOMAIN_CUSTOMER_TEST + platform;
                FULL_DOMAIN_ACTIVITY = DOMAIN_ACTIVITY_TEST + platform;
                FULL_DOMAIN_PAY = DOMAIN_PAY_TEST + platform;
                FULL_DOMAIN_ERROR_LOG = DOMAIN_ERROR_LOG + platform;
                FULL_DOMAIN_LOG = DOMAIN_LOG + platform;
                FULL_DOMAIN_ADV = DOMAIN_ADV + platform;
                FULL_DOMAIN_GAME_POINT = DOMAIN_GAME_POINT + platform;
                FULL_DOMAIN = "https://www." + platform;
                break;

            case -1:
                // 測試專用
                FULL_DOMAIN_USER = DOMAIN_USER_TEST + platform;
                FULL_DOMAIN_DATA = DOMAIN_DATA_TEST + platform;
                FULL_DOMAIN_DATA_CONFIG = DOMAIN_DATA_TEST + platform;
                FULL_DOMAIN_CUSTOMER = DOMAIN_CUSTOMER_TEST + platform;
                FULL_DOMAIN_ACTIVITY = DOMAIN_ACTIVITY_TEST + platform;
                FULL_DOMAIN_PAY = DOMAIN_PAY_TEST + platform;
                FULL_DOMAIN_ERROR_LOG = DOMAIN_ERROR_LOG_TW + platform;
                FULL_DOMAIN_LOG = DOMAIN_LOG_TW + platform;
                FULL_DOMAIN_ADV = DOMAIN_ADV_TW + platform;
                FULL_DOMAIN_GAME_POINT = DOMAIN_GAME_POINT_TW + platform;
                FULL_DOMAIN = "https://www." + platform;
                break;

            case 1:
                FULL_DOMAIN_USER = DOMAIN_USER_TW + platform;
                FULL_DOMAIN_DATA = DOMAIN_DATA_TW + platform;
                FULL_DOMAIN_DATA_CONFIG = DOMAIN_DATA_TW + platform;
                FULL_DOMAIN_CUSTOMER = DOMAIN_CUSTOMER_TW + platform;
                FULL_DOMAIN_ACTIVITY = DOMAIN_ACTIVITY_TW + platform;
                FULL_DOMAIN_PAY = DOMAIN_PAY_TW + platform;
                FULL_DOMAIN_ERROR_LOG = DOMAIN_ERROR_LOG_TW + platform;
                FULL_DOMAIN_LOG = DOMAIN_LOG_TW + platform;
                FULL_DOMAIN_ADV = DOMAIN_ADV_TW + platform;
                FULL_DOMAIN_GAME_POINT = DOMAIN_GAME_POINT_TW + platform;
                break;

            default:
                FULL_DOMAIN_USER = DOMAIN_USER + platform;
                FULL_DOMAIN_DATA = DOMAIN_DATA + platform;
                FULL_DOMAIN_DATA_CONFIG = DOMAIN_DATA + platform;
                FULL_DOMAIN_CUSTOMER = DOMAIN_CUSTOMER + platform;
                FULL_DOMAIN_ACTIVITY = DOMAIN_ACTIVITY + platform;
                FULL_DOMAIN_PAY = DOMAIN_PAY + platform;
                FULL_DOMAIN_ERROR_LOG = DOMAIN_ERROR_LOG + platform;
                FULL_DOMAIN_LOG = DOMAIN_LOG + platform;
                FULL_DOMAIN_ADV = DOMAIN_ADV + platform;
                FULL_DOMAIN_GAME_POINT = DOMAIN_GAME_POINT + platform;

                FULL_DOMAIN = "https://www." + platform;
                break;
        }

    }

    /**
     * Used instead of setDomainsWithPlatform when an sdm host is stored. The flag still picks the
     * prefix set and a platform host, but every service except the data config endpoint is built
     * on sdm. An unmapped flag returns early here too and changes nothing.
     */
    private static void setDomainsWithPlatformFlag(int platformFlag, String sdm) {
        String platform = null;

        // This mapping accepts the same flags as setDomainsWithPlatform.
        switch (platformFlag) {
            case 2:
                platform = PLATFORM_POSEIDON;
                break;

            case -1:
            case 1:
                platform = PLATFORM_VALVIVIK;
                break;

            case 4:
                platform = PLATFORM_LUDOOGAMES;
                break;

            case 5:
                platform = PLATFORM_MADNEST;
                break;

            case 6:
                platform = PLATFORM_YLOPLAY;
                break;
            case 8:
                platform = PLATFORM_EXCELLENTPLAYS;
                break;
            case 10:
                platform = PLATFORM_LUDOOPLAY;
                break;
            case 11:
                platform = PLATFORM_UTOPLAYS;
                break;
            case 12:
                platform = PLATFORM_FUNTOUR;
                break;
            case 13:
                platform = PLATFORM_YUYOGAME;
                break;
            case 14:
                platform = PLATFORM_YOGAME;
                break;
            case 15:
                platform = PLATFORM_TAGGAME;
                break;
            case 16:
                platform = PLATFORM_WESTGKM;
                break;
            case 17:
                platform = PLATFORM_EILEEN;
                break;
            case 18:
                platform = PLATFORM_TOUCHBOXS;
                break;
            case 19:
                platform = PLATFORM_80UGAME;
                break;
            case 20:
                platform = PLATFORM_HAHAGAMES;
                break;
            case 21:
                platform = PLATFORM_MONSTERMSTUDIO;
                break;
            case 22:
                platform = PLATFORM_VOOPLUS;
                break;
            case 23:
                platform = PLATFORM_DAZZLEFUN;
                break;
            // Flags -2 and 3 run on into the default label after the assignment. Because default
            // only breaks, platform keeps this host, just as in the first setter.
            case -2:
            case 3:
                platform = PLATFORM_ORIGINMOOD;
            default:
                break;
        }

        // Like the first setter, an unmapped flag returns here even when sdm is set, so the stored
        // sdm alone never produces any domains.
        if (platform == null) {
            Log.e(TAG, String.format("錯誤，platform==null，platformFlag={%d}", platformFlag));
            return;
        }

        Log.i(TAG, String.format("platform={%s}", platform));

        // 配置接口使用平台域名，其余使用 sdm 域名
        switch (platformFlag) {
            case -2:
                // 測試專用
                FULL_DOMAIN_USER = DOMAIN_USER_TEST + sdm;
                FULL_DOMAIN_DATA = DOMAIN_DATA_TEST + sdm;
                // In every branch of this switch, only this field is built on platform rather than
                // sdm, which keeps the config request on the platform's own data host.
                FULL_DOMAIN_DATA_CONFIG = DOMAIN_DATA_TEST + platform;
                FULL_DOMAIN_CUSTOMER = DOMAIN_CUSTOMER_TEST + sdm;
                FULL_DOMAIN_ACTIVITY = DOMAIN_ACTIVITY_TEST + sdm;
                FULL_DOMAIN_PAY = DOMAIN_PAY_TEST + sdm;
                FULL_DOMAIN_ERROR_LOG = DOMAIN_ERROR_LOG + sdm;
                FULL_DOMAIN_LOG = DOMAIN_LOG + sdm;
                FULL_DOMAIN_ADV = DOMAIN_ADV + sdm;
                FULL_DOMAIN_GAME_POINT = DOMAIN_GAME_POINT + sdm;
                FULL_DOMAIN = "https://www." + sdm;
                break;

            // Flag -1 on sdm uses TW prefixes for error log, log, adv and game point and test
            // prefixes for the rest. Every host is on sdm except the data config one.
            case -1:
                // 測試專用
                FULL_DOMAIN_USER = DOMAIN_USER_TEST + sdm;
                FULL_DOMAIN_DATA = DOMAIN_DATA_TEST + sdm;
                FULL_DOMAIN_DATA_CONFIG = DOMAIN_DATA_TEST + platform;
                FULL_DOMAIN_CUSTOMER = DOMAIN_CUSTOMER_TEST + sdm;
                FULL_DOMAIN_ACTIVITY = DOMAIN_ACTIVITY_TEST + sdm;
                FULL_DOMAIN_PAY = DOMAIN_PAY_TEST + sdm;
                FULL_DOMAIN_ERROR_LOG = DOMAIN_ERROR_LOG_TW + sdm;
                FULL_DOMAIN_LOG = DOMAIN_LOG_TW + sdm;
                FULL_DOMAIN_ADV = DOMAIN_ADV_TW + sdm;
                FULL_DOMAIN_GAME_POINT = DOMAIN_GAME_POINT_TW + sdm;
                FULL_DOMAIN = "https://www." + sdm;
                break;

            case 1:
                FULL_DOMAIN_USER = DOMAIN_USER_TW + sdm;
                FULL_DOMAIN_DATA = DOMAIN_DATA_TW + sdm;
                FULL_DOMAIN_DATA_CONFIG = DOMAIN_DATA_TW + platform;
                FULL_DOMAIN_CUSTOMER = DOMAIN_CUSTOMER_TW + sdm;
                FULL_DOMAIN_ACTIVITY = DOMAIN_ACTIVITY_TW + sdm;
                FULL_DOMAIN_PAY = DOMAIN_PAY_TW + sdm;
                FULL_DOMAIN_ERROR_LOG = DOMAIN_ERROR_LOG_TW + sdm;
                FULL_DOMAIN_LOG = DOMAIN_LOG_TW + sdm;
                FULL_DOMAIN_ADV = DOMAIN_ADV_TW + sdm;
                FULL_DOMAIN_GAME_POINT = DOMAIN_GAME_POINT_TW + sdm;
                break;
            default:
                FULL_DOMAIN_USER = DOMAIN_USER + sdm;
                FULL_DOMAIN_DATA = DOMAIN_DATA + sdm;
                FULL_DOMAIN_DATA_CONFIG = DOMAIN_DATA + platform;
                FULL_DOMAIN_CUSTOMER = DOMAIN_CUSTOMER + sdm;
                FULL_DOMAIN_ACTIVITY = DOMAIN_ACTIVITY + sdm;
                FULL_DOMAIN_PAY = DOMAIN_PAY + sdm;
                FULL_DOMAIN_ERROR_LOG = DOMAIN_ERROR_LOG + sdm;
                FULL_DOMAIN_LOG = DOMAIN_LOG + sdm;
                FULL_DOMAIN_ADV = DOMAIN_ADV + sdm;
                FULL_DOMAIN_GAME_POINT = DOMAIN_GAME_POINT + sdm;

                FULL_DOMAIN = "https://www." + sdm;
                break;
        }

    }

    /**
     * Only the first call does any work. The flag is raised before initUrl runs, so even if
     * initUrl throws, every later call returns at once.
     */
    public static void setUrl(Context context) {
        if (sIsSet) {
            return;
        }
        sIsSet = true;

        initUrl(context);
    }

    /**
     * Has no guard of its own, so a direct call rebuilds every URL from the current URL type and
     * picks up any sdm saved since the last run. The order matters: the domain setter fills the
     * FULL_DOMAIN_* fields read below, and setPolicyUrl comes last because its default case reads
     * FULL_DOMAIN.
     */
    public static void initUrl(Context context) {

        // This URL type is the flag passed both to a domain setter and to setPolicyUrl. A value
        // with no host mapping makes the setter return early.
        int platform = GDSDKConfig.getInstance(context).getUrlType();
        /**
         * 初始化域名
         * 选择一個平台，然后用他的域名
         */
        if (new GDSdmSharePreferences(context).getSdm() != null) {
            // Any non-null stored sdm selects the variant that builds most hosts on sdm. The value
            // passed in is read a second time through a new preference object.
            setDomainsWithPlatformFlag(platform, new GDSdmSharePreferences(context).getSdm());
        } else {
            // With no sdm stored, every host comes from the platform constant chosen by the flag.
            setDomainsWithPlatform(platform);
        }

        /**
         * 对url字符串赋值
         */
        GDConfig.GD_CONFIG_INFO = FULL_DOMAIN_DATA_CONFIG + "/mobile/get/config";
        GDConfig.GD_INVITE_ACTIVE_CALLBACK = FULL_DOMAIN_ACTIVITY
                + "/active/invite/callback";
        GDConfig.GD_INVITE_ACTIVE_REWARD = FULL_DOMAIN_ACTIVITY
                + "/active/invite/reward";

        /* 公共 */
        // 记录
        GDConfig.EVENT_LOG_URL = FULL_DOMAIN_LOG + "/log/db";
        // Error log and event log hosts never take a test prefix. Under flag -1 they use the TW
        // prefixes, and under -2 the plain ones.
        GDConfig.ERR_LOG_URL = FULL_DOMAIN_ERROR_LOG + "/errorlog/sdk";

        /* 登录相关 */
        GDConfig.GD_LOGIN_APPLE = FULL_DOMAIN_GAME_POINT + "/login/apple.jsp";
        // The login, registration, password and binding endpoints below all hang off
        // FULL_DOMAIN_USER. The Apple login page just above is the exception and uses the game
        // point host.
        GDConfig.GD_LOGIN_FREE_NEW = FULL_DOMAIN_USER
                + "/user/freeLoginNew";
        GDConfig.GD_LOGIN_TRIAL_NEW = FULL_DOMAIN_USER
                + "/user/tourLoginNew";
        GDConfig.GD_LOGIN_THIRD_NEW = FULL_DOMAIN_USER
                + "/user/tpLoginNew";
        // 注册 、登录
        GDConfig.GD_LOGIN_MEMBER_NEW = FULL_DOMAIN_USER
                + "/user/phEmailLoginNew";

        // On the sdm path these user endpoints follow sdm. Their prefix is user-test for flags -2
        // and -1, twuser for 1 and user for the rest.
        GDConfig.GD_FORGET_SEND_EMAIL = FULL_DOMAIN_USER
                + "/user/forgetPwdMail";
        GDConfig.GD_FORGET_PASSWORD = FULL_DOMAIN_USER + "/user/forgotPwd";

        GDConfig.GD_LOGIN_BINDING_EMAIL = FULL_DOMAIN_USER
                + "/user/emailBind";
        GDConfig.GD_LOGIN_BINDING_PHONE = FULL_DOMAIN_USER
                + "/user/mobileBind";
        GDConfig.GD_LOGIN_BINDING_FACEBOOK = FULL_DOMAIN_USER
                + "/user/tourBindFB";

        // 試玩帳戶驗證
        GDConfig.GD_CHECK_UID = FULL_DOMAIN_USER
                + "/user/checkTouristPwd";

        /* 找回帐号 */
        GDConfig.GD_FIND_UID_BINDING_EMAIL = FULL_DOMAIN_USER
                + "/user/forgotNEmailBind";
        GDConfig.GD_FIND_UID_BINDING_MOBILE = FULL_DOMAIN_USER
                + "/user/forgotNMobileBind";

        /* 客服相关 */
        // 获取客服分类列表
        GDConfig.GET_QUESTION_TYPE_LIST = FULL_DOMAIN_DATA
                + "/enum/getCustomerType";
        // 获取问题列表
        GDConfig.GET_QUESTION_LIST = FULL_DOMAIN_CUSTOMER
                + "/gameQuestion/question/list";
        // 提交问题
        GDConfig.SEND_QUESTION = FULL_DOMAIN_CUSTOMER
                + "/gameQuestion/question/save";
        // 获取回答列表
        GDConfig.GET_QA_LIST = FULL_DOMAIN_CUSTOMER
                + "/gameQuestion/answer/list";
        // 客服评分
        GDConfig.CS_SCORE = FULL_DOMAIN_CUSTOMER
                + "/gameQuestion/question/mark";
        // 继续提问
        GDConfig.CS_SAVE = FULL_DOMAIN_CUSTOMER
                + "/gameQuestion/answer/save";

        /* 服务器相关 */
        // 获取服务器列表
        GDConfig.GET_SERVICE_LIST = FULL_DOMAIN_DATA
                + "/server/get/server/list";
        // The server list, appoint and nearest-server endpoints share the data host. On the sdm
        // path they therefore follow sdm, while the config endpoint above stays on the platform
        // host.
        GDConfig.APPOIT_SERVER = FULL_DOMAIN_DATA
                + "/server/get/appoint/server";
        GDConfig.SAVE_SERVER = FULL_DOMAIN_DATA + "/server/setNearestServer";

        /* 商店相关 */
        GDConfig.GET_STORES = FULL_DOMAIN_DATA + "/data/getStoreList";

        /* 消息相关 */
        GDConfig.GD_SYSTEM_MESSAGE = FULL_DOMAIN_DATA
                + "/data/getGameMessage";
        // 游戏礼包列表
        GDConfig.GD_GAME_GIFT_LIST = FULL_DOMAIN_ACTIVITY
                + "/active/getGamePackage";
        GDConfig.GD_CHECK_SERVER_ENC = FULL_DOMAIN_DATA
                + "/server/checkEnc";
        // 验证服务器是否有问题
        GDConfig.GD_CHECK_SERVER = FULL_DOMAIN_DATA + "/server/check";
        // 领取资源
        GDConfig.GD_GET_GAME_GIFT = FULL_DOMAIN_ACTIVITY
                + "/active/getGamePackageNum";
        // 重置密码
        GDConfig.GD_RESET_PASSWORD = FULL_DOMAIN_USER + "/user/changePwd";
        // 获取区域列表
        GDConfig.GD_GET_PHONE_AREA = FULL_DOMAIN_DATA + "/enum/getPhoneArea";
        // 获取充值列表
        GDConfig.GD_GET_PAY_LIST = FULL_DOMAIN_DATA
                + "/payChannel/getGamePayChannel";
        // 获取商品列表
        GDConfig.GD_GET_ITEM_LIST = FULL_DOMAIN_DATA + "/item/get/itemList";
        GDConfig.GD_GET_LOCAL_INFO = FULL_DOMAIN_DATA + "/item/distAmtItem";
        GDConfig.GD_GET_FB_USER_ID = FULL_DOMAIN_DATA + "/fbids/to/uids/v2";

        // Google验证订单
        GDConfig.GD_GET_ORDER = FULL_DOMAIN_PAY + "/google/order";
        // The Google order, pay and missed-order endpoints use the pay host. That host gets a test
        // prefix for flags -2 and -1 and a TW prefix for flag 1.
        GDConfig.GD_PAY = FULL_DOMAIN_PAY + "/google/pay";
        // Google账单漏单查询
        GDConfig.GD_PAY_MISS = FULL_DOMAIN_PAY + "/google/pay4miss";
        GDConfig.GD_PAY_MISS_NEW = FULL_DOMAIN_PAY + "/google/pay4missNew";
        // Google订阅商品
        GDConfig.GD_SUBSCRIPTION_ORDER = FULL_DOMAIN_PAY + "/googleSub/order";
        GDConfig.GD_SUBSCRIPTION_PAY = FULL_DOMAIN_PAY + "/googleSub/pay";
        //忘记密码发送验证码
        GDConfig.GD_FORGET_SMS = FULL_DOMAIN_USER + "/user/forgetPwdSMS";
        //绑定手机发送验证码
        GDConfig.GD_BIND_SMS = FULL_DOMAIN_USER + "/user/userBindSMS";
        //绑定手机验证验证码
        GDConfig.GD_BIND_VALID_SMS = FULL_DOMAIN_USER + "/user/validsms";
        //邮件验证
        GDConfig.GD_VALID_EMAIL = FULL_DOMAIN_USER + "/user/validmail";
        // The adv host is one of the four that never get a test prefix.
        GDConfig.GD_ADV_START = FULL_DOMAIN_ADV + "/adv/openApps";
        //手机号注册登录验证码
        GDConfig.GD_LOGIN_SMS = FULL_DOMAIN_USER + "/user/mobileRegLogSms";

        //手机号注册登录
        GDConfig.GD_PHONE_LOGIN_NEW = FULL_DOMAIN_USER + "/user/mobileRegLogNew";

        // 补单相关
        // 补单检查
        GDConfig.GD_REPLENISHMENT_TEST_URL = FULL_DOMAIN_DATA + "/refund/countStoredRefund";
        // Refund counting and listing go to the data host, while refund order and pay below go to
        // the pay host. Under flags -2 and -1 the two groups therefore use the data-test and
        // pay-test hosts respectively.
        GDConfig.GD_REPLENISHMENT_LIST_TEST_URL = FULL_DOMAIN_DATA + "/refund/storedRefundOrders";
        // 补单初始化
        GDConfig.GD_REPLENISHMENT_INIT_TEST_URL = FULL_DOMAIN_PAY + "/google/refund/order";
        // 补单下单
        GDConfig.GD_REPLENISHMENT_PAY_TEST_URL = FULL_DOMAIN_PAY + "/google/refund/pay";

        // 儿童游戏服务条约注册
        GDConfig.GD_USER_CHILD_REG_URL = FULL_DOMAIN_USER + "/user/childReg";
        // 儿童游戏服务条约注册-发送验证码
        GDConfig.GD_USER_CHILD_REG_SMS_URL = FULL_DOMAIN_USER + "/user/childRegSms";
        // 儿童游戏服务条约注册-验证码校验
        GDConfig.GD_USER_CHILD_REG_VALID_SMS_URL = FULL_DOMAIN_USER + "/user/childRegValidSms";

        // 账户状态
        GDConfig.GD_USER_ACCOUNT_STATUS = FULL_DOMAIN_USER + "/user/accountStatus";
        // 退款审核是否解除用户的封禁
        GDConfig.GD_USER_CHK_REFUND_RELEASE_CLOSE = FULL_DOMAIN_USER + "/user/chkRefundReleaseClose";
        // 请求广告配置
        GDConfig.GD_GET_ADS_CONFIG = FULL_DOMAIN_DATA + "/sdk/after/config";

        // 服务条款链接
        setPolicyUrl(platform);
    }

    /**
     * Sets the privacy, service terms and surat cara URLs for TW, TH, KR and EN, keyed by the same
     * raw flag. Flags 22, 21, 12, 19, 2 and 1 get fixed hosts. Every other flag, including -1 and
     * -2, builds its URLs from FULL_DOMAIN, so this must run after a domain setter.
     */
    private static void setPolicyUrl(int platform) {
        switch (platform) {

            // Flag 22 uses one Chinese page for TW, TH and KR, and English pages for EN.
            case 22:
                GDConfig.PRIVACY_TW = "https://www.platform22.example/ord/Privacy_cn.html";
                GDConfig.PRIVACY_TH = "https://www.platform22.example/ord/Privacy_cn.html";
                GDConfig.PRIVACY_KR = "https://www.platform22.example/ord/Privacy_cn.html";
                GDConfig.PRIVACY_EN = "https://www.platform22.example/ord/Privacy_en.html";
                GDConfig.SERVICE_TERMS_TW = "https://www.platform22.example/ord/serviceterms_cn.html";
                GDConfig.SERVICE_TERMS_TH = "https://www.platform22.example/ord/serviceterms_cn.html";
                GDConfig.SERVICE_TERMS_KR = "https://www.platform22.example/ord/serviceterms_cn.html";
                GDConfig.SERVICE_TERMS_EN = "https://www.platform22.example/ord/serviceterms_en.html";
                GDConfig.SURAT_CARA_TW = "https://www.platform22.example/ord/suratcara_cn.html";
                GDConfig.SURAT_CARA_TH = "https://www.platform22.example/ord/suratcara_cn.html";
                GDConfig.SURAT_CARA_KR = "https://www.platform22.example/ord/suratcara_cn.html";
                GDConfig.SURAT_CARA_EN = "https://www.platform22.example/ord/suratcara_en.html";
                break;

            // Flag 21 assigns the Chinese pages to all four languages.
            case 21:
                GDConfig.PRIVACY_TW = "https://www.platform21.example//ord/Privacy_cn.html";
                GDConfig.PRIVACY_TH = "https://www.platform21.example//ord/Privacy_cn.html";
                GDConfig.PRIVACY_KR = "https://www.platform21.example//ord/Privacy_cn.html";
                GDConfig.PRIVACY_EN = "https://www.platform21.example//ord/Privacy_cn.html";
                GDConfig.SERVICE_TERMS_TW = "https://www.platform21.example/ord/serviceterms_cn.html";
                GDConfig.SERVICE_TERMS_TH = "https://www.platform21.example/ord/serviceterms_cn.html";
                GDConfig.SERVICE_TERMS_KR = "https://www.platform21.example/ord/serviceterms_cn.html";
                GDConfig.SERVICE_TERMS_EN = "https://www.platform21.example/ord/serviceterms_cn.html";
                GDConfig.SURAT_CARA_TW = "https://www.platform21.example/ord/suratcara_cn.html";
                GDConfig.SURAT_CARA_TH = "https://www.platform21.example/ord/suratcara_cn.html";
                GDConfig.SURAT_CARA_KR = "https://www.platform21.example/ord/suratcara_cn.html";
                GDConfig.SURAT_CARA_EN = "https://www.platform21.example/ord/suratcara_cn.html";
                break;

            // Flag 12 uses the platform08 host. All twelve entries point at Privacy_cn or
            // Privacy_en pages, Chinese for TW and English for the others.
            case 12:
                GDConfig.PRIVACY_TW = "https://www.platform08.example/ord/Privacy_cn.html";
                GDConfig.PRIVACY_TH = "https://www.platform08.example/ord/Privacy_en.html";
                GDConfig.PRIVACY_KR = "https://www.platform08.example/ord/Privacy_en.html";
                GDConfig.PRIVACY_EN = "https://www.platform08.example/ord/Privacy_en.html";
                GDConfig.SERVICE_TERMS_TW = "https://www.platform08.example/ord/Privacy_cn.html";
                GDConfig.SERVICE_TERMS_TH = "https://www.platform08.example/ord/Privacy_en.html";
                GDConfig.SERVICE_TERMS_KR = "https://www.platform08.example/ord/Privacy_en.html";
                GDConfig.SERVICE_TERMS_EN = "https://www.platform08.example/ord/Privacy_en.html";
                GDConfig.SURAT_CARA_TW = "https://www.platform08.example/ord/Privacy_cn.html";
                GDConfig.SURAT_CARA_TH = "https://www.platform08.example/ord/Privacy_en.html";
                GDConfig.SURAT_CARA_KR = "https://www.platform08.example/ord/Privacy_en.html";
                GDConfig.SURAT_CARA_EN = "https://www.platform08.example/ord/Privacy_en.html";
                break;

            // Flag 19's pages sit at the host root, with _zh files for TW and _en files for TH, KR
            // and EN.
            case 19:
                GDConfig.PRIVACY_TW = "https://www.platform19.example/privacy_zh.html";
                GDConfig.PRIVACY_TH = "https://www.platform19.example/privacy_en.html";
                GDConfig.PRIVACY_KR = "https://www.platform19.example/privacy_en.html";
                GDConfig.PRIVACY_EN = "https://www.platform19.example/privacy_en.html";
                GDConfig.SERVICE_TERMS_TW = "https://www.platform19.example/serviceterms_zh.html";
                GDConfig.SERVICE_TERMS_TH = "https://www.platform19.example/serviceterms_en.html";
                GDConfig.SERVICE_TERMS_KR = "https://www.platform19.example/serviceterms_en.html";
                GDConfig.SERVICE_TERMS_EN = "https://www.platform19.example/serviceterms_en.html";
                GDConfig.SURAT_CARA_TW = "https://www.platform19.example/suratcara_zh.html";
                GDConfig.SURAT_CARA_TH = "https://www.platform19.example/suratcara_en.html";
                GDConfig.SURAT_CARA_KR = "https://www.platform19.example/suratcara_en.html";
                GDConfig.SURAT_CARA_EN = "https://www.platform19.example/suratcara_en.html";
                break;

            // Flag 2 uses the same CH page for all four languages.
            case 2:
                GDConfig.PRIVACY_TW = "https://www.platform02.example/CH/privacy.html";
                GDConfig.PRIVACY_TH = "https://www.platform02.example/CH/privacy.html";
                GDConfig.PRIVACY_KR = "https://www.platform02.example/CH/privacy.html";
                GDConfig.PRIVACY_EN = "https://www.platform02.example/CH/privacy.html";
                GDConfig.SERVICE_TERMS_TW = "https://www.platform02.example/CH/serviceterms.html";
                GDConfig.SERVICE_TERMS_TH = "https://www.platform02.example/CH/serviceterms.html";
                GDConfig.SERVICE_TERMS_KR = "https://www.platform02.example/CH/serviceterms.html";
                GDConfig.SERVICE_TERMS_EN = "https://www.platform02.example/CH/serviceterms.html";
                GDConfig.SURAT_CARA_TW = "https://www.platform02.example/CH/suratcara.html";
                GDConfig.SURAT_CARA_TH = "https://www.platform02.example/CH/suratcara.html";
                GDConfig.SURAT_CARA_KR = "https://www.platform02.example/CH/suratcara.html";
                GDConfig.SURAT_CARA_EN = "https://www.platform02.example/CH/suratcara.html";
                break;

            // Flag 1 uses the separate platform01tw host with CH, TH, KR and EN folders.
            case 1:
                GDConfig.PRIVACY_TW = "https://www.platform01tw.example/CH/privacy.html";
                GDConfig.PRIVACY_TH = "https://www.platform01tw.example/TH/privacy.html";
                GDConfig.PRIVACY_KR = "https://www.platform01tw.example/KR/privacy.html";
                GDConfig.PRIVACY_EN = "https://www.platform01tw.example/EN/privacy.html";
                GDConfig.SERVICE_TERMS_TW = "https://www.platform01tw.example/CH/serviceterms.html";
                GDConfig.SERVICE_TERMS_TH = "https://www.platform01tw.example/TH/serviceterms.html";
                GDConfig.SERVICE_TERMS_KR = "https://www.platform01tw.example/KR/serviceterms.html";
                GDConfig.SERVICE_TERMS_EN = "https://www.platform01tw.example/EN/serviceterms.html";
                GDConfig.SURAT_CARA_TW = "https://www.platform01tw.example/CH/suratcara.html";
                GDConfig.SURAT_CARA_TH = "https://www.platform01tw.example/TH/suratcara.html";
                GDConfig.SURAT_CARA_KR = "";
                GDConfig.SURAT_CARA_EN = "https://www.platform01tw.example/EN/suratcara.html";
                break;

            default:
                GDConfig.PRIVACY_TW = FULL_DOMAIN + "/ord/Privacy_cn.html";
                GDConfig.PRIVACY_TH = FULL_DOMAIN + "/ord/Privacy_en.html";
                GDConfig.PRIVACY_EN = FULL_DOMAIN + "/ord/Privacy_en.html";
                GDConfig.PRIVACY_KR = FULL_DOMAIN + "/ord/Privacy_en.html";
                GDConfig.SERVICE_TERMS_TW = FULL_DOMAIN + "/ord/serviceterms_cn.html";
                GDConfig.SERVICE_TERMS_TH = FULL_DOMAIN + "/ord/serviceterms_en.html";
                GDConfig.SERVICE_TERMS_KR = FULL_DOMAIN + "/ord/serviceterms_en.html";
                GDConfig.SERVICE_TERMS_EN = FULL_DOMAIN + "/ord/serviceterms_en.html";
                GDConfig.SURAT_CARA_TW = FULL_DOMAIN + "/ord/suratcara_cn.html";
                GDConfig.SURAT_CARA_TH = FULL_DOMAIN + "/ord/suratcara_en.html";
                GDConfig.SURAT_CARA_KR = FULL_DOMAIN + "/ord/suratcara_en.html";
                GDConfig.SURAT_CARA_EN = FULL_DOMAIN + "/ord/suratcara_en.html";
                break;

        }
    }
}
