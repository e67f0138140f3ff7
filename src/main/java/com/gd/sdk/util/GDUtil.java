/*
 * Static helpers shared across the SDK, most of them stateless. Language handling is the main
 * flow. It prefers a switched language, then a configured language, both read from GDLib's config
 * preferences. If neither is set, it maps the device locale onto seven supported tags, with en_US
 * as the fallback, and setLanguage pushes the result into the context's Resources. The only static
 * state is sSharePreferences, which lets isFirstInstall and a later setInstalledState work through
 * the same first-open wrapper. getWebPayUrl gathers the user, role, server and language into a
 * query string, Base64-encodes it and appends it to a fixed pay page URL.
 */
package com.gd.sdk.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.util.GDDomains;
import com.gd.platform.util.GDTimeUtil;
import com.gd.sdk.GDLib;
import com.gd.sdk.GDSDK;
import com.gd.sdk.dto.GDInfoUser;
import com.gd.sdk.dto.GDRoleIdInfo;
import com.gd.sdk.sp.GDFirstOpenSharedPreferences;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public class GDUtil {

	/**
	 * Set by isFirstInstall, then saved and cleared by setInstalledState. If setInstalledState
	 * runs first, it builds its own wrapper instead.
	 */
	private static GDFirstOpenSharedPreferences sSharePreferences;

	/**
	 * 是否横屏
	 *
	 * @param context context
	 * @return boolean
	 */
	public static boolean isScreenChange(Context context) {
		Configuration configuration = context.getResources().getConfiguration();
		// Only ORIENTATION_LANDSCAPE gives true; portrait and undefined both give false.
		if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
			return true;
		} else {
			return false;
		}
	}

	/**
	 * byte 转换成16进制字符串
	 */
	public static String byteArrayToHex(byte[] byArray) {
		char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'A', 'B', 'C', 'D', 'E', 'F' };
		char[] cArray = new char[byArray.length * 2];
		int i = 0;
		for (byte b : byArray) {
			// Two upper-case hex characters per byte. >>> on a negative byte sign-extends, but the
			// & 0xf mask keeps only the high nibble: -1 (0xFF) gives "FF" and 10 gives "0A".
			cArray[i++] = hexDigits[(b >>> 4) & 0xf];
			cArray[i++] = hexDigits[b & 0xf];
		}
		return new String(cArray);
	}

	/**
	 * 第一次开始游戏
	 */
	public static boolean isFirstInstall(Context context) {
		// The wrapper is kept so that a following setInstalledState saves through this same
		// instance.
		sSharePreferences = new GDFirstOpenSharedPreferences(context);
		return sSharePreferences.getIsFirstOpen();
	}

	/**
	 * 开始游戏状态改变
	 */
	public static void setInstalledState(Context context) {
		if (sSharePreferences != null) {
			// Cleared after saving, so a later call that is not preceded by isFirstInstall creates
			// a fresh wrapper.
			sSharePreferences.save();
			sSharePreferences = null;
		} else {
			new GDFirstOpenSharedPreferences(context).save();
		}

	}

	/**
	 * 设置切换语系
	 */
	public static void setSwitchLanguage(Context context, String language) {
		// The value is stored first, then setLanguage reads it back and applies it right away.
		GDLib.getInstance().getConfigSP(context).setSwitchLanguage(language);
		setLanguage(context);
	}

	/**
	 * 获取切换语系
	 */
	public static String getSwitchLanguage(Context context) {
		return GDLib.getInstance().getConfigSP(context).getSwitchLanguage();
	}

	/**
	 * 设置语系
	 */
	public static void setLanguage(Context context) {
		String language = null;
		// A non-empty switched language wins over the configured one; each getSwitchLanguage call
		// reads the preferences again.
		if (getSwitchLanguage(context) != null && !getSwitchLanguage(context).isEmpty()) {
			language = getSwitchLanguage(context);
		} else {
			language = GDLib.getInstance().getConfigSP(context).getLanguage();
		}
		if (language == null) {
			String lang = Locale.getDefault().toString();
			// Locale strings such as zh_HK_#Hant split into [zh, HK, #Hant], and only the first
			// two parts are kept. So zh_HK maps to zh_TW, fr_FR falls to en_US, and ja_JP stays as
			// it is.
			String[] langArr = lang.split("_");
			if (langArr.length > 1) {
				language = langArr[0] + "_" + langArr[1];
				if (language.equalsIgnoreCase("zh_HK")) {
					language = "zh_TW";
				}
				if (!language.equalsIgnoreCase("zh_CN") && !language.equalsIgnoreCase("zh_TW")
						&& !language.equalsIgnoreCase("en_US")
						&& !language.equalsIgnoreCase("ko_KR")
						&& !language.equalsIgnoreCase("th_TH")
						&& !language.equalsIgnoreCase("id_ID")
						&& !language.equalsIgnoreCase("ja_JP")) {
					language = "en_US";
				}
			} else {
				// A bare language code is mapped to its tag: ko gives ko_KR and zh gives zh_CN. en
				// and any unlisted language give en_US, so no bare code yields zh_TW.
				if (!langArr[0].equalsIgnoreCase("en_US".split("_")[0])) {
					if (langArr[0].equalsIgnoreCase("ko_KR".split("_")[0])) {
						language = "ko_KR";
					} else if (langArr[0].equalsIgnoreCase("th_TH".split("_")[0])) {
						language = "th_TH";
					} else if (langArr[0].equalsIgnoreCase("id_ID".split("_")[0])) {
						language = "id_ID";
					} else if (langArr[0].equalsIgnoreCase("zh_CN".split("_")[0])) {
						language = "zh_CN";
					} else if (langArr[0].equalsIgnoreCase("ja_JP".split("_")[0])) {
						language = "ja_JP";
					} else {
						language = "en_US";
					}
				} else {
					language = "en_US";
				}
			}
		}
		// The tag is split again to build a Locale: zh_TW gives Locale("zh", "TW"), and a tag
		// without an underscore uses the language alone.
		String[] langArr = language.split("_");
		Locale locale = null;
		if (langArr.length > 1) {
			locale = new Locale(langArr[0], langArr[1]);
		} else {
			locale = new Locale(langArr[0]);
		}
		Resources resources = context.getResources();
		Configuration config = resources.getConfiguration();
		DisplayMetrics dm = resources.getDisplayMetrics();
		config.locale = locale;
		// Later resource lookups through this context's Resources use the new locale and display
		// metrics.
		resources.updateConfiguration(config, dm);
	}

	/**
	 * Unlike setLanguage, this ignores the switched language and returns the configured one
	 * whenever it is non-null. Otherwise it applies the same device-locale mapping, so a device
	 * locale of plain "th" gives th_TH.
	 */
	public static String getLanguage(Context context) {
		String language = GDLib.getInstance().getConfigSP(context).getLanguage();
		if (language != null) {
			return language;
		}
		String lang = Locale.getDefault().toString();
		String[] langArr = lang.split("_");
		if (langArr.length > 1) {
			language = langArr[0] + "_" + langArr[1];
			if (language.equalsIgnoreCase("zh_HK")) {
				language = "zh_TW";
			}
			if (!language.equalsIgnoreCase("zh_CN") && !language.equalsIgnoreCase("zh_TW")
					&& !language.equalsIgnoreCase("en_US") && !language.equalsIgnoreCase("ko_KR")
					&& !language.equalsIgnoreCase("th_TH")
					&& !language.equalsIgnoreCase("id_ID")
					&& !language.equalsIgnoreCase("ja_JP")) {
				language = "en_US";
			}
		} else {
			if (!langArr[0].equalsIgnoreCase("en_US".split("_")[0])) {
				if (langArr[0].equalsIgnoreCase("ko_KR".split("_")[0])) {
					language = "ko_KR";
				} else if (langArr[0].equalsIgnoreCase("th_TH".split("_")[0])) {
					language = "th_TH";
				} else if (langArr[0].equalsIgnoreCase("id_ID".split("_")[0])) {
					language = "id_ID";
				} else if (langArr[0].equalsIgnoreCase("zh_CN".split("_")[0])) {
					language = "zh_CN";
				} else if (langArr[0].equalsIgnoreCase("ja_JP".split("_")[0])) {
					language = "ja_JP";
				} else {
					language = "en_US";
				}
			} else {
				language = "en_US";
			}
		}
		return language;
	}

	/**
	 * 把对象转成json
	 */
	public static String toExtraJson(Object object) {
		// Converts through fastjson's JSON tree form, then toString renders it as JSON text.
		return JSON.toJSON(object).toString();
	}

	public static String toExtraJson(String key, Object object) {
		Map<String, Object> map = new HashMap<String, Object>();
		// Wraps one value under a key, so ("uid", 7) gives {"uid":7}.
		map.put(key, object);
		return JSON.toJSON(map).toString();
	}

	public static String toExtraJsonWithEnumToString(Object object) {
		// Enum values are written using their toString() rather than their name().
		return JSON.toJSONString(object, SerializerFeature.WriteEnumUsingToString);
	}

	public static int getNetworkType(Context context) {

		ConnectivityManager connectMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = connectMgr.getActiveNetworkInfo();
		// With no available active network the result is -1. Wi-Fi, Ethernet and WiMAX give 50,
		// while dummy, unlisted types and unknown mobile subtypes give 99. Each known mobile
		// subtype has its own code, for example LTE gives 70 and HSPA gives 66.
		if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
			if (mNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				switch (mNetworkInfo.getSubtype()) {
				case TelephonyManager.NETWORK_TYPE_GPRS:
					return 52;
				case TelephonyManager.NETWORK_TYPE_EDGE:
					return 53;
				case TelephonyManager.NETWORK_TYPE_UMTS:
					return 60;
				case TelephonyManager.NETWORK_TYPE_CDMA:
					return 54;
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
					return 61;
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
					return 62;
				case TelephonyManager.NETWORK_TYPE_1xRTT:
					return 59;
				case TelephonyManager.NETWORK_TYPE_HSDPA:
					return 64;
				case TelephonyManager.NETWORK_TYPE_HSUPA:
					return 65;
				case TelephonyManager.NETWORK_TYPE_HSPA:
					return 66;
				case TelephonyManager.NETWORK_TYPE_IDEN:
					return 55;
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
					return 63;
				case TelephonyManager.NETWORK_TYPE_LTE:
					return 70;
				case TelephonyManager.NETWORK_TYPE_EHRPD:
					return 71;
				case TelephonyManager.NETWORK_TYPE_HSPAP:
					return 67;
				default:
					return 99;
				}
			} else if (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				return 50;
			} else if (mNetworkInfo.getType() == ConnectivityManager.TYPE_DUMMY) {
				return 99;
			} else if (mNetworkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
				return 50;
			} else if (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIMAX) {
				return 50;
			} else {
				return 99;
			}
		} else {
			return -1;
		}
	}

	public static String getMachineID(Context context) {
		String machineID = "";
		try {
			File file = context.getFilesDir();
			String path = file.getAbsolutePath();
			File machineExtFile = new File(path + File.separator + "machine_code.file");
			// Reads machine_code.file from the app's internal files directory. If the file is
			// absent or reading throws, the empty string is returned.
			if (machineExtFile.exists()) {
				machineID = GDFile.readFile(path, "machine_code.file");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return machineID;
	}

	public static boolean patternMatches(String pattern, String str) {
		// Pattern.matches requires the whole string to match, not just part of it: "\\d+" against
		// "12a" is false.
		return Pattern.matches(pattern, str);
	}

	public static String getWebPayUrl(Context context, String itemCode, String level,
			String extendData) {

		StringBuilder upcodeText = new StringBuilder("itemcode=");
		// Expects a current user and a role record for that user id; both are dereferenced without
		// a null check.
		GDInfoUser userInfo = GDLib.getInstance().getUserInfo(context);
		String sessionId = userInfo.getSessionid();
		String token = userInfo.getToken();
		String gameCode = GDAppInfo.getInstance().getGameCode(context);
		String platformCode = GDAppInfo.getInstance().getPlatform(context);
		GDRoleIdInfo gdRoleIdInfo = GDAppInfo.getInstance().getRoleInfo(context,
				userInfo.getUserid());

		String rolename = null;
		String serverName = null;
		try {
			// Role and server names are URL-encoded as UTF-8 before they go into the query. If
			// encoding throws, the method returns null and builds no URL.
			rolename = URLEncoder.encode(gdRoleIdInfo.getRoleName(), "utf-8");
			serverName = URLEncoder.encode(GDSDK.sServerName, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}

		if (extendData != null) {
			try {
				// extendData is DES-encrypted and then URL-encoded. If either step throws, the
				// plain value is kept and sent as is. A null extendData is appended as the text
				// "null".
				extendData = URLEncoder.encode(DESUtil.encrypt(extendData), "utf-8");
				GDDebug.debug(context, "透傳字段加密：" + extendData);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		String roleId = gdRoleIdInfo.getRoleId();
		// A null or empty level is sent as 0. The timestamp is taken at the moment the URL is
		// built.
		upcodeText.append(itemCode).append("&servercode=").append(GDSDK.sServerCode)
				.append("&servername=").append(serverName).append("&rolename=").append(rolename)
				.append("&roleid=").append(roleId).append("&level=")
				.append((level == null || level.isEmpty()) ? "0" : level).append("&sessionid=")
				.append(sessionId).append("&token=").append(token).append("&gamecode=")
				.append(gameCode).append("&platform=").append(platformCode).append("&comefrom=")
				.append("android").append("&language=").append(getLanguage(context))
				.append("&timestamp=").append(GDTimeUtil.getTimestamp()).append("&extenddata=")
				.append(extendData);
		// NO_WRAP keeps the Base64 text on one line. getBytes uses the platform default charset,
		// which is UTF-8 on Android.
		String upcode = Base64.encodeToString(upcodeText.toString().getBytes(), Base64.NO_WRAP);
		return GDDomains.FULL_DOMAIN_GAME_POINT + "/Google.android/index.jsp"
				+ "?m=game-app-item&upcode=" + upcode;

	}

}
