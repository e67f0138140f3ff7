/*
 * Routes results from the SDK core to the game's registered listeners and to GDAD event calls. A
 * single instance, created on first use, holds one listener per kind of result plus the current
 * Context. Games register listeners through the setters. setCurrentContext, which
 * valvivikSaveRoleInfo also calls, must run before any result that needs a context arrives.
 * handlerResult switches on a GDResultCode value and passes the JSON or plain-text payload to a
 * private handler. That handler parses it with fastjson, clears the matching GDApiCallUtil flag
 * where one exists, and calls the listener. initAD must run first for handlerAD to post messages;
 * before that, handlerAD only logs an error.
 */
package com.gd.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.gd.platform.app.GDApp;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.dto.GDBindInfo;
import com.gd.platform.util.GDToast;
import com.gd.platform.view.GDTip;
import com.gd.sdk.GDLib;
import com.gd.sdk.GDSDK;
import com.gd.sdk.activity.GdWPActivity;
import com.gd.sdk.ad.GDAD;
import com.gd.sdk.dto.GDFBFriend;
import com.gd.sdk.dto.GDLoginInfo;
import com.gd.sdk.dto.GDRoleIdInfo;
import com.gd.sdk.dto.Server;
import com.gd.sdk.invite.GDFaceBookGetAppRequestsResult;
import com.gd.sdk.invite.GDFaceBookInviteFrisResult;
import com.gd.sdk.listener.FacebookAppInviteListener;
import com.gd.sdk.listener.FacebookGetAppRequestsFromBeanListener;
import com.gd.sdk.listener.FacebookGetPromotionDetailsCodeListener;
import com.gd.sdk.listener.GDNotificationPermissionRequestListener;
import com.gd.sdk.listener.ValvivikBindListener;
import com.gd.sdk.listener.ValvivikCheckServerControlByGameListener;
import com.gd.sdk.listener.ValvivikCheckServerListener;
import com.gd.sdk.listener.ValvivikFacebookGetInvitableFriListener;
import com.gd.sdk.listener.ValvivikFacebookInviteFriendsListener;
import com.gd.sdk.listener.ValvivikFacebookShareListener;
import com.gd.sdk.listener.ValvivikGetPicUrlListener;
import com.gd.sdk.listener.ValvivikIsBindListener;
import com.gd.sdk.listener.ValvivikLocalInfoListener;
import com.gd.sdk.listener.ValvivikLoginListener;
import com.gd.sdk.listener.ValvivikMarkBindListener;
import com.gd.sdk.listener.ValvivikMarkFindUidListener;
import com.gd.sdk.listener.ValvivikMarkLoginListener;
import com.gd.sdk.listener.ValvivikMemberBindListener;
import com.gd.sdk.listener.ValvivikMemberListener;
import com.gd.sdk.listener.ValvivikObjectListener;
import com.gd.sdk.listener.ValvivikPayListener;
import com.gd.sdk.listener.ValvivikPayResultAndFinishListener;
import com.gd.sdk.listener.ValvivikSendSMSListener;
import com.gd.sdk.listener.ValvivikServerListListener;
import com.gd.sdk.listener.ValvivikStartListener;
import com.gd.sdk.listener.ValvivikUidBindListener;
import com.gd.sdk.sp.GDDebugSharedPreferences;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GDController {

	/**
	 * Log tag used by handlerAD and handlerSessionIdInvalid when they cannot proceed.
	 */
	private static final String TAG = "GDSDK";
	/**
	 * Each listener field holds at most one callback, and its setter replaces the previous one.
	 * When a field is null, handlers that check it drop the matching result.
	 */
	private FacebookGetAppRequestsFromBeanListener facebookGetAppRequestsFromBeanListener;
	
	/**
	 * Set by the first getInstance call and returned unchanged by every later call.
	 */
	private static GDController instance;
	private ValvivikStartListener valvivikStartListener;
	private ValvivikBindListener valvivikBindListener;
	private ValvivikLoginListener valvivikLoginListener;
	private ValvivikCheckServerListener valvivikCheckServerListener;
	private ValvivikServerListListener valvivikServerListListener;
	private ValvivikMemberListener valvivikMemberListener;
	private ValvivikMemberBindListener valvivikMemberBindListener;
	private ValvivikFacebookShareListener valvivikFacebookShareListener;
	private ValvivikObjectListener valvivikObjectListener;
	private ValvivikPayListener valvivikPayListener;
	private ValvivikCheckServerControlByGameListener valvivikCheckServerControByGameListener;
	private ValvivikUidBindListener valvivikUidBindListener;
	private ValvivikSendSMSListener valvivikSendSMSListener;
	private ValvivikMarkBindListener valvivikMarkBindListener;
	private ValvivikMarkLoginListener valvivikMarkLoginListener;
	private ValvivikMarkFindUidListener valvivikMarkFindUidListener;
	private ValvivikIsBindListener valvivikIsBindListener;
	private ValvivikLocalInfoListener valvivikLocalInfoListener;
	private FacebookAppInviteListener facebookAppInviteListener;
	private FacebookGetPromotionDetailsCodeListener facebookGetPromotionDetailsCodeListener;
	private ValvivikFacebookInviteFriendsListener valvivikFacebookInviteFriendsListener;
	private ValvivikFacebookGetInvitableFriListener valvivikFacebookGetInvitableFriListener;
	/**
	 * When set, this listener takes the pay result in handlerPay and handlerWebPay instead of
	 * valvivikPayListener. It is also the only listener told about PAY_FINISH.
	 */
	private ValvivikPayResultAndFinishListener mPayResultAndFinishListener;

    /**
     * Only stored and returned here; nothing in this class calls it.
     */
    private GDNotificationPermissionRequestListener mNotificationPermissionRequestListener;


	public ValvivikIsBindListener getValvivikIsBindListener() {
		return valvivikIsBindListener;
	}

	public void setValvivikIsBindListener(ValvivikIsBindListener valvivikIsBindListener) {
		this.valvivikIsBindListener = valvivikIsBindListener;
	}

	public ValvivikMarkBindListener getValvivikMarkBindListener() {
		return valvivikMarkBindListener;
	}


	public void setValvivikMarkBindListener(ValvivikMarkBindListener valvivikMarkBindListener) {
		this.valvivikMarkBindListener = valvivikMarkBindListener;
	}


	public ValvivikMarkFindUidListener getValvivikMarkFindUidListener() {
		return valvivikMarkFindUidListener;
	}


	public void setValvivikMarkFindUidListener(ValvivikMarkFindUidListener valvivikMarkFindUidListener) {
		this.valvivikMarkFindUidListener = valvivikMarkFindUidListener;
	}


	public ValvivikUidBindListener getValvivikUidBindListener() {
		return valvivikUidBindListener;
	}


	public void setValvivikUidBindListener(ValvivikUidBindListener valvivikUidBindListener) {
		this.valvivikUidBindListener = valvivikUidBindListener;
	}


	public ValvivikSendSMSListener getValvivikSendSMSListener() {
		return valvivikSendSMSListener;
	}


	public void setValvivikSendSMSListener(ValvivikSendSMSListener valvivikSendSMSListener) {
		this.valvivikSendSMSListener = valvivikSendSMSListener;
	}


	public ValvivikMarkLoginListener getValvivikMarkLoginListener() {
		return valvivikMarkLoginListener;
	}


	public void setValvivikMarkLoginListener(ValvivikMarkLoginListener valvivikMarkLoginListener) {
		this.valvivikMarkLoginListener = valvivikMarkLoginListener;
	}


	private ValvivikGetPicUrlListener valvivikGetPicUrlListener;

	public ValvivikGetPicUrlListener getValvivikGetPicUrlListener() {
		return valvivikGetPicUrlListener;
	}


	public void setValvivikGetPicUrlListener(ValvivikGetPicUrlListener valvivikGetPicUrlListener) {
		this.valvivikGetPicUrlListener = valvivikGetPicUrlListener;
	}


	/**
	 * Taken from the GDAD built in initAD and null until initAD runs; handlerAD logs instead of
	 * posting while it is null.
	 */
	private Handler handlerAD;
	/**
	 * Holds the GDAD that owns handlerAD; a second initAD call replaces both.
	 */
	private GDAD objAD;

	public ValvivikPayResultAndFinishListener getPayResultAndFinishListener() {
		return mPayResultAndFinishListener;
	}


	public void setPayResultAndFinishListener(
			ValvivikPayResultAndFinishListener payResultAndFinishListener) {
		this.mPayResultAndFinishListener = payResultAndFinishListener;
	}


	public ValvivikLocalInfoListener getValvivikLocalInfoListener() {
		return valvivikLocalInfoListener;
	}

	public void setValvivikLocalInfoListener(ValvivikLocalInfoListener valvivikLocalInfoListener) {
		this.valvivikLocalInfoListener = valvivikLocalInfoListener;
	}

	public FacebookAppInviteListener getFacebookAppInviteListener() {
		return facebookAppInviteListener;
	}

	public void setFacebookAppInviteListener(FacebookAppInviteListener facebookAppInviteListener) {
		this.facebookAppInviteListener = facebookAppInviteListener;
	}

	public FacebookGetAppRequestsFromBeanListener getFacebookGetAppRequestsFromBeanListener() {
		return facebookGetAppRequestsFromBeanListener;
	}

	public void setFacebookGetAppRequestsFromBeanListener(FacebookGetAppRequestsFromBeanListener facebookGetAppRequestsFromBeanListener) {
		this.facebookGetAppRequestsFromBeanListener = facebookGetAppRequestsFromBeanListener;
	}

    public FacebookGetPromotionDetailsCodeListener getFacebookGetPromotionDetailsCodeListener() {
        return facebookGetPromotionDetailsCodeListener;
    }

    public void setFacebookGetPromotionDetailsCodeListener(FacebookGetPromotionDetailsCodeListener facebookGetPromotionDetailsCodeListener) {
        this.facebookGetPromotionDetailsCodeListener = facebookGetPromotionDetailsCodeListener;
    }



	public ValvivikFacebookInviteFriendsListener getValvivikFacebookInviteFriendsListener() {
		return valvivikFacebookInviteFriendsListener;
	}

	public void setValvivikFacebookInviteFriendsListener(ValvivikFacebookInviteFriendsListener valvivikFacebookInviteFriendsListener) {
		this.valvivikFacebookInviteFriendsListener = valvivikFacebookInviteFriendsListener;
	}

	public ValvivikFacebookGetInvitableFriListener getValvivikFacebookGetInvitableFriListener() {
		return valvivikFacebookGetInvitableFriListener;
	}

	public void setValvivikFacebookGetInvitableFriListener(ValvivikFacebookGetInvitableFriListener valvivikFacebookGetInvitableFriListener) {
		this.valvivikFacebookGetInvitableFriListener = valvivikFacebookGetInvitableFriListener;
	}

	/**
	 * Private, so getInstance is the only way to obtain the controller and the listeners live in
	 * one shared place.
	 */
	private GDController(){}

	/**
	 * Lazy creation: the first call builds the instance, and every later call returns that same
	 * object with its registered listeners.
	 */
	public static GDController getInstance() {
		if(instance == null) {
			instance = new GDController();
		}
		return instance;
	}

	public ValvivikStartListener getValvivikStartListener() {
		return valvivikStartListener;
	}


	public void setValvivikStartListener(ValvivikStartListener valvivikStartListener) {
		this.valvivikStartListener = valvivikStartListener;
	}
	public ValvivikBindListener getValvivikBindListener() {
		return valvivikBindListener;
	}


	public void setValvivikBindListener(ValvivikBindListener valvivikBindListener) {
		this.valvivikBindListener = valvivikBindListener;
	}


	public ValvivikLoginListener getValvivikLoginListener() {
		return valvivikLoginListener;
	}


	public void setValvivikLoginListener(ValvivikLoginListener valvivikLoginListener) {
		this.valvivikLoginListener = valvivikLoginListener;
	}


	public ValvivikCheckServerListener getValvivikCheckServerListener() {
		return valvivikCheckServerListener;
	}


	public void setValvivikCheckServerListener(ValvivikCheckServerListener valvivikCheckServerListener) {
		this.valvivikCheckServerListener = valvivikCheckServerListener;
	}


	public ValvivikServerListListener getValvivikServerListListener() {
		return valvivikServerListListener;
	}


	public void setValvivikServerListListener(ValvivikServerListListener valvivikServerListListener) {
		this.valvivikServerListListener = valvivikServerListListener;
	}


	public ValvivikMemberListener getValvivikMemberListener() {
		return valvivikMemberListener;
	}


	public void setValvivikMemberListener(ValvivikMemberListener valvivikMemberListener) {
		this.valvivikMemberListener = valvivikMemberListener;
	}


	public ValvivikMemberBindListener getValvivikMemberBindListener() {
		return valvivikMemberBindListener;
	}


	public void setValvivikMemberBindListener(ValvivikMemberBindListener valvivikMemberBindListener) {
		this.valvivikMemberBindListener = valvivikMemberBindListener;
	}


	public ValvivikFacebookShareListener getValvivikFacebookShareListener() {
		return valvivikFacebookShareListener;
	}


	public void setValvivikFacebookShareListener(ValvivikFacebookShareListener valvivikFacebookShareListener) {
		this.valvivikFacebookShareListener = valvivikFacebookShareListener;
	}


	public ValvivikObjectListener getValvivikObjectListener() {
		return valvivikObjectListener;
	}


	public void setValvivikObjectListener(ValvivikObjectListener valvivikObjectListener) {
		this.valvivikObjectListener = valvivikObjectListener;
	}


	/**
	 * Has no getter; handlerPay and handlerWebPay read the field directly.
	 */
	public void setValvivikPayListener(ValvivikPayListener valvivikPayListener) {
		this.valvivikPayListener = valvivikPayListener;
	}

	/**
	 * Used only by the isControlByGame path of handlerCheckServerStatus.
	 */
	public void setValvivikCheckServerControByGameListener(ValvivikCheckServerControlByGameListener valvivikCheckServerControByGameListener) {
		this.valvivikCheckServerControByGameListener = valvivikCheckServerControByGameListener;
	}

	/**
	 * Context used by result handlers for toasts, GDAD events, the session broadcast and starting
	 * GdWPActivity. Both setCurrentContext and valvivikSaveRoleInfo replace it.
	 */
	private Context currentContext;

	private Context getCurrentContext() {
		return currentContext;
	}


	public void setCurrentContext(Context currentContext) {
		this.currentContext = currentContext;
	}

	/**
	 * Guards initPlugin so GDApp.init runs once for this instance; nothing here resets it.
	 */
	private boolean mIsInit;

	/**
	 * A second call returns at once even if it passes a different context, so the first context
	 * given is the one GDApp.init receives.
	 */
	public void initPlugin(final Context context) {
		if (mIsInit) {
			return;
		}
		mIsInit = true;
		GDApp.init(context);//初始化SDKCORE
	}

	/**
	 * Clears isStartCall before notifying. It then calls onExit on the start listener without
	 * checking for null, so a start listener must be registered before an EXIT result or a failed
	 * role check reaches here.
	 */
	private void onExitCallBack() {

		GDApiCallUtil.getInstance().isStartCall = false;

		getInstance().getValvivikStartListener().onExit();
	}

	/**
	 * Builds a new GDAD for the activity and keeps its handler so later handlerAD calls can post
	 * to it.
	 */
	public void initAD(Activity context) {

		objAD = new GDAD(context);
		handlerAD = objAD.getHandlerAD();
	}

	/**
	 * resultCode becomes Message.what. The message object is detailMap when it is non-null,
	 * otherwise the activity. For example, handlerAD(act, code, null) posts obj=act, while
	 * handlerAD(null, code, map) posts obj=map. sendMessage queues the message, so the handler
	 * processes it later on its own looper thread, not inside this call.
	 */
	public void handlerAD(Activity activity, int resultCode, Map<String, Object> detailMap) {
		if(handlerAD != null){
			Message message;

			if(detailMap != null) {
				message = handlerAD.obtainMessage(resultCode, detailMap);
			} else {
				message = handlerAD.obtainMessage(resultCode, activity);
			}

			handlerAD.sendMessage(message);
		} else {
			Log.e(TAG, "handlerAD is null");
		}
	}

	/**
	 * 存储角色到AppInfo中
	 * 
	 * @param activity
	 * @param roleId
	 * @param roleName
	 * @param roleLevel
	 * @param adCode
	 */
	public void valvivikSaveRoleInfo(final Activity activity, String roleId, String roleName, String roleLevel, int adCode) {

		// Records the call in the debug preferences before any validation, so calls later rejected
		// for empty fields are still recorded.
		GDDebugSharedPreferences debugSharedPreferences = new GDDebugSharedPreferences(activity);
		debugSharedPreferences.addRequiredMethod(GDDebugSharedPreferences.GD_SELECT_ROLE
				, GDDebugSharedPreferences.GD_SELECT_ROLE_EXPLAIN
				, "{roleId:" + roleId + ", roleName:" + roleName + ", roleLevel:" + roleLevel + "}");

		GDDebug.debugs(activity, "valvivikSaveRoleInfo"
				, new Object[]{"roleId", roleId}
				, new Object[]{"roleName", roleName}
		);

		// Later results, such as share and registration events, use this activity as the current
		// context.
		getInstance().setCurrentContext(activity);

		// TextUtils.isEmpty is true for null or "". The three checks run in order roleId,
		// roleName, roleLevel, so only the first empty field is reported, and tapping ok on the
		// tip ends in onExitCallBack.
		if (TextUtils.isEmpty(roleId)) {
			new GDTip(activity).setMessageStr("roleId is null").setOnSingleListener("ok", new GDTip.SingleListener() {
				@Override
				public void onPositive() {
					onExitCallBack();
				}
			}).show();

			return;
		}
		
		if (TextUtils.isEmpty(roleName)) {
			new GDTip(activity).setMessageStr("roleName is null").setOnSingleListener("ok", new GDTip.SingleListener() {
				@Override
				public void onPositive() {
					onExitCallBack();
				}
			}).show();

			return;
		}

		if (TextUtils.isEmpty(roleLevel)) {
			new GDTip(activity).setMessageStr("roleLevel is null").setOnSingleListener("ok", new GDTip.SingleListener() {
				@Override
				public void onPositive() {
					onExitCallBack();
				}
			}).show();

			return;
		}

		// The role is saved under this user id. handlerFacebookShareResults and
		// handlerRegNewAccount later read it back with getRoleInfo(context, userId).
		String userId = GDLib.getInstance().getUserInfo(activity).getUserid();

		GDRoleIdInfo roleIdInfo = new GDRoleIdInfo();
		roleIdInfo.setUserId(userId);
		roleIdInfo.setRoleId(roleId);
		roleIdInfo.setRoleName(roleName);
		roleIdInfo.setLevel(roleLevel);
		GDAppInfo.getInstance().saveRoleInfo(activity, roleIdInfo);

		// adCode becomes the message code in handlerAD. These lowercase keys are the names the
		// AD handler receives.
		Map<String, Object> detailMap = new HashMap<String, Object>();
		detailMap.put("activity", activity);
		detailMap.put("roleid", roleId);
		detailMap.put("rolename", roleName);
		detailMap.put("rolelevel", roleLevel);
		detailMap.put("userid", userId);

		getInstance().handlerAD(activity, adCode, detailMap);
	}

	/**
	 * Delegates straight to GDApp; the listeners and currentContext stay as they are.
	 */
	public void logout(Context context){
		GDApp.logoutSdk(context);
	}

	/**
	 * Any payload containing "Fail" (case-sensitive) counts as failure and goes to onFail
	 * unparsed. Any other payload must be a JSON object, and its entries go to onLocalInfo as a
	 * map; for example {"a":1} gives a map with key "a" and value 1.
	 */
	private void handlerPayLocalInfo(String json) {
		if(json.contains("Fail")){

			if(valvivikLocalInfoListener != null) {
				getInstance().getValvivikLocalInfoListener().onFail(json);
			}

		}else {

			// The cast to HashMap needs the parsed object's inner map to be a HashMap or one of
			// its subclasses.
			Map<String, Object> dataMap = JSON.parseObject(json).getInnerMap();
			if(valvivikLocalInfoListener != null) {
				getInstance().getValvivikLocalInfoListener().onLocalInfo((HashMap<String, Object>) dataMap);
			}

		}

	}

	/**
	 * The flag is cleared before parsing and before the listener check, so it is reset whether or
	 * not a login listener is registered.
	 */
	private void handlerLogin(String json) {

		GDApiCallUtil.getInstance().isLoginCall = false;

		GDLoginInfo loginInfo = JSON.parseObject(json, GDLoginInfo.class);

		Context context = getCurrentContext();

		// The map carries the current context for the AD handler, because the null first argument
		// of handlerAD cannot.
		Map<String, Object> detailMap = new HashMap<String, Object>();
		detailMap.put("context", context);

		if(valvivikLoginListener != null) {
			getInstance().getValvivikLoginListener().onLogin(loginInfo.getUser(), loginInfo.getServer());
		} else {
			GDToast.showFastToast(getCurrentContext(), "gd_login_error");

			// With no login listener the AD handler still gets onHostCall. Because detailMap is
			// non-null, the message object is the map holding the context, not the null activity.
			getInstance().handlerAD(null, GDADCode.onHostCall, detailMap);
		}
	}

	/**
	 * Reads loginType from the JSON payload and forwards it with the current context to
	 * GDAD.clickLoginEvent.
	 */
	private void handlerClickLoginEvent(String json) {
		JSONObject jsonObject = JSON.parseObject(json);
		String loginType = jsonObject.getString("loginType");
		GDAD.clickLoginEvent(getCurrentContext(), loginType);
	}

	/**
	 * Both isFirst and loginViewType are read as strings and forwarded unchanged; a missing key
	 * arrives as null.
	 */
	private void handlerOpenLoginViewEvent(String json) {
		JSONObject jsonObject = JSON.parseObject(json);
		String isFirst = jsonObject.getString("isFirst");
		String loginViewType = jsonObject.getString("loginViewType");

		GDAD.openLoginView(getCurrentContext(), isFirst, loginViewType);
	}

	/**
	 * Same camelCase keys as the open-view event plus loginType, forwarded in this order to
	 * GDAD.startLogin.
	 */
	private void handlerStartLoginEvent(String json) {
		JSONObject jsonObject = JSON.parseObject(json);
		String isFirst = jsonObject.getString("isFirst");
		String loginType = jsonObject.getString("loginType");
		String loginViewType = jsonObject.getString("loginViewType");
		GDAD.startLogin(getCurrentContext(), isFirst, loginType, loginViewType);

	}

	/**
	 * This payload mixes key styles: user_id and login_type are snake_case, while isFirst and
	 * loginViewType are camelCase.
	 */
	private void handlerADLoginEvent(String json){
		JSONObject jsonObject = JSON.parseObject(json);
		String isFirst = jsonObject.getString("isFirst");
		String userId = jsonObject.getString("user_id");
		String loginType = jsonObject.getString("login_type");
		String loginViewType = jsonObject.getString("loginViewType");
		GDAD.adLoginEvent(getCurrentContext(), isFirst, userId, loginType, loginViewType);
	}

	/**
	 * The whole payload is bound to one Server, which reaches the listener only when one is
	 * registered.
	 */
	private void handlerServerList(String json) {
		Server server = JSON.parseObject(json, Server.class);

		if(valvivikServerListListener != null) {
			getInstance().getValvivikServerListListener().onServerList(server);
		}

	}

	/**
	 * Sends an implicit broadcast with action com.gd.session.action and a msg extra, which any
	 * receiver registered for that action gets. With no context set, it logs and returns without
	 * broadcasting.
	 */
	public void handlerSessionIdInvalid() {
		if (currentContext == null) {
			Log.e(TAG, "currentContext is null");
			return;
		}

		Intent intent = new Intent();
		intent.setAction("com.gd.session.action");
		intent.putExtra("msg", "session id invalid");
		currentContext.sendBroadcast(intent);
	}

	/**
	 * The flag is cleared first. The payload then takes one of two shapes: a wrapper with
	 * isControlByGame, isSuccess, server and failMsg, or a bare Server object.
	 */
	private void handlerCheckServerStatus(String json) {
		GDApiCallUtil.getInstance().isCheckServerCall = false;
		
		// Only the presence of isControlByGame picks the game-controlled path; its value is never
		// read.
		if (JSON.parseObject(json).containsKey("isControlByGame")) {
			// On success the server arrives as a JSON string inside the field "server" and is
			// parsed a second time. GDSDK.sServerCode and sServerName are updated before the
			// listener is called, so it sees the new values.
			if (JSON.parseObject(json).getBoolean("isSuccess")) {
				
				Server server = JSON.parseObject(JSON.parseObject(json).getString("server"), Server.class);
				
				GDSDK.sServerCode = server.getServercode();
				GDSDK.sServerName = server.getServername();

				if(valvivikCheckServerControByGameListener != null) {
					getInstance().valvivikCheckServerControByGameListener.onCheckServerSuccess(server);
				}
			} else {
				// On failure only failMsg is forwarded, and the GDSDK server fields are left as
				// they were.
				String failMsg = JSON.parseObject(json).getString("failMsg");

				if(valvivikCheckServerControByGameListener != null) {
					getInstance().valvivikCheckServerControByGameListener.onCheckServerFail(failMsg);
				}
			}
		} else {
			// In this shape the payload is parsed and the GDSDK server fields are updated only
			// when a check-server listener is registered; without one, the result is dropped
			// entirely.
			if(valvivikCheckServerListener != null) {
				Server server = JSON.parseObject(json, Server.class);
				GDSDK.sServerCode = server.getServercode();
				GDSDK.sServerName = server.getServername();
				getInstance().valvivikCheckServerListener.onCheckServer(server);
			}
		}
	}

	/**
	 * The payload is plain text. "close" goes to the member-bind listener. "logout" goes to the
	 * member listener if one is set, otherwise to the member-bind listener. Any other text is
	 * ignored.
	 */
	private void handlerMemberCenterBind(String json) {
		if(json.equals("close")) {
			if(valvivikMemberBindListener != null) {
				getInstance().getValvivikMemberBindListener().onClose();
			}
		} else if (json.equals("logout")) {
			if(valvivikMemberListener != null) {
				getInstance().getValvivikMemberListener().onLogout();
			} else {
				if(valvivikMemberBindListener != null){
					getInstance().getValvivikMemberBindListener().onLogout();
				}
			}
		}
	}

	/**
	 * Only bindType is copied into a new map, so other keys in the payload never reach onBind.
	 */
	private void handlerMemberBind(String json) {

		HashMap<String, Object> resultMap = new HashMap<String, Object>();

		String bindType = JSON.parseObject(json).getString("bindType");
		resultMap.put("bindType", bindType);

		if(valvivikMemberBindListener != null) {
			getInstance().getValvivikMemberBindListener().onBind(resultMap);
		}
	}

	/**
	 * isBindCall is cleared before the "close" check, so both the close and the result paths reset
	 * it. The result map carries bindType and status as strings.
	 */
	private void handlerBind(String json) {

		GDApiCallUtil.getInstance().isBindCall = false;

		if(json.equals("close")){
			if(valvivikBindListener != null) {
				getInstance().getValvivikBindListener().onClose();
			}
			return;
		}

		HashMap<String, Object> resultMap = new HashMap<String, Object>();

		String bindType = JSON.parseObject(json).getString("bindType");
		String status = JSON.parseObject(json).getString("status");
		resultMap.put("bindType", bindType);
		resultMap.put("status", status);

		if(valvivikBindListener != null) {
			getInstance().getValvivikBindListener().onBindResult(resultMap);
		}
	}

	/**
	 * The exact text "cancel" goes to onCancel. Any other payload must be JSON with a boolean
	 * state and an int point. On success a purchase event is sent to GDAD before any listener is
	 * told.
	 */
	private void handlerPay(String json) {
		if (json.equals("cancel")) {
			if (valvivikPayListener != null) {
				valvivikPayListener.onCancel();
			}
		} else {
			JSONObject jsonObject = JSON.parseObject(json);
			boolean state = jsonObject.getBoolean("state");
			int point = jsonObject.getIntValue("point");

			// 支付成功 AD购买事件
			if (state) {

				String orderId = null;
				String itemId = null;
				String adCurrency = null;
				String adAmount = null;

				// getString gives null for missing keys. An exception here leaves the values not
				// yet read as null, which then selects the point-based purchase event below.
				try {
					adCurrency = jsonObject.getString("ad_currency");
					adAmount = jsonObject.getString("ad_amount");

					orderId = jsonObject.getString("gdOrderId");
					itemId = jsonObject.getString("gdItemId");


				} catch (Exception e) {
					e.printStackTrace();
				}

				// The currency form needs both ad_currency and ad_amount. For example, a payload
				// with point 60 and no ad_currency calls the point form with 60 and the order and
				// item ids, which may be null.
				if(adCurrency != null && adAmount != null){
					GDAD.adPurchaseEvent(getCurrentContext(), orderId, adCurrency, adAmount, itemId);
				}else{
					GDAD.adPurchaseEvent(getCurrentContext(), point, orderId, itemId);
				}

			}

			// Exactly one listener receives the result: the pay-result-and-finish listener if set,
			// otherwise the pay listener.
			if (mPayResultAndFinishListener != null) {
				mPayResultAndFinishListener.onPayResult(state, point);

			} else {
				if (valvivikPayListener != null) {
					valvivikPayListener.onPayResult(state, point);
				}
			}

		}
	}

	/**
	 * Uses the same state/point dispatch as handlerPay, but has no "cancel" text and sends no
	 * purchase event.
	 */
	private void handlerWebPay(String json) {
		JSONObject jsonObject = JSON.parseObject(json);
		boolean state = jsonObject.getBoolean("state");
		int point = jsonObject.getIntValue("point");

		if(mPayResultAndFinishListener != null) {
			mPayResultAndFinishListener.onPayResult(state, point);

		} else {
			if(valvivikPayListener != null) {
				valvivikPayListener.onPayResult(state, point);
			}
		}
	}

	/**
	 * The payload is plain integer text, such as "1". Only 1 looks up the saved role and sends the
	 * share event, but the listener receives every parsed code.
	 */
	private void handlerFacebookShareResults(String json) {
		int result = Integer.parseInt(json);
		if(result == 1){
			String userId = GDLib.getInstance().getUserInfo(getCurrentContext()).getUserid();

			// Uses the role last saved for the current user by valvivikSaveRoleInfo.
			GDRoleIdInfo gdRoleInfo = GDAppInfo.getInstance().getRoleInfo(getCurrentContext(), userId);
			String roleID =  gdRoleInfo.getRoleId();
			String roleName =  gdRoleInfo.getRoleName();

			GDAD.adFacebookShareEvent(getCurrentContext(), roleID, roleName);
		}

		if(valvivikFacebookShareListener != null) {
			getInstance().getValvivikFacebookShareListener().onFacebookShare(result);
		}

	}

	private void handlerRegNewAccount(String json) {
		String userId = GDLib.getInstance().getUserInfo(getCurrentContext()).getUserid();

		// Defaults used when the role lookup or its getters throw, so the registration event is
		// still sent.
		String roleId = "unknown";
		String roleName = "unknown";

		try{
			GDRoleIdInfo gdRoleInfo = GDAppInfo.getInstance().getRoleInfo(getCurrentContext(),userId);
			roleId =  gdRoleInfo.getRoleId();
			roleName =  gdRoleInfo.getRoleName();
		}catch (Exception e){
			e.printStackTrace();
		}


		// AD注册事件
		GDAD.adRegNewAccountEvent(getCurrentContext(), Integer.parseInt(json),roleId, roleName);
	}

	/**
	 * sendResult "success" or "fail" selects the callback, and sendMessage is read only on
	 * failure. Other values, or no listener, leave the result unreported.
	 */
	private void handlerSendSMS(String json) {
		String sendResult = JSON.parseObject(json).getString("sendResult");

		if(null != valvivikSendSMSListener){
			if(sendResult.equals("success")){
				getInstance().getValvivikSendSMSListener().onSendSMSSuccess();
			}else if(sendResult.equals("fail")){
				String sendMessage = JSON.parseObject(json).getString("sendMessage");
				getInstance().getValvivikSendSMSListener().onSendSMSFail(sendMessage);
			}
		}

	}

	/**
	 * The payload is a JSON array, and each element is bound to a GDBindInfo.
	 */
	private void handlerIsBind(String json){

		List<GDBindInfo> gdBindInfos = JSON.parseArray(json, GDBindInfo.class);

		if(null != valvivikIsBindListener){
			getInstance().getValvivikIsBindListener().onBindInfo(gdBindInfos);
		}

	}



	/**
	 * bindResult "success" forwards bindUser and "fail" forwards message; any other value is
	 * ignored. handlerUidBind follows the same pattern.
	 */
	private void handlerMarkBind(String json) {
		String bindResult = JSON.parseObject(json).getString("bindResult");

		if(null != valvivikMarkBindListener){
			if(bindResult.equals("success")){
				String bindUser = JSON.parseObject(json).getString("bindUser");
				getInstance().getValvivikMarkBindListener().onMarkBindSuccess(bindUser);
			}else if(bindResult.equals("fail")){
				String message = JSON.parseObject(json).getString("message");
				getInstance().getValvivikMarkBindListener().onMarkBindFail(message);
			}
		}
	}

	/**
	 * checkResult decides the path. Only the failure path reads a message, and success carries no
	 * data.
	 */
	private void handlerFindUid(String json) {

		String checkResult = JSON.parseObject(json).getString("checkResult");
		if(null != valvivikMarkFindUidListener){
			if(checkResult.equals("success")){
				getInstance().getValvivikMarkFindUidListener().onCheckSuccess();
			}else if(checkResult.equals("fail")){
				String message = JSON.parseObject(json).getString("message");
				getInstance().getValvivikMarkFindUidListener().onCheckFail(message);
			}
		}
	}

	/**
	 * Reads nick_name and picture_url. onResult takes the picture URL first and the nickname
	 * second.
	 */
	private void handlerGetFbPicUrl(String json) {
		JSONObject jsonObject = JSON.parseObject(json);
		String nickName = jsonObject.getString("nick_name");
		String picUrl = jsonObject.getString("picture_url");
		if(null != valvivikGetPicUrlListener){
			getInstance().getValvivikGetPicUrlListener().onResult(picUrl, nickName);
		}
	}

	/**
	 * Same success/fail contract as handlerMarkBind, delivered to the uid-bind listener.
	 */
	private void handlerUidBind(String json) {
		String bindResult = JSON.parseObject(json).getString("bindResult");

		if(null != valvivikUidBindListener){
			if(bindResult.equals("success")){
				String bindUser = JSON.parseObject(json).getString("bindUser");
				getInstance().getValvivikUidBindListener().onBindSuccess(bindUser);
			}else if(bindResult.equals("fail")){
				String message = JSON.parseObject(json).getString("message");
				getInstance().getValvivikUidBindListener().onBindFail(message);
			}
		}
	}

	/**
	 * Clears the same isLoginCall flag as handlerLogin. "loginFail" anywhere in the payload
	 * selects the failure path, and the rest is treated as a GDLoginInfo JSON.
	 */
	private void handlerMarkLogin(String json) {

		GDApiCallUtil.getInstance().isLoginCall = false;

		if(json.contains("loginFail")){
			// the error text follows a 10-character prefix
			String errorInfo = json.substring(10);
			if(valvivikMarkLoginListener != null) {
				getInstance().getValvivikMarkLoginListener().onLoginFail(errorInfo);
			}
		}else {
			// Mirrors handlerLogin: with no mark-login listener, it shows the login-error toast
			// and sends onHostCall with the context map to the AD handler.
			GDLoginInfo loginInfo = JSON.parseObject(json, GDLoginInfo.class);

			Map<String, Object> detailMap = new HashMap<String, Object>();
			Context context = getCurrentContext();
			detailMap.put("context", context);
			if(valvivikMarkLoginListener != null) {
				getInstance().getValvivikMarkLoginListener().onLoginSuccess(loginInfo.getUser(), loginInfo.getServer());
			} else {
				GDToast.showFastToast(getCurrentContext(), "gd_login_error");
				getInstance().handlerAD(null, GDADCode.onHostCall, detailMap);
			}
		}
	}

	// dispatches a result from the SDK core by its result code
	public void handlerResult(int code, String json) {
		// Every code and payload is logged through GDDebug before dispatch. Codes with no case
		// fall to default and are ignored.
		GDDebug.debug(currentContext, "GDController handlerResult code:" + code + "  json:" + json);
		switch (code) {
			case GDResultCode.LOGIN: {
				handlerLogin(json);
				break;
			}
			case GDResultCode.CHANGE_SERVER: {
				handlerServerList(json);
				break;
			}
			case GDResultCode.PAY: {
				handlerPay(json);
				break;
			}
			case GDResultCode.LOGOUT: {
				handlerMemberCenterBind(json);
				break;
			}
			case GDResultCode.CHECK_SERVER: {
				handlerCheckServerStatus(json);
				break;
			}
			// Both share codes use one handler, so the listener cannot tell from the result which
			// of the two kinds produced it.
			case GDResultCode.FACEBOOK_SHARE:
			case GDResultCode.FACEBOOK_SHARE_IMAGE: {
				handlerFacebookShareResults(json);
				break;
			}
			// The payload reaches the object listener as raw text; this case does not check that
			// the listener is set.
			case GDResultCode.OBJECT: {
				getInstance().getValvivikObjectListener().onObject(json);
				break;
			}
			case GDResultCode.TOKEN_INVALID: {
				handlerSessionIdInvalid();
				break;
			}
			case GDResultCode.EXIT: {
				onExitCallBack();
				break;
			}
			case GDResultCode.FACEBOOK_FRI_LIST: {

				// Any payload containing "fail" goes to onFail unparsed; otherwise it must be a
				// JSON array of friends.
				if(json.contains("fail")){
					getInstance().getValvivikFacebookGetInvitableFriListener().onFail(json);
				}else {
					// The anonymous TypeReference keeps the generic element type, so fastjson
					// builds GDFBFriend elements instead of plain JSONObjects.
					List<GDFBFriend> gDFBFriends = JSON.parseObject(json, new TypeReference<List<GDFBFriend>>() {
					});
					getInstance().getValvivikFacebookGetInvitableFriListener().onResult(gDFBFriends);
				}
				break;
			}
			case GDResultCode.FACEBOOK_INVITE: {

				// The whole payload is bound to GDFaceBookInviteFrisResult and passed to the
				// invite listener as is.
				GDFaceBookInviteFrisResult gDFaceBookInviteFrisResult = JSON.parseObject(json,GDFaceBookInviteFrisResult.class );

				getInstance().getValvivikFacebookInviteFriendsListener().onFaceBookInviteFriendResult(gDFaceBookInviteFrisResult);

				break;
			}
			case GDResultCode.FACEBOOK_APP_INVITE: {
				// Reads the integer code and the msg text, and passes both to the app-invite
				// listener in that order.
				int inviteCode = JSON.parseObject(json).getInteger("code");
				String msg = JSON.parseObject(json).getString("msg");
				getInstance().getFacebookAppInviteListener().onResult(inviteCode, msg);
				break;
			}
			case GDResultCode.FACEBOOK_GET_APPREQUESTS: {
				// The whole payload is bound to GDFaceBookGetAppRequestsResult before delivery.
				GDFaceBookGetAppRequestsResult gDFaceBookGetAppRequestsResult = JSON.parseObject(json,GDFaceBookGetAppRequestsResult.class );
				getInstance().getFacebookGetAppRequestsFromBeanListener().onResult(gDFaceBookGetAppRequestsResult);
				break;
			}
			case GDResultCode.REG_NEW_ACCOUNT: {
				// AD注册事件
				handlerRegNewAccount(json);
				break;
			}
			case GDResultCode.WEB_PAY:  {
				handlerWebPay(json);
				break;
			}
			case GDResultCode.AD_LOGIN_EVENT: {
				//ad - start login success event
				handlerADLoginEvent(json);
				break;
			}
			case GDResultCode.LOGIN_BIND: {

				handlerMemberBind(json);

				break;
			}
			case GDResultCode.NEW_BIND: {

				handlerBind(json);
				break;
			}
			case GDResultCode.THIRD_PAY: {

				// Here the payload is a URL string, passed as the "URL" extra to GdWPActivity,
				// which is started from the current context.
				Intent intentUrl = new Intent(currentContext, GdWPActivity.class);
				intentUrl.putExtra("URL",json);
				currentContext.startActivity(intentUrl);
				break;
			}
			case GDResultCode.CLICK_LOGIN: {

				handlerClickLoginEvent(json);
				break;
			}
			case GDResultCode.PAY_LOCAL_INFO: {

				handlerPayLocalInfo(json);
				break;
			}
			case GDResultCode.SHOW_SDK_LOGIN_VIEW: {

				handlerOpenLoginViewEvent(json);

				break;
			}
			case GDResultCode.SDK_START_LOGIN: {

				handlerStartLoginEvent(json);
				break;
			}
			// Both codes open GdWPActivity with the payload in the itemInfo extra and jsInterface
			// set to "WebViewApp".
			case GDResultCode.SINGLE_PAY_WEB:
			case GDResultCode.SINGLE_PAY_SELECT: {
				Intent intentItem = new Intent(currentContext, GdWPActivity.class);
				intentItem.putExtra("itemInfo", json);
				intentItem.putExtra("jsInterface", "WebViewApp");
				currentContext.startActivity(intentItem);
				break;
			}
			// Only the pay-result-and-finish listener hears about PAY_FINISH; valvivikPayListener
			// has no finish callback here.
			case GDResultCode.PAY_FINISH: {
				if (getInstance().getPayResultAndFinishListener() != null) {
					getInstance().getPayResultAndFinishListener().onFinish();
				}
				break;
			}
			case GDResultCode.FACEBOOK_PIC_URL: {
				handlerGetFbPicUrl(json);
				break;
			}
			case GDResultCode.BIND_INFO: {
				handlerIsBind(json);
				break;
			}
			case GDResultCode.MARK_BIND: {
				handlerMarkBind(json);
				break;
			}
			case GDResultCode.FIND_UID: {
				handlerFindUid(json);
				break;
			}
			case GDResultCode.MARK_LOGIN: {
				handlerMarkLogin(json);
				break;
			}
			case GDResultCode.SEND_SMS: {

				handlerSendSMS(json);
				break;
			}
			case GDResultCode.UID_BIND: {
				handlerUidBind(json);
				break;
			}
			
			// Unknown codes are dropped silently, apart from the debug line logged above.
			default:
				break;
		}
	}

    /**
     * Replaces any earlier notification-permission listener; this class only stores it for callers
     * of the getter.
     */
    public void setGDNotificationPermissionRequestListener(GDNotificationPermissionRequestListener gdNotificationPermissionRequestListener) {
        this.mNotificationPermissionRequestListener = gdNotificationPermissionRequestListener;
    }
    public GDNotificationPermissionRequestListener getGDNotificationPermissionRequestListener() {
        return this.mNotificationPermissionRequestListener;
    }

}
