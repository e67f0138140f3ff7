/*
 * Int codes that tag which SDK flow a result belongs to, such as login, server change, payment,
 * Facebook actions, account binding and SMS. Values run from 1 to 37, 5 is not assigned, and each
 * value is distinct.
 */
package com.gd.sdk.util;

public class GDResultCode {
	public final static int LOGIN = 1;
	public final static int CHANGE_SERVER = 2;
	public final static int PAY = 3;
	public final static int MEMBER_CENTER = 4;
	/**
	 * Value 5 is skipped; CASE follows MEMBER_CENTER at 6.
	 */
	public final static int CASE = 6;
	public final static int LOGOUT = 7;
	public final static int CHECK_SERVER = 8;
	public final static int FACEBOOK_SHARE = 9;
	public final static int OBJECT = 10;
	public final static int TOKEN_INVALID = 11;
	public final static int EXIT = 12;
	/**
	 * Some constants are written static final and others final static; the order of modifiers has
	 * no effect in Java.
	 */
	public static final int FACEBOOK_FRI_LIST = 13;
	public final static int FACEBOOK_INVITE = 14;
	public static final int FACEBOOK_APP_INVITE = 15;
	public static final int FACEBOOK_GET_APPREQUESTS = 16;
	public static final int FACEBOOK_SHARE_IMAGE = 17;
	public static final int REG_NEW_ACCOUNT = 18;
	public static final int WEB_PAY = 19;
	public static final int AD_LOGIN_EVENT = 20;
	public static final int LOGIN_BIND = 21;
	public static final int NEW_BIND = 22;
	public static final int THIRD_PAY = 23;
	public static final int CLICK_LOGIN = 24;
	public static final int PAY_LOCAL_INFO = 25;
	public static final int SHOW_SDK_LOGIN_VIEW = 26;
	public static final int SDK_START_LOGIN = 27;
	public static final int SINGLE_PAY_WEB = 28;// 單機網頁購買
	public static final int SINGLE_PAY_SELECT = 29;// 單機多平台選擇
	public static final int PAY_FINISH = 30;

	/**
	 * Numbering continues from 31 with no gap after PAY_FINISH.
	 */
	public static final int FACEBOOK_PIC_URL = 31;
	public static final int BIND_INFO = 32;// 返回绑定数据

	public static final int MARK_BIND = 33;// 标记绑定状态
	public static final int FIND_UID = 34;// 查找uid
	public static final int MARK_LOGIN = 35;
	public static final int SEND_SMS = 36;// 發簡訊
	public static final int UID_BIND = 37;
}
