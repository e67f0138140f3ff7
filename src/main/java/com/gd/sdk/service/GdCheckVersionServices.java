/*
 * Runs the startup version check for the SDK as a background service and then hands control back
 * to the game through the start listener. startAction stores the activity in a static field and
 * starts the service; on the worker thread, onHandleIntent registers the service as observer of a
 * check-version action before init runs. The stored config-info flag picks the path: while it is
 * 0, a network check runs and its result comes back through update, which may show a
 * forced-update, optional-update or retry dialog. Once the flag is non-zero, init reports success
 * through callBack at once, and callBack starts a fresh check whose success runs notUpdate.
 * notUpdate fills the shared SDK config from resources, starts plugins and ads, and ends with
 * either the notice dialog or callBack.
 */
package com.gd.sdk.service;

import android.app.Activity;
import android.app.IntentService;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;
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
import java.util.Observable;
import java.util.Observer;

public class GdCheckVersionServices extends IntentService implements Observer, GDNoticeDialog.GDNoticeCloseListener {

    private static final String TAG = "GdCheckVersionServices";
    private static final String ACTION = "com.gd.sdk.service.CV";

    /**
     * Static so that startAction can set it before the service instance exists; the service then
     * uses it for dialogs, preferences and launching activities.
     */
    private static Activity mActivity;
    private ValvivikStartListener mValvivikStartListener;
    private GDCheckVersionAction mGDCheckVersionAction;

    private GDNoticeDialog mGDNoticeDialog;

    /**
     * Filled either by init's cached path or by the check-version response; notUpdate reads it to
     * decide whether to show the notice.
     */
    private GDVersionInfo mVersionInfo;

    public GdCheckVersionServices() {
        super("GdCheckVersionServices");
    }

    /**
     * The activity must be stored here before the service runs, because every dialog and
     * preference access below reads mActivity.
     */
    public static void startAction(Activity activity) {
        mActivity = activity;
        Intent intent = new Intent(mActivity, GdCheckVersionServices.class);
        intent.setAction(ACTION);
        mActivity.startService(intent);
    }

    /**
     * Only intents carrying ACTION are handled; anything else, or a null intent, is ignored.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION.equals(action)) {
                // Must run before init, because init calls methods on mGDCheckVersionAction and
                // the response has to reach update through the observer link.
                handleAction();
                init();
            }
        }
    }

    private void handleAction() {
        mGDCheckVersionAction = new GDCheckVersionAction(this);
        mGDCheckVersionAction.addObserver(this);
    }

    private void init() {
        // count how many times the SDK has been opened
        int firstAdCode = GDLib.getInstance().getConfigSP(this).getFirstAd();
        // The stored counter is bumped before any check, so isFirstOpenSdk sees the new value: a
        // stored 0 becomes 1 and counts as a first open, a stored 4 becomes 5 and does not.
        GDLib.getInstance().getConfigSP(this).setFirstAd(firstAdCode + 1);

        GDDebug.debug(this, "GDLib.getInstance().getConfigSP(this).getFistAd() === " + GDLib.getInstance().getConfigSP(this).getFirstAd());
        if (isFirstOpenSdk()) {
            GDAD.openSdkStartViewEvent(this, "1");
        } else {
            GDAD.openSdkStartViewEvent(this, "0");
        }
        // The first-open event is logged once, since setInstalledState records the install right
        // after it.
        if (GDUtil.isFirstInstall(this)) {
            GDAD.adFirstOpenEvent(this);
            mGDCheckVersionAction.handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_FIRST_OPEN, null);
            GDUtil.setInstalledState(this);
        }
        mValvivikStartListener = GDController.getInstance().getValvivikStartListener();
        new GDDebugSharedPreferences(this).addRequiredMethod(GDDebugSharedPreferences.GD_INIT, GDDebugSharedPreferences.GD_INIT_EXPLAIN, null);
        // A value of 0 means the network check still decides the start; any other value means the
        // start is reported from a fresh GDVersionInfo without waiting for the server.
        if (new GDGetConfigInfoSharedPreferences(mActivity).getConfigInfo() == 0) {
            mGDCheckVersionAction.checkVersion();
        } else {
            // A new GDVersionInfo is branched on directly, so which dialog appears depends only on
            // what its getters return for a fresh instance.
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
     * True only when the open counter equals 1 after init's increment, which gives the "1" or "0"
     * flag sent with the ad events.
     */
    private boolean isFirstOpenSdk() {
        return GDLib.getInstance().getConfigSP(this).getFirstAd() == 1;
    }

