/*
 * Bridges the Cocos game's JavaScript layer to the GDSDK account, payment, binding, sharing and
 * permission services. Most entry points read the Activity held by the singleton and post the
 * GDSDK call onto the UI thread. In the SDK listener they switch to the game thread with
 * runOnGameThread, then call CocosJavascriptJavaBridge.evalString to dispatch a named event with a
 * JSON or plain string payload. The static entry points reach the Activity through getActivity, so
 * init must run before any of them. Login state lives in static fields: mUser is set on login
 * success and later read by checkBind, and isCallInitAD gates the one-time ad and Crashlytics
 * setup shared by createRole and saveRole.
 */
package com.cocos.utils;

import static com.cocos.lib.CocosHelper.runOnGameThread;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.cocos.game.AppActivity;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.gd.platform.dto.GDBindInfo;
import com.gd.sdk.GDSDK;
import com.gd.sdk.dto.Server;
import com.gd.sdk.dto.User;
import com.gd.sdk.listener.GDNotificationPermissionRequestListener;
import com.gd.sdk.listener.ValvivikCheckServerControlByGameListener;
import com.gd.sdk.listener.ValvivikCommentListener;
import com.gd.sdk.listener.ValvivikFacebookShareListener;
import com.gd.sdk.listener.ValvivikGetPicUrlListener;
import com.gd.sdk.listener.ValvivikInvitationRewardsListener;
import com.gd.sdk.listener.ValvivikInviteLinkListener;
import com.gd.sdk.listener.ValvivikIsBindListener;
import com.gd.sdk.listener.ValvivikLocalInfoListener;
import com.gd.sdk.listener.ValvivikMarkBindListener;
import com.gd.sdk.listener.ValvivikMarkLoginListener;
import com.gd.sdk.listener.ValvivikPayListener;
import com.gd.sdk.listener.ValvivikSendSMSListener;
import com.gd.sdk.listener.ValvivikStartListener;
import com.gd.sdk.share.GDShareFacebookContent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public class GDSDKUtils {

	/**
	 * Held weakly so the process-wide singleton does not keep the Activity alive. The reference
	 * itself is null until init runs, so getActivity throws if called before init and returns null
	 * once the Activity is collected.
	 */
	private WeakReference<Activity> mActivity = null;

	/**
	 * Strong reference, used by createRole and saveRole to start the ad SDK through
	 * initIronSource.
	 */
	private AppActivity appActivity = null;

	public Activity getActivity() {
		return mActivity.get();
	}

	public AppActivity getAppActivity() {
		return appActivity;
	}

	/**
	 * Cleared by start and set by login, so it tells whether a login was requested since the last
	 * SDK start.
	 */
	public static boolean isCallLogin = false;
	/**
	 * Flipped to true by the first createRole or saveRole, so initIronSource and the Crashlytics
	 * user id run at most once per process. Both writers run on the UI thread.
	 */
	public static boolean isCallInitAD = false;
	/**
	 * User from the most recent successful login; checkBind reads its login type, so checkBind
	 * needs a prior login.
	 */
	static User mUser;
	/**
	 * Filled by the valvivikGetPicUrl callback during a Facebook login and read when the Facebook
	 * login JSON is built.
	 */
	public static String fb_nickname;
	public static String fb_picurl;
	/**
	 * Initialization-on-demand holder: the instance is created when shared() first touches this
	 * class, and JVM class initialization yields exactly one instance.
	 */
	private static class GDSDKUtilsInstance {
		private static final GDSDKUtils mInstance = new GDSDKUtils();
	}

	// Records a method trace entry
	private static void trace(String s) {
		MethodTrace.record(s);
	}

	// Encodes a value as a JSON string literal
	private static String jsonString(Object value) {
		// String.valueOf turns null into the text "null", so a null value becomes the JSON string
		// "null", not JSON null; abc"d becomes "abc\"d" with the quotes included.
		return JSON.toJSONString(String.valueOf(value));
	}

	// Encodes text for use inside a single-quoted JavaScript string literal
	private static String jsString(String s) {
		// The result is placed inside '...' in evalString, so the JSON payload must survive
		// JavaScript string parsing. A null input yields '' in the dispatch call. Example:
		// {"msg":"it's"} becomes {\"msg\":\"it\'s\"}, which JavaScript reads back as the original
		// JSON.
		if (s == null) {
			return "";
		}
		// The extra 16 chars leave room for a few escapes before the builder has to grow.
		StringBuilder sb = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\') {
				sb.append("\\\\");
			} else if (c == '\'') {
				sb.append("\\'");
			} else if (c == '"') {
				sb.append("\\\"");
			} else if (c == '\n') {
				sb.append("\\n");
			} else if (c == '\r') {
				sb.append("\\r");
			} else if (c < 0x20 || c == 0x2028 || c == 0x2029) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Private so the only instance is the one returned by shared().
	 */
	private GDSDKUtils() {
	}

	public static GDSDKUtils shared() {
		return GDSDKUtilsInstance.mInstance;
	}

	/**
	 * Each call replaces both references, so the latest Activity is the one every later SDK call
	 * uses.
	 */
	public void init(Activity activity, AppActivity appActivity) {
		trace("GDSDKUtils#init");
		this.mActivity = new WeakReference<Activity>(activity);
		this.appActivity = appActivity;
	}


	public static void getPushPermission(){
		shared().getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The runtime notification permission exists only from Android 13 (TIRAMISU).
				// Below that, 'NoAskAgain' is dispatched without asking. Otherwise the SDK prompt
				// resolves to 'true', 'false' or 'NoAskAgain' under GDSDK_PUSH_REQUEST.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
					runOnGameThread(new Runnable() {
						@Override
						public void run() {
							CocosJavascriptJavaBridge.evalString("dispatch('GDSDK_PUSH_REQUEST', 'NoAskAgain');");
						}
					});
				} else {
					GDSDK.valvivikNotificationPermissionRequest(shared().getActivity(), new GDNotificationPermissionRequestListener() {
						@Override
						public void onGranted() {
							runOnGameThread(new Runnable() {
								@Override
								public void run() {
									System.out.println("bajie::valvivikNotificationPermissionRequest onGranted");
									CocosJavascriptJavaBridge.evalString("dispatch('GDSDK_PUSH_REQUEST', 'true');");
								}
							});
						}

						@Override
						public void onDeclined() {
							runOnGameThread(new Runnable() {
								@Override
								public void run() {
									System.out.println("bajie::valvivikNotificationPermissionRequest onDeclined");
									CocosJavascriptJavaBridge.evalString("dispatch('GDSDK_PUSH_REQUEST', 'false');");
								}
							});
						}

						@Override
						public void onNoAskAgain() {
							runOnGameThread(new Runnable() {
								@Override
								public void run() {
									CocosJavascriptJavaBridge.evalString("dispatch('GDSDK_PUSH_REQUEST', 'NoAskAgain');");
								}
							});
						}
					});
				}
			}
		});
	}

	public static void start() {
		trace("GDSDKUtils#start");
		// sdk_open_start is logged before the SDK starts and sdk_open_finish after it succeeds, so
		// the two Firebase events bracket the start.
		FirebaseAnalytics fa = FirebaseAnalytics.getInstance(shared().getActivity());
		Bundle bundle = new Bundle();
		bundle.putString("start","gdsdk");
		fa.logEvent("sdk_open_start", bundle);
		isCallLogin = false;
		shared().getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GDSDK.valvivikStart(shared().getActivity(), new ValvivikStartListener() {
					@Override
					public void onSuccess(String domain) {
						// The same machine id becomes the Bugly user id, the Bugly device id,
						// Bugly user data and the device_id parameter of sdk_open_finish.
						String machineId = GDSDK.valvivikGetMachineID(shared().getActivity());
						CrashReport.setUserId(machineId);
						CrashReport.setDeviceId(shared().getActivity(), machineId);
						CrashReport.putUserData(shared().getActivity(), "deviceid", machineId);
						Bundle bundle = new Bundle();
						bundle.putString("device_id",machineId);
						fa.logEvent("sdk_open_finish", bundle);
						runOnGameThread(new Runnable() {
							@Override
							public void run() {
								CocosJavascriptJavaBridge.evalString("dispatch('GDSDK_STARTED');");
							}
						});
					}

					@Override
					public void onExit() {
						// Runs the whole start sequence again, logging sdk_open_start once more
						// and clearing isCallLogin.
						start();
					}
				});
			}
		});
	}

	public static void login(String loginType, String areaCode, String mobile, String smsCode, String code) {
		trace("GDSDKUtils#login");
		// loginType must be non-null because equals is called on it below.
		isCallLogin = true;
		System.out.println("bajie::login::login=" + loginType);
		System.out.println("bajie::login::areaCode=" + areaCode);
		System.out.println("bajie::login::phone=" + mobile);
		// The SMS code is masked in the log; a null code still prints as null.
		System.out.println("bajie::login::smsCode=" + (smsCode == null ? null : "***"));
		System.out.println("bajie::login::serverCode=" + code);
		HashMap param = new HashMap();
		param.put("loginType", loginType);
		// Only phone login sends area code, mobile and SMS code; every other type sends loginType
		// alone. The server code is not sent here but is used later by checkServer.
		if (loginType.equals("phone")) {
			param.put("areaCode", areaCode);
			param.put("mobile", mobile);
			param.put("smsCode", smsCode);
		}
		shared().getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GDSDK.valvivikMarkLogin(shared().getActivity(), param, new ValvivikMarkLoginListener() {
					@Override
					public void onLoginSuccess(User userData, Server serverData) {
						System.out.println("bajie::sdkLoginSuccess");
						mUser = userData;
						String resultStr = "";
						//如果Facebook登陆额外获取facebook昵称、头像
						if (loginType.equals("facebook")) {
							// The listener stores the picture URL and nickname in the static
							// fields. The JSON below reads whatever those fields hold when it is
							// built, and jsonString writes a null field as "null".
							GDSDK.valvivikGetPicUrl(
									shared().getActivity(),
									new ValvivikGetPicUrlListener() {
										@Override
										public void onResult(String picurl, String fbNickName) {
											fb_nickname = fbNickName;
											fb_picurl = picurl;
										}
									}
							);
							// Example: session s1, token t1 and user id 42 give {"success":true,
							// "sessionId":"s1","token":"t1","userId":"42"} plus the two fb fields.
							// jsonString always quotes, so a numeric id becomes a string.
							resultStr = "{\"success\":true, " + "\"sessionId\":" + jsonString(userData.getSessionId()) + "," + "\"token\":" + jsonString(userData.getToken()) + "," + "\"userId\":" + jsonString(userData.getUserId()) + ",\"fb_nickname\":" + jsonString(fb_nickname) + ",\"fb_picurl\":" + jsonString(fb_picurl) + "}";
						} else {
							resultStr = "{\"success\":true, " + "\"sessionId\":" + jsonString(userData.getSessionId()) + "," + "\"token\":" + jsonString(userData.getToken()) + "," + "\"userId\":" + jsonString(userData.getUserId()) + "}";
						}
						// The login result reaches JavaScript only through checkServer. A login
						// that succeeds but fails the server check is reported as a failure
						// carrying the server's message.
						checkServer(code, resultStr);
						// The ad SDK is started with the logged-in user id through Utils.
						Utils.initIronSourceSDK(Utils.shared().getActivity(),userData.getUserId());
					}

					@Override
					public void onLoginFail(String msg) {
						runOnGameThread(new Runnable() {
							@Override
							public void run() {
								System.out.println("bajie::sdkLoginFail");
								// Example: msg timeout gives {"success": false, "msg":"timeout"},
								// which jsString then escapes for the single-quoted JS argument.
								String resultStr = "{\"success\": false, \"msg\":" + jsonString(msg) + "}";
								System.out.println("bajie::" + resultStr);
								CocosJavascriptJavaBridge.evalString("dispatch('GDSDK_LOGIN_RESULT', '" + jsString(resultStr) + "');");
							}
						});
					}
				});
			}
		});

	}

	/**
	 * Runs on whatever thread the login listener calls it on. It checks the chosen server code
	 * and, on success, forwards the already-built login JSON unchanged under GDSDK_LOGIN_RESULT.
	 */
	static void checkServer(String code, final String loginResult) {
		System.out.println("bajie::checkServer");
		HashMap map = new HashMap();
		map.put("serverCode", code);
		GDSDK.valvivikCheckServer(shared().getActivity(), map, new ValvivikCheckServerControlByGameListener() {
			@Override
			public void onCheckServerSuccess(Server serverData) {
				System.out.println("bajie::onCheckServerSuccess");
				runOnGameThread(new Runnable() {
					@Override
					public void run() {
						CocosJavascriptJavaBridge.evalString("dispatch('GDSDK_LOGIN_RESULT', '" + jsString(loginResult) + "');");
					}
				});
			}

			@Override
			public void onCheckServerFail(String errorMsg) {
				runOnGameThread(new Runnable() {
					@Override
					public void run() {
						System.out.println("bajie::onCheckServerFail");
						// The same failure shape as a login failure, so the game handles both
						// through one GDSDK_LOGIN_RESULT handler.
						String resultStr = "{\"success\": false, \"msg\":" + jsonString(errorMsg) + "}";
						System.out.println("bajie::" + resultStr);
						CocosJavascriptJavaBridge.evalString("dispatch('GDSDK_LOGIN_RESULT', '" + jsString(resultStr) + "');");
					}
				});
			}
		});
	}

	public static void sendSMS(final String sendType, final String areaCode, final String mobile) {
		final HashMap params = new HashMap();
		params.put("sendType", sendType);
		params.put("mobile", mobile);
		params.put("areaCode", areaCode);
		System.out.println("bajie::sendSMS::sendType" + sendType);
		System.out.println("bajie::sendSMS::mobile" + mobile);
		System.out.println("bajie::sendSMS::areaCode" + areaCode);
		shared().getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GDSDK.valvivikSendSMS(shared().getActivity(), params, new ValvivikSendSMSListener() {
					@Override
					public void onSendSMSSuccess() {
						runOnGameThread(new Runnable() {
							@Override
							public void run() {
								// A fixed literal with no quotes to break the JS string, so it is
								// dispatched without jsString.
								String resultStr = "{\"success\": true}";
								System.out.println("bajie::sendSMS=" + resultStr);
								CocosJavascriptJavaBridge.evalString("dispatch('GDSDK_SEND_SMS_RESULT', '" + resultStr + "')");
							}
						});
					}

					@Override
					public void onSendSMSFail(String errorMsg) {
						runOnGameThread(new Runnable() {
							@Override
							public void run() {
								String resultStr = "{\"success\": false, \"msg\":" + jsonString(errorMsg) + "}";
								System.out.println("bajie::sendSMS=" + resultStr);
								CocosJavascriptJavaBridge.evalString("dispatch('GDSDK_SEND_SMS_RESULT', '" + jsString(resultStr) + "')");
							}
						});
					}
				});
			}
		});
	}

	/**
	 * Set to true on every invitation reward callback, whatever value the callback reports.
	 */
	private static boolean mIsCheckReward = false;

	/**
	 * Saves the role with GDSDK, runs the one-time ad and Crashlytics setup if neither role method
	 * has done so yet, then asks for invitation rewards.
	 */
	public static void saveRole(final String roleId, final String roleName) {
		System.out.println("bajie::saveRole::roleId=" + roleId);
		System.out.println("bajie::saveRole::roleName=" + roleName);
		shared().getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GDSDK.valvivikSaveRoleName(shared().getActivity(), roleId, roleName,"0");
				if(!isCallInitAD){
					shared().getAppActivity().initIronSource();
					isCallInitAD = true;
					FirebaseCrashlytics.getInstance().setUserId(roleId);
				}
				GDSDK.valvivikInvitationRewards(shared().getActivity(), new ValvivikInvitationRewardsListener() {
					@Override
					public void onRewardResult(boolean isCheckReward) {
						mIsCheckReward = true;
						System.out.println("bajie::onRewardResult" + isCheckReward);
					}
				});
			}
		});
	}

	/**
	 * Same sequence as saveRole, but reports a newly created role through valvivikNewRoleName.
	 */
	public static void createRole(final String roleId, final String roleName) {
		System.out.println("bajie::createRole::roleId=" + roleId);
		System.out.println("bajie::createRole::roleName=" + roleName);
		shared().getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GDSDK.valvivikNewRoleName(shared().getActivity(), roleId, roleName);
				if(!isCallInitAD){
					shared().getAppActivity().initIronSource();
					isCallInitAD = true;
					FirebaseCrashlytics.getInstance().setUserId(roleId);
				}
				GDSDK.valvivikInvitationRewards(shared().getActivity(), new ValvivikInvitationRewardsListener() {
					@Override
					public void onRewardResult(boolean isCheckReward) {
						mIsCheckReward = true;
						System.out.println("bajie::onRewardResult" + isCheckReward);
					}
				});
			}
		});
	}

	public static void pay(final String proItemid, final String extendData) {
		// Starts a separate local pay info request that dispatches LOCAL_PAY_INFO on its own.
		// Nothing orders its result relative to the payment result below.
		GDSDKUtils.getLocalPayInfo();
		final HashMap params = new HashMap();
		params.put("proItemid", proItemid);
		params.put("extend_data", extendData);
		shared().getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GDSDK.valvivikSinglePay(shared().getActivity(), params, new ValvivikPayListener() {
					@Override
					public void onPayResult(boolean isPay, int trxResult) {
						runOnGameThread(new Runnable() {
							@Override
							public void run() {
								// Only the boolean reaches JavaScript, for example {"success":
								// false}; trxResult is not passed on. Cancel is a separate
								// GDSDK_PAY_CANCEL event with no argument.
								String payResult = "{\"success\": " + isPay + "}";
								System.out.println("bajie::payResult=" + payResult);
								CocosJavascriptJavaBridge.evalString("dispatch('GDSDK_PAY_RESULT', '" + payResult + "')");
							}
						});
					}

					@Override
					public void onCancel() {
						runOnGameThread(new Runnable() {
							@Override
							public void run() {
								System.out.println("bajie::payonCancel");
								CocosJavascriptJavaBridge.evalString("dispatch('GDSDK_PAY_CANCEL')");
							}
						});
					}
				});
			}
		});
	}

	/**
	 * Same flow as the two-argument pay, but without the extend_data parameter.
	 */
	public static void pay(final String proItemid) {
		GDSDKUtils.getLocalPayInfo();
		final HashMap params = new HashMap();
		params.put("proItemid", proItemid);
		shared().getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GDSDK.valvivikSinglePay(shared().getActivity(), params, new ValvivikPayListener() {
					@Override
					public void onPayResult(boolean isPay, int trxResult) {
						runOnGameThread(new Runnable() {
							@Override
							public void run() {
								String payResult = "{\"success\": " + isPay + "}";
								System.out.println("bajie::payResult=" + payResult);
								CocosJavascriptJavaBridge.evalString("dispatch('GDSDK_PAY_RESULT', '" + payResult + "')");
							}
						});
					}

					@Override
					public void onCancel() {
						runOnGameThread(new Runnable() {
							@Override
							public void run() {
								System.out.println("bajie::payonCancel");
								CocosJavascriptJavaBridge.evalString("dispatch('GDSDK_PAY_CANCEL')");
							}
						});
					}
				});
			}
		});
	}

	public static void checkBind() {
		System.out.println("bajie::java::checkBind");
		shared().getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GDSDK.valvivikIsBind(shared().getActivity(), new ValvivikIsBindListener() {
					@Override
					public void onBindInfo(List<GDBindInfo> bindList) {
						runOnGameThread(new Runnable() {
							@Override
							public void run() {

								// True when the login type is 4 or the SDK reports at least one
								// binding. Example: type 4 with an empty list is true; another
								// type with an empty list is false.
								boolean isBind = mUser.getLoginType() == 4 || bindList.size() > 0;

								System.out.println("bajie::checkBind::" + isBind);
								// The boolean is dispatched as a bare JS literal, not a quoted
								// string, unlike the other result events.
								CocosJavascriptJavaBridge.evalString("dispatch('GDSDK_CHECK_BIND_RESULT', " + isBind + ")");
								System.out.println("bajie::checkBind::" + "dispatch('GDSDK_CHECK_BIND_RESULT', " + isBind + ")");
							}
						});
					}
				});
			}
		});
	}

	public static void bindPhone(final String areaCode, final String phone, final String smsCode) {
		shared().getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The parameters are built on the UI thread inside the runnable; bindType is fixed
				// to phone.
				HashMap params = new HashMap();
				params.put("bindType", "phone");
				params.put("areaCode", areaCode);
				params.put("mobile", phone);
				params.put("smsCode", smsCode);
				System.out.println("bajie::sendSMS::areaCode" + areaCode);
				System.out.println("bajie::sendSMS::mobile" + phone);
				System.out.println("bajie::sendSMS::smsCode" + (smsCode == null ? null : "***"));
				GDSDK.valvivikMarkBind(shared().getActivity(), params, new ValvivikMarkBindListener() {
					@Override
					public void onMarkBindSuccess(String msg) {
						runOnGameThread(new Runnable() {
							@Override
							public void run() {
								String resultStr = "{\"success\": true}";
								System.out.println("bajie::bindPhoneResult=" + resultStr);
								CocosJavascriptJavaBridge.evalString("dispatch('GDSDK_BIND_RESULT', '" + resultStr + "')");
							}
						});
					}

					@Override
					public void onMarkBindFail(String errorMsg) {
						runOnGameThread(new Runnable() {
							@Override
							public void run() {
								// Failure JSON is escaped with jsString, while the fixed success
								// literal above is sent as is.
								String resultStr = "{\"success\": false, \"msg\":" + jsonString(errorMsg) + "}";
								System.out.println("bajie::bindPhoneResult=" + resultStr);
								CocosJavascriptJavaBridge.evalString("dispatch('GDSDK_BIND_RESULT', '" + jsString(resultStr) + "');");
							}
						});
					}

				});
			}
		});

	}

	public static void addEvent(final String eventName, final String data) {
		trace("GDSDKUtils#addEvent");
		shared().getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// platform is always sent as Google. Data is added unless data equals "", so a
				// null data still adds a Data key holding null. Example: "" sends only platform;
				// "lv5" sends both keys.
				HashMap<String, Object> map = new HashMap<>();
				map.put("platform", "Google");
				if (!"".equals(data)) {
					map.put("Data", data);
				}
				System.out.println("bajie::EventType=" + eventName);
				GDSDK.valvivikEvent(shared().getActivity(), eventName, map);
			}
		});
	}

	/**
	 * Fire-and-forget share with no result dispatched to the game; shareToWhatsapp below works the
	 * same way.
	 */
	public static void shareToLine(final String content) {
		shared().getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GDSDK.valvivikLineShare(shared().getActivity(), content);
			}
		});
	}

	public static void shareToWhatsapp(final String content) {
		shared().getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GDSDK.valvivikWhatsAppShare(shared().getActivity(), content);
			}
		});
	}

	public static void shareToFb(final String file) {
		shared().getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GDShareFacebookContent content = new GDShareFacebookContent();
				content.setLinkUrl(file);
				GDSDK.valvivikFacebookShare(shared().getActivity(), content, new ValvivikFacebookShareListener() {
					@Override
					public void onFacebookShare(int code) {
						// Only code 1 counts as success. Example: code 0 gives {"success": false},
						// built before switching to the game thread.
						String resultStr = "{\"success\": " + (code == 1) + "}";
						runOnGameThread(new Runnable() {
							@Override
							public void run() {
								System.out.println("bajie::onFacebookShare=" + resultStr);
								CocosJavascriptJavaBridge.evalString("dispatch('GDSDK_SHARE_FB_RESULT', '" + resultStr + "');");
							}
						});
					}
				});
			}
		});
	}

	public static void inviteLink() {
		shared().getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// On success the invite URL goes to the system share sheet and the clipboard. On
				// failure nothing is dispatched or shown.
				GDSDK.valvivikInviteLink(shared().getActivity(), "KGHJ_RESET", "", "channel_normal", new ValvivikInviteLinkListener() {
					@Override
					public void onResult(boolean isSuccess, String inviteUrl, String inviteText) {
						if (isSuccess) {
							share(inviteUrl);
							Utils.copy(inviteUrl);
							System.out.println("bajie::inviteStr=" + inviteUrl);
							System.out.println("bajie::inviteStr=" + inviteText);
						}
					}
				});
			}
		});
	}


	/**
	 * Runs on the calling thread and opens an Android chooser for a plain-text ACTION_SEND, so the
	 * user picks the target app.
	 */
	public static void share(String str){
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_TEXT, str);
		shared().getActivity().startActivity(Intent.createChooser(shareIntent, "分享"));
	}

	/**
	 * Fire-and-forget: no logout result is dispatched to the game.
	 */
	public static void logout(){
		shared().getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GDSDK.valvivikLogout(shared().getActivity());
			}
		});
	}

	/**
	 * Unlike the other entry points, this calls GDSDK directly on the caller's thread without
	 * posting to the UI thread; REVIEW_FINISH is dispatched when the review flow reports
	 * finishing.
	 */
	public static void appReview() {
		System.out.println("bajie::gdsdk::appReview");
		GDSDK.valvivikAppReview(shared().getActivity(), new ValvivikCommentListener(){

			@Override
			public void onFinish() {
				runOnGameThread(new Runnable() {
					@Override
					public void run() {
						CocosJavascriptJavaBridge.evalString("dispatch('REVIEW_FINISH');");
					}
				});
			}
		});
	}

	public static void getLocalPayInfo(){
		shared().getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GDSDK.valvivikLocalInfo(shared().getActivity(), new ValvivikLocalInfoListener(){

					@Override
					public void onLocalInfo(HashMap<String, Object> data) {
						// The SDK's map is serialized to JSON and escaped with jsString before
						// dispatch. A failure is only logged, so the game receives no
						// LOCAL_PAY_INFO event then.
						String js = JSON.toJSONString(data);
						System.out.println("bajie::onLocalInfo::"+js);
						runOnGameThread(new Runnable() {
							@Override
							public void run() {
								CocosJavascriptJavaBridge.evalString("dispatch('LOCAL_PAY_INFO','"+jsString(js)+"');");
							}
						});
					}

					@Override
					public void onFail(String reason) {
						System.out.println("bajie::onLocalInfo::"+reason);
					}
				});
			}
		});
	}



	/**
	 * Unlike getPushPermission, this asks on every Android version and reports GRANTED, DECLINED
	 * or NoAskAgain under the PUSH_PERMISSION event.
	 */
	public static void pushPermission() {
		shared().getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GDSDK.valvivikNotificationPermissionRequest(shared().getActivity(), new GDNotificationPermissionRequestListener(){

					@Override
					public void onGranted() {
						runOnGameThread(new Runnable() {
							@Override
							public void run() {
								CocosJavascriptJavaBridge.evalString("dispatch('PUSH_PERMISSION', 'GRANTED');");
							}
						});
					}

					@Override
					public void onDeclined() {
						runOnGameThread(new Runnable() {
							@Override
							public void run() {
								CocosJavascriptJavaBridge.evalString("dispatch('PUSH_PERMISSION', 'DECLINED');");
							}
						});
					}

					@Override
					public void onNoAskAgain() {
						runOnGameThread(new Runnable() {
							@Override
							public void run() {
								CocosJavascriptJavaBridge.evalString("dispatch('PUSH_PERMISSION', 'NoAskAgain');");
							}
						});
					}
				});
			}
		});
	}

}
