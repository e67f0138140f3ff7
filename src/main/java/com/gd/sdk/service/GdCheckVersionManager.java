/*
 * Runs the SDK start-up version check on the main thread and then either blocks the game with a
 * forced-update tip, offers an optional update, or finishes SDK setup and reports a domain through
 * ValvivikStartListener. A GDCheckVersionAction does the request, and this class observes it, so
 * results come back through update into onHttpSuccess or onHttpError. The configInfo value in
 * GDGetConfigInfoSharedPreferences is the shared state that splits two passes. While it is 0, the
 * network check decides the flow and exits reach onExit. Once callBack has set it to 1, start
 * reports success at once and the version check re-runs in the background without a second
 * onSuccess or onExit.
 */
package com.gd.sdk.service;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.gd.core.GData;
import com.gd.platform.constant.GDEventTypeNum;
import com.gd.platform.view.GDTip;
import com.gd.sdk.GDLib;
import com.gd.sdk.action.GDCheckVersionAction;
import com.gd.sdk.ad.GDAD;
import com.gd.sdk.dialog.GDNoticeDialog;
import com.gd.sdk.dto.GDVersionInfo;
import com.gd.sdk.listener.ValvivikStartListener;
import com.gd.sdk.sp.GDDebugSharedPreferences;
import com.gd.sdk.sp.GDGetConfigInfoSharedPreferences;
import com.gd.sdk.sp.GDSdmSharePreferences;
import com.gd.sdk.util.GDADCode;
import com.gd.sdk.util.GDApiCallUtil;
import com.gd.sdk.util.GDController;
import com.gd.sdk.util.GDDebug;
import com.gd.sdk.util.GDSDKConfig;
import com.gd.sdk.util.GDUtil;
import com.gd.utils.ResLoader;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class GdCheckVersionManager implements Observer, GDNoticeDialog.GDNoticeCloseListener {

    private static final String TAG = "GdCheckVersionManager";

    /**
     * Single shared instance: startAction creates it once and then only rebinds mActivity, so
     * every field survives across activities.
     */
    private static GdCheckVersionManager instance = null;
    /**
     * Captured in init from GDController; handlerError and callBack fall back to the controller's
     * current listener when this is null.
     */
    private ValvivikStartListener mValvivikStartListener;

    private Activity mActivity;
    private Handler mMainHandler;
    /**
     * Set by onHttpSuccess from the server reply or by init to a default object; notUpdate reads
     * getShowNotice from it, so it must be set before notUpdate runs.
     */
    private GDVersionInfo mVersionInfo;

    private GDNoticeDialog mGDNoticeDialog;

    public static void startAction(Activity context) {
        if (instance == null) {
            instance = new GdCheckVersionManager(context);
        }
        instance.mActivity = context;
        instance.execute();
    }

    private GdCheckVersionManager(Activity activity) {
        mActivity = activity;
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * handleAction must run before init because init calls mGDCheckVersionAction; both are posted
     * to the main looper when called off it, since the tips and dialogs they lead to need the UI
     * thread.
     */
    private void execute() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            handleAction();
            init();
        } else {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleAction();
                    init();
                }
            });
        }
    }

    private GDCheckVersionAction mGDCheckVersionAction;

    private void handleAction() {
        // A new action is created and observed on each execute, so results of this run arrive
        // through update.
        mGDCheckVersionAction = new GDCheckVersionAction(mActivity);
        mGDCheckVersionAction.addObserver(this);
    }

    /**
     * Increments the stored first-ad counter before reading it, so isFirstOpenSdk sees the new
     * value: a stored 0 becomes 1 and sends "1"; a stored 1 becomes 2 and sends "0".
     */
    private void init() {
        int firstAd = GDLib.getInstance().getConfigSP(mActivity).getFirstAd();
        firstAd++;
        GDLib.getInstance().getConfigSP(mActivity).setFirstAd(firstAd);
        GDDebug.debug(mActivity, "GDLib.getInstance().getConfigSP(this).getFistAd() === " + GDLib.getInstance().getConfigSP(mActivity).getFirstAd());
        if (isFirstOpenSdk()) {
            GDAD.openSdkStartViewEvent(mActivity, "1");
        } else {
            GDAD.openSdkStartViewEvent(mActivity, "0");
        }

        // setInstalledState runs after the first-open event and log, so isFirstInstall is false on
        // later starts and they fire once per install.
        if (GDUtil.isFirstInstall(mActivity)) {
            GDAD.adFirstOpenEvent(mActivity);
            mGDCheckVersionAction.handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_FIRST_OPEN, null);
            GDUtil.setInstalledState(mActivity);
        }

        mValvivikStartListener = GDController.getInstance().getValvivikStartListener();
        // Records GD_INIT as a required method in the debug preferences.
        new GDDebugSharedPreferences(mActivity).addRequiredMethod(GDDebugSharedPreferences.GD_INIT, GDDebugSharedPreferences.GD_INIT_EXPLAIN, null);

        // configInfo 0 means start has not yet reported success, so the network check decides the
        // flow; otherwise the flow goes on without waiting for the server.
        if (new GDGetConfigInfoSharedPreferences(mActivity).getConfigInfo() == 0) {
            mGDCheckVersionAction.checkVersion();
        } else {
            // A fresh GDVersionInfo carries whatever its constructor sets, and its two flags pick
            // the branch the same way a server reply would; the usual end is callBack, which then
            // re-runs checkVersion in the background.
            mVersionInfo = new GDVersionInfo();
            int packageUpdate = mVersionInfo.getPackageUpdate();
            int showPackageUpdateView = mVersionInfo.getShowPackageUpdateView();

            if (1 == packageUpdate) {
                showMustUpdate(mVersionInfo);
            } else if (1 == showPackageUpdateView) {
                showNeedUpdate(mVersionInfo);
            } else {
                callBack();
            }
        }
    }

    /**
     * True only when the counter equals exactly 1, i.e. the first time init has run for the stored
     * config.
     */
    private boolean isFirstOpenSdk() {
        int firstAd = GDLib.getInstance().getConfigSP(mActivity).getFirstAd();
        return firstAd == 1;
    }

    /**
     * The dialog is created again whenever startAction has bound another activity.
     */
    public GDNoticeDialog getNoticeView() {
        if (mGDNoticeDialog == null || mGDNoticeDialog.context != mActivity) {
            mGDNoticeDialog = new GDNoticeDialog(mActivity, this);
        }
        return mGDNoticeDialog;
    }

    /**
     * 检测版本异常view
     *
     * @param message msg
     */
    public void showUpdateException(String message) {
        // Retry re-runs checkVersion, whose result returns through update; exit ends the start
        // through handlerError.
        new GDTip(mActivity)
                .setMessage(message)
                .setOnDoubleListener("gd_exist", "gd_retry", new GDTip.DoubleListener() {
                    @Override
                    public void onNegative() {
                        handlerError();
                    }

                    @Override
                    public void onPositive() {
                        mGDCheckVersionAction.checkVersion();
                    }
                })
                .show();
    }


    /**
     * Both buttons end in handlerError, so a forced update never reaches notUpdate or callBack;
     * the update button opens the store first.
     */
    public void showMustUpdate(final GDVersionInfo info) {
        new GDTip(mActivity)
                .setTitle("gd_text_newversion")
                .setMessageStr(info.getUpdateContent())
                .setOnDoubleListener("gd_exist", "gd_update", new GDTip.DoubleListener() {
                    @Override
                    public void onNegative() {
                        //结束游戏
                        handlerError();
                    }

                    @Override
                    public void onPositive() {
                        goDownloadGame(info.getPackageUrl());
                        //结束游戏
                        handlerError();
                    }
                })
                .show();
    }


    /**
     * Cancel continues the normal start through notUpdate; update opens the store and then ends
     * the start like a forced update.
     */
    public void showNeedUpdate(final GDVersionInfo info) {
        new GDTip(mActivity)
                .setTitle("gd_text_newversion")
                .setMessageStr(info.getUpdateContent())
                .setOnDoubleListener("gd_cancel", "gd_update", new GDTip.DoubleListener() {
                    @Override
                    public void onNegative() {
                        notUpdate();
                    }

                    @Override
                    public void onPositive() {
                        goDownloadGame(info.getPackageUrl());
                        handlerError();
                    }
                })
                .show();
    }


    /**
     * An empty url goes to a store search. A value starting with "com." is treated as a package
     * name, so "com.x" becomes a Play Store details link. Any other value is opened as a URI, and
     * any exception while starting it falls back to the search.
     */
    public void goDownloadGame(String url) {
        if (TextUtils.isEmpty(url)) {
            goSearchView();
            return;
        }

        try {
            if (url.startsWith("com.")) {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                mActivity.startActivity(intent);
            } else {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                mActivity.startActivity(intent);
            }
        } catch (Exception e) {
            goSearchView();
        }

    }

    public void goSearchView() {
        // Searches the store for this app's own package name.
        Uri uri = Uri.parse("market://search?q=" + mActivity.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            mActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app can open the store: the caller goes on to end the start.
        }
    }

    /**
     * Clears isStartCall, then sends onExit only while configInfo is 0; after callBack has set it,
     * the game has already had onSuccess and gets no exit.
     */
    public void handlerError() {
        GDDebug.debug(mActivity, "GdCheckVersionManager,handlerError:" +
                "valvivikStartListener=" + (mValvivikStartListener != null ? mValvivikStartListener.toString() : "null"));
        GDApiCallUtil.getInstance().isStartCall = false;
        GDGetConfigInfoSharedPreferences configInfoSharedPreferences = new GDGetConfigInfoSharedPreferences(mActivity);
        if (configInfoSharedPreferences.getConfigInfo() == 0) {
            if (mValvivikStartListener == null) {
                if (GDController.getInstance().getValvivikStartListener() != null) {
                    GDController.getInstance().getValvivikStartListener().onExit();
                }
            } else {
                mValvivikStartListener.onExit();
            }
        }
    }

    /**
     * Normal finish: loads GDSDKConfig from string resources and package info, starts plugins and
     * ads, sends the finish events, and then either shows the notice or calls back.
     */
    public void notUpdate() {

        GDAD.sdkPluginFinish(mActivity, isFirstOpenSdk() ? "1" : "0");

        GDSDKConfig config = GDSDKConfig.getInstance(mActivity);

        String gpPayEnable;
        try {
            // A failing lookup of gp_pay_enable defaults it to "1".
            gpPayEnable = ResLoader.getString(mActivity, "gp_pay_enable");
        } catch (Exception e) {
            gpPayEnable = "1";
        }
        config.setGPPayEnable(gpPayEnable);

        // Any value other than "0", ignoring case, turns the server list on.
        config.setIsUseServerList(!ResLoader.getString(mActivity, "gd_is_use_server_list").equalsIgnoreCase("0"));

        config.setLineId(ResLoader.getString(mActivity, "gd_line_id"));
        config.setFacebookAppId(ResLoader.getString(mActivity, "facebook_app_id"));


        String versionCode, versionName;
        try {
            // If the package lookup fails, both the version code and name become "unknown".
            PackageInfo packageInfo = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0);
            versionCode = packageInfo.versionCode + "";
            versionName = packageInfo.versionName + "";
        } catch (Exception exception) {
            Log.e("GDSDK", exception.getLocalizedMessage());
            versionCode = "unknown";
            versionName = "unknown";
        }
        config.setVersionCode(versionCode);
        config.setVersionName(versionName);

        String gameName;
        try {
            // The game name comes from the app label resource; if that lookup throws, the
            // game_name string is used instead.
            int labelRes = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).applicationInfo.labelRes;
            gameName = mActivity.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
            gameName = ResLoader.getString(mActivity, "game_name");
        }
        config.setGameName(gameName);

        config.setGameCode(ResLoader.getString(mActivity, "gd_gamecode"));
        config.setPlatform(ResLoader.getString(mActivity, "gd_platform"));
        // These three resources must hold decimal integers, because Integer.parseInt throws
        // NumberFormatException otherwise and the rest of notUpdate does not run.
        config.setOrientation(Integer.parseInt(ResLoader.getString(mActivity, "gd_orientation")));
        config.setOrientationLogin(Integer.parseInt(ResLoader.getString(mActivity, "gd_orientation_login")));
        config.setOrientationPay(Integer.parseInt(ResLoader.getString(mActivity, "gd_orientation_pay")));

        // Plugins and ads are initialised before the handlerAD calls below reach them.
        GDController.getInstance().initPlugin(mActivity);
        GDController.getInstance().initAD(mActivity);

        Map<String, Object> data = new HashMap<>();
        data.put("activity", mActivity);
        // onPluginCall is sent before the start-view finish event and onStartCall after it. Keep this order.
        GDController.getInstance().handlerAD(mActivity, GDADCode.onPluginCall, data);
        GDDebug.debug(mActivity, "GdCheckVersionManager,handlerSuccess:" +
                "valvivikStartListener=" + (mValvivikStartListener != null ? mValvivikStartListener.toString() : "null"));

        GDApiCallUtil.getInstance().isStartCall = false;

        if (isFirstOpenSdk()) {
            GDAD.sdkStartViewFinish(mActivity, "1");
        } else {
            GDAD.sdkStartViewFinish(mActivity, "0");
        }

        Map<String, Object> finishData = new HashMap<>();
        finishData.put("activity", mActivity);
        GDController.getInstance().handlerAD(mActivity, GDADCode.onStartCall, finishData);

        // With showNotice 1, callBack is deferred to onNoticeClose. Otherwise it runs only while
        // configInfo is 0, so the background re-check of a later pass does not send onSuccess
        // twice.
        if (mVersionInfo.getShowNotice() == 1) {
            getNoticeView().showNotice();
        } else {
            if (new GDGetConfigInfoSharedPreferences(mActivity).getConfigInfo() == 0) {
                callBack();
            }
        }
    }

    /**
     * urlType picks a fixed domain: -1 and 1 share one, -2 and 3 share another, and any unlisted
     * value such as 7 gives null.
     */
    private void callBack() {
        String domain = null;
        int urlType = GDSDKConfig.getInstance(mActivity).getUrlType();
        switch (urlType) {
            case -1:
            case 1:
                domain = "portal-a.example";
                break;
            case 2:
                domain = "portal-b.example";
                break;
            case -2:
            case 3:
                domain = "portal-c.example";
                break;
            case 4:
                domain = "portal-d.example";
                break;
            case 5:
                domain = "portal-e.example";
                break;
            case 6:
                domain = "portal-f.example";
                break;
            case 8:
                domain = "portal-g.example";
                break;
            case 10:
                domain = "portal-h.example";
                break;
            case 11:
                domain = "portal-i.example";
                break;
            case 12:
                domain = "portal-j.example";
                break;
            case 13:
                domain = "portal-k.example";
                break;
            case 14:
                domain = "portal-l.example";
                break;
            case 15:
                domain = "portal-m.example";
                break;
            default:
                domain = null;
        }

        GDSdmSharePreferences sdmSharePreferences = new GDSdmSharePreferences(mActivity);
        // A non-null domain stored in GDSdmSharePreferences overrides the one chosen from urlType,
        // including null.
        if (sdmSharePreferences.getSdm() != null) {
            domain = sdmSharePreferences.getSdm();
        }
        if (mValvivikStartListener == null) {
            if (GDController.getInstance().getValvivikStartListener() != null) {
                GDController.getInstance().getValvivikStartListener().onSuccess(domain);
            }
        } else {
            mValvivikStartListener.onSuccess(domain);
        }

        // The flag is set only after onSuccess, so the listener still runs while configInfo is 0.
        // On later passes checkVersion is started again, and a code 1000 reply leads to notUpdate
        // without a second callBack.
        GDGetConfigInfoSharedPreferences configInfoSharedPreferences = new GDGetConfigInfoSharedPreferences(mActivity);
        if (configInfoSharedPreferences.getConfigInfo() == 0) {
            configInfoSharedPreferences.setConfigInfo(1);
        } else {
            mGDCheckVersionAction.checkVersion();
        }
    }

    private void onHttpSuccess(int requestType, GData gdData) {
        Log.d(TAG, "onHttpSuccess() called with: requestType = [" + requestType + "], gdData = [" + gdData + "]");
        // The reply map must hold an Integer under "code"; unboxing a missing value throws
        // NullPointerException.
        int code = (int) gdData.getData().get("code");
        // Request type 1 is the version check; replies of other types are ignored.
        if (requestType == 1) {
            mVersionInfo = (GDVersionInfo) gdData.getData().get("versionInfo");
            if (new GDGetConfigInfoSharedPreferences(mActivity).getConfigInfo() == 0) {
                // On the first pass, code 1000 chooses the dialog from the flags, with
                // packageUpdate taking priority over showPackageUpdateView; any other code shows
                // the server's message with a retry.
                if (code == 1000) {
                    int packageUpdate = mVersionInfo.getPackageUpdate();
                    int showPackageUpdateView = mVersionInfo.getShowPackageUpdateView();
                    if (1 == packageUpdate) {
                        showMustUpdate(mVersionInfo);
                    } else if (1 == showPackageUpdateView) {
                        showNeedUpdate(mVersionInfo);
                    } else {
                        notUpdate();
                    }
                } else {
                    showUpdateException((String) gdData.getData().get("message"));
                }
            } else {
                // On later passes only code 1000 leads to notUpdate; other codes and failures end
                // silently.
                if (code == 1000) {
                    notUpdate();
                }
            }
        }
    }

    /**
     * Errors show the retry tip only on the first pass; later background failures do nothing.
     */
    private void onHttpError(int requestType, GData gdData) {
        Log.d(TAG, "onHttpError() called with: requestType = [" + requestType + "], gdData = [" + gdData + "]");
        if (requestType == 1) {
            if (new GDGetConfigInfoSharedPreferences(mActivity).getConfigInfo() == 0) {
                showUpdateException(ResLoader.getString(mActivity, "gd_update_error_content"));
            }
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // The observed action always passes a GData, and isSuccess chooses the handler.
        final GData gdData = (GData) arg;
        if (gdData.isSuccess()) {
            onHttpSuccess(gdData.getRequestType(), gdData);
        } else {
            onHttpError(gdData.getRequestType(), gdData);
        }

    }

    @Override
    public void onNoticeClose() {
        // Waits 200 ms on the main handler after the notice closes, then calls back only if start
        // has not yet reported success.
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (new GDGetConfigInfoSharedPreferences(mActivity).getConfigInfo() == 0) {
                    callBack();
                }
            }
        }, 200);
    }
}