    /**
     * Created lazily and reused, so showNotice and later calls act on one dialog bound to
     * mActivity with this service as close listener.
     */
    public GDNoticeDialog getNoticeView() {
        if (mGDNoticeDialog == null) {
            mGDNoticeDialog = new GDNoticeDialog(mActivity, this);
        }
        return mGDNoticeDialog;
    }

    /**
     * 获取更新时出现错误
     * */
    public void showUpdateException(String content) {
        // Exit ends the start through handlerError; retry runs checkVersion again, and its result
        // arrives once more through update.
        new GDTip(mActivity).setMessage(content).setOnDoubleListener("gd_exist", "gd_retry", new GDTip.DoubleListener() {
            @Override
            public void onNegative() {
                handlerError();
            }

            @Override
            public void onPositive() {
                mGDCheckVersionAction.checkVersion();
            }
        }).show();
    }

    /**
     * 显示强制更新窗口
     */
    public void showMustUpdate(final GDVersionInfo info) {
        // Both buttons end through handlerError, so the start listener gets onExit even after the
        // download page is opened.
        new GDTip(mActivity).setTitle("gd_text_newversion").setMessageStr(info.getUpdateContent()).setOnDoubleListener("gd_exist", "gd_update", new GDTip.DoubleListener() {
            @Override
            public void onNegative() {
                handlerError();
            }

            @Override
            public void onPositive() {
                goDownloadGame(info.getPackageUrl());
                handlerError();
            }
        }).show();
    }

    /**
     * 显示是否更新界面
     */
    public void showNeedUpdate(final GDVersionInfo info) {
        // Cancel goes on through notUpdate to finish the start normally, while update opens the
        // download and then exits like a forced update.
        new GDTip(mActivity).setTitle("gd_text_newversion").setMessageStr(info.getUpdateContent()).setOnDoubleListener("gd_cancel", "gd_update", new GDTip.DoubleListener() {
            @Override
            public void onNegative() {
                notUpdate();
            }

            @Override
            public void onPositive() {
                goDownloadGame(info.getPackageUrl());
                handlerError();
            }
        }).show();
    }

    /**
     * 去下载游戏
     */
    public void goDownloadGame(String packageName) {
        // A value starting with "com." is taken as a package id, so "com.x.game" opens the store
        // details page for that id; any other value is parsed as a full URI. An empty value, or
        // any exception while launching, falls back to a store search.
        if (!TextUtils.isEmpty(packageName)) {
            try {
                if (packageName.startsWith("com.")) {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
                    mActivity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } else {
                    Uri uri = Uri.parse(packageName);
                    mActivity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                }
            } catch (Exception e) {
                goSearchView();
            }
        } else {
            goSearchView();
        }
    }

    /**
     * 进入search
     */
    public void goSearchView() {
        // The search term is this app's own package name, not the value passed to goDownloadGame.
        Uri uri = Uri.parse("market://search?q=" + getPackageName());
        try {
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            // No app can open the store: the caller goes on to end the start.
        }
    }

    /**
     * 处理错误
     */
    public void handlerError() {
        // Clears isStartCall, then reports onExit only while the config-info flag is 0; the stored
        // listener is preferred and the controller's current listener is the fallback.
        GDDebug.debug(this, TAG + ",handlerError:valvivikStartListener=" + (mValvivikStartListener != null ? mValvivikStartListener.toString() : "null"));

        GDApiCallUtil.getInstance().isStartCall = false;
        if (new GDGetConfigInfoSharedPreferences(mActivity).getConfigInfo() == 0) {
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
     * Runs when no update is required or the user declines one: it fills the shared GDSDKConfig,
     * starts plugins and ads, sends the finish events, and then shows the notice or reports
     * success.
     */
    public void notUpdate() {
        if (isFirstOpenSdk()) {
            GDAD.sdkPluginFinish(this, "1");
        } else {
            GDAD.sdkPluginFinish(this, "0");
        }

        GDSDKConfig config = GDSDKConfig.getInstance(this);
        // Defaults to "1" because the lookup is wrapped in a try; the other ResLoader lookups
        // below are not, so their exceptions escape this method.
        String gpPayEnable = "1";
        try {
            gpPayEnable = ResLoader.getString(this, "gp_pay_enable");
        } catch (Exception e) {
        }
        config.setGPPayEnable(gpPayEnable);
        // The server list is used for any value other than "0", compared case-insensitively, so
        // "0" turns it off and "1" or "true" turn it on.
        config.setIsUseServerList(!ResLoader.getString(this, "gd_is_use_server_list").equalsIgnoreCase("0"));
        config.setLineId(ResLoader.getString(this, "gd_line_id"));
        config.setFacebookAppId(ResLoader.getString(this, "facebook_app_id"));

        String versionCode;
        String versionName;
        String gameName;
        try {
            // If the package lookup throws, both version fields become "unknown" instead of
            // stopping the config setup.
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            versionCode = packageInfo.versionCode + "";
            versionName = packageInfo.versionName + "";
        } catch (Exception e) {
            Log.e("GDSDK", e.getLocalizedMessage());
            versionCode = "unknown";
            versionName = "unknown";
        }
        config.setVersionCode(versionCode);
        config.setVersionName(versionName);
        try {
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            // The game name comes from the application label resource, falling back to the
            // "game_name" string when the label cannot be read.
            int labelRes = packageInfo.applicationInfo.labelRes;
            gameName = getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
            gameName = ResLoader.getString(this, "game_name");
        }
        config.setGameName(gameName);
        config.setGameCode(ResLoader.getString(this, "gd_gamecode"));
        config.setPlatform(ResLoader.getString(this, "gd_platform"));
        // Integer.parseInt needs the three orientation resources to hold plain integers; anything
        // else throws NumberFormatException.
        config.setOrientation(Integer.parseInt(ResLoader.getString(this, "gd_orientation")));
        config.setOrientationLogin(Integer.parseInt(ResLoader.getString(this, "gd_orientation_login")));
        config.setOrientationPay(Integer.parseInt(ResLoader.getString(this, "gd_orientation_pay")));

        // Plugins are started before the ad calls below so that onPluginCall and onStartCall reach
        // an initialised controller.
        GDController.getInstance().initPlugin(this);

        GDController.getInstance().initAD(mActivity);
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("activity", mActivity);
        GDController.getInstance().handlerAD(mActivity, GDADCode.onPluginCall, data);
        GDDebug.debug(this, TAG + ",handlerSuccess:valvivikStartListener=" + (mValvivikStartListener != null ? mValvivikStartListener.toString() : "null"));

        GDApiCallUtil.getInstance().isStartCall = false;
        // 开机画面结束
        if (isFirstOpenSdk()) {
            GDAD.sdkStartViewFinish(this, "1");
        } else {
            GDAD.sdkStartViewFinish(this, "0");
        }

        HashMap<String, Object> finishData = new HashMap<>();
        finishData.put("activity", mActivity);
        GDController.getInstance().handlerAD(mActivity, GDADCode.onStartCall, finishData);

        // A notice with showNotice equal to 1 delays the success report until the dialog closes
        // through onNoticeClose; otherwise success is reported here, but only while the flag is 0.
        if (mVersionInfo.getShowNotice() == 1) {
            getNoticeView().showNotice();
        } else if (new GDGetConfigInfoSharedPreferences(mActivity).getConfigInfo() == 0) {
            callBack();
        }
    }

    /**
     * Picks the callback domain from the configured URL type, where a stored SDM value wins over
     * the table; for example URL type 4 gives "platform-d.example", but a saved SDM "x" gives "x".
     * Unlisted types leave null unless an SDM value exists.
     */
    private void callBack() {
        String domain = null;
        switch (GDSDKConfig.getInstance(mActivity).getUrlType()) {
            case -2:
            case 3:
                domain = "platform-a.example";
                break;
            case -1:
            case 1:
                domain = "platform-b.example";
                break;
            case 2:
                domain = "platform-c.example";
                break;
            case 4:
                domain = "platform-d.example";
                break;
            case 5:
                domain = "platform-e.example";
                break;
            case 6:
                domain = "platform-f.example";
                break;
            case 8:
                domain = "platform-g.example";
                break;
            case 10:
                domain = "platform-h.example";
                break;
            case 11:
                domain = "platform-i.example";
                break;
            case 12:
                domain = "platform-j.example";
                break;
            case 13:
                domain = "platform-k.example";
                break;
            case 14:
                domain = "platform-l.example";
                break;
            case 15:
                domain = "platform-m.example";
                break;
            default:
                break;
        }
        if (new GDSdmSharePreferences(mActivity).getSdm() != null) {
            domain = new GDSdmSharePreferences(mActivity).getSdm();
        }
        // The listener gets onSuccess with the chosen domain; the stored one is preferred and the
        // controller's current listener is the fallback.
        if (mValvivikStartListener == null) {
            if (GDController.getInstance().getValvivikStartListener() != null) {
                GDController.getInstance().getValvivikStartListener().onSuccess(domain);
            }
        } else {
            mValvivikStartListener.onSuccess(domain);
        }
        // On the first pass the flag moves from 0 to 1, so later launches use init's cached path;
        // on those launches a background checkVersion follows, and its success with code 1000 runs
        // notUpdate.
        if (new GDGetConfigInfoSharedPreferences(mActivity).getConfigInfo() == 0) {
            new GDGetConfigInfoSharedPreferences(mActivity).setConfigInfo(1);
        } else {
            mGDCheckVersionAction.checkVersion();
        }
    }

    /**
     * Only request type 1 is handled, and "code" must be present as an Integer in the response map
     * or the cast fails.
     */
    private void onHttpSuccess(int requestType, GData gdData) {
        Log.d(TAG, "onHttpSuccess() called with: requestType = [" + requestType + "], gdData = [" + gdData + "]");

        int code = (Integer) gdData.getData().get("code");
        switch (requestType) {
            case 1:
                mVersionInfo = (GDVersionInfo) gdData.getData().get("versionInfo");
                if (new GDGetConfigInfoSharedPreferences(mActivity).getConfigInfo() == 0) {
                    // In the flag-0 state, code 1000 leads to forced update, optional update or
                    // notUpdate in that order of priority; any other code shows the server message
                    // with a retry option.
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
                    // When the flag is non-zero, success has already been reported, so only code
                    // 1000 continues into notUpdate and other codes are dropped.
                    if (code == 1000) {
                        notUpdate();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void onHttpError(int requestType, GData gdData) {
        Log.d(TAG, "onHttpError() called with: requestType = [" + requestType + "], gdData = [" + gdData + "]");
        switch (requestType) {
            case 1:
                // A network failure prompts a retry only while the flag is 0; otherwise the
                // failure is ignored because the start has already completed.
                if (new GDGetConfigInfoSharedPreferences(mActivity).getConfigInfo() == 0) {
                    showUpdateException(ResLoader.getString(this, "gd_update_error_content"));
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // Every notification from the check-version action is expected to carry a GData, and its
        // success flag chooses the handler.
        GData mGData = (GData) data;
        if (mGData.isSuccess()) {
            onHttpSuccess(mGData.getRequestType(), mGData);
        } else {
            onHttpError(mGData.getRequestType(), mGData);
        }
    }

    @Override
    public void onNoticeClose() {
        // The success report waits 200 ms after the notice closes and runs only while the flag is
        // still 0.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (new GDGetConfigInfoSharedPreferences(mActivity).getConfigInfo() == 0) {
                    callBack();
                }
            }
        }, 200);

    }
}
