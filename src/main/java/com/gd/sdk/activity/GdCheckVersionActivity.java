/*
 * Runs the SDK's startup screen: it counts launches, sends start-view and first-install events,
 * shows a loading overlay, and after 500 ms asks GDCheckVersionAction to check the version. The
 * answer comes back through requestSuccess or requestFail for request type 1. From there control
 * goes to a forced-update dialog, an optional-update dialog, a retry/exit tip, or notUpdate.
 * notUpdate fills GDSDKConfig from resources and package info, starts plugins and ads, then
 * reaches callBack either directly or after the notice dialog closes. callBack reports success to
 * the start listener, while every exit path goes through handlerError, which reports onExit; both
 * paths finish the activity.
 */
package com.gd.sdk.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gd.core.GData;
import com.gd.platform.constant.GDEventTypeNum;
import com.gd.platform.view.GDBaseActivity;
import com.gd.platform.view.GDLoginLoading;
import com.gd.platform.view.GDTip;
import com.gd.sdk.GDLib;
import com.gd.sdk.action.GDCheckVersionAction;
import com.gd.sdk.ad.GDAD;
import com.gd.sdk.dialog.GDNoticeDialog;
import com.gd.sdk.dto.GDVersionInfo;
import com.gd.sdk.listener.ValvivikStartListener;
import com.gd.sdk.sp.GDDebugSharedPreferences;
import com.gd.sdk.sp.GDSdmSharePreferences;
import com.gd.sdk.util.GDADCode;
import com.gd.sdk.util.GDApiCallUtil;
import com.gd.sdk.util.GDController;
import com.gd.sdk.util.GDDebug;
import com.gd.sdk.util.GDSDKConfig;
import com.gd.sdk.util.GDUtil;
import com.gd.utils.ResLoader;
import com.gd.view.GDFixRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements the notice close listener so that getNoticeView can pass this activity to
 * GDNoticeDialog, which then calls onNoticeClose.
 */
public class GdCheckVersionActivity extends GDBaseActivity implements GDNoticeDialog.GDNoticeCloseListener {
    private ImageView gd_logo_valvivik;
    /**
     * Used from init on, so it must already be non-null when init runs; it sends the version
     * request and the first-open log event.
     */
    private GDCheckVersionAction mGDCheckVersionAction;
    private GDLoginLoading mGDLoginLoading;
    private ImageView gd_loading_image;
    private GDFixRelativeLayout gd_loading_layout_bg;
    private GDFixRelativeLayout gd_loading_update_layout;
    private TextView gd_loading_text;
    /**
     * Set only when request type 1 succeeds; notUpdate reads its notice flag, so it must be filled
     * before notUpdate runs.
     */
    private GDVersionInfo mVersionInfo;
    /**
     * Captured once in init and may be null; every place that reports to it falls back to the
     * listener held by GDController at call time.
     */
    private ValvivikStartListener mValvivikStartListener;
    private GDFixRelativeLayout gd_loading_download_layout;
    private ProgressBar gd_loading_progressBar;
    private TextView gd_loading_progress;
    private GDNoticeDialog mGDNoticeDialog;
    private ArrayList<String> listPermission;


    @Override
    public void init() {
        /**
         * 获取第一次激活次数
         */
        GDLib.getInstance().getConfigSP(GdCheckVersionActivity.this).setFirstAd(GDLib.getInstance().getConfigSP(GdCheckVersionActivity.this).getFirstAd() + 1);
        // The counter is incremented before anything reads it, so isFirstOpenSdk sees 1 only on
        // the very first start. For example, a stored 0 becomes 1 and the events get "1"; on the
        // next start 1 becomes 2 and they get "0".
        GDDebug.debug(this,"GDLib.getInstance().getConfigSP(this).getFistAd() === " + GDLib.getInstance().getConfigSP(GdCheckVersionActivity.this).getFirstAd());
        /**
         * 进入启动页
         */
        if (isFirstOpenSdk()) {
            GDAD.openSdkStartViewEvent(this, "1");
        } else {
            GDAD.openSdkStartViewEvent(this, "0");
        }
        /**
         * 是否第一次安装
         */
        if (GDUtil.isFirstInstall(GdCheckVersionActivity.this)) {
            // The install state is saved only after both first-open events are sent, so later
            // starts skip this block.
            GDAD.adFirstOpenEvent(GdCheckVersionActivity.this);
            mGDCheckVersionAction.handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_FIRST_OPEN, null);
            GDUtil.setInstalledState(GdCheckVersionActivity.this);
        }
        mValvivikStartListener = GDController.getInstance().getValvivikStartListener();
        new GDDebugSharedPreferences(this).addRequiredMethod(GDDebugSharedPreferences.GD_INIT, GDDebugSharedPreferences.GD_INIT_EXPLAIN, null);
        // Picks the landscape or portrait logo drawable, looked up by name at runtime.
        if (GDUtil.isScreenChange(this)) {
            gd_logo_valvivik.setImageResource(ResLoader.getId(this, "drawable", "gd_logo_landscape"));
        } else {
            gd_logo_valvivik.setImageResource(ResLoader.getId(this, "drawable", "gd_logo_portrait"));
        }
        // Drawable alpha runs from 0 to 255, so 153 leaves the overlay background about 60%
        // opaque.
        gd_loading_layout_bg.getBackground().setAlpha(153);
        mGDLoginLoading = new GDLoginLoading(GdCheckVersionActivity.this, gd_loading_image);

        // The overlay and spinner stay visible until requestSuccess or requestFail hides them.
        gd_loading_layout_bg.setVisibility(View.VISIBLE);
        gd_loading_update_layout.setVisibility(View.VISIBLE);
        mGDLoginLoading.show();
        gd_loading_text.setText(ResLoader.getString(GdCheckVersionActivity.this, "gd_loading_text"));
        // The Handler is created on the calling thread's looper, so checkVersion runs on that
        // thread 500 ms later; its result arrives in requestSuccess or requestFail.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mGDCheckVersionAction.checkVersion();
            }
        }, 500);
    }

    @Override
    public void bindListener() {
    }


    @Override
    public void onClick(View v) {

    }


    @Override
    public void requestSuccess(GData gData) {
        int requestId = gData.getRequestType();
        // The result map must hold an Integer under "code"; unboxing a missing value throws a
        // NullPointerException before the switch is reached.
        int resultCode = (Integer) gData.getData().get("code");
        switch (requestId) {
            // Only request type 1, the version check, is handled; any other request type is
            // ignored.
            case 1:
                // The overlay is hidden before any dialog opens, so the dialog is not drawn over
                // the spinner.
                gd_loading_layout_bg.setVisibility(View.GONE);
                gd_loading_update_layout.setVisibility(View.GONE);
                mGDLoginLoading.cancel();
                mVersionInfo = (GDVersionInfo) gData.getData().get("versionInfo");
                // Only code 1000 is read as a version answer. A forced update wins over an
                // optional one: packageUpdate 1 opens the forced dialog even when
                // showPackageUpdateView is also 1; 0 and 1 open the optional dialog; anything else
                // continues startup.
                if (resultCode == 1000) {
                    int updateStatus = mVersionInfo.getPackageUpdate();
                    int updateShowStatus = mVersionInfo.getShowPackageUpdateView();
                    if (1 == updateStatus) {
                        showMustUpdate(mVersionInfo);
                    } else if (1 == updateShowStatus) {
                        showNeedUpdate(mVersionInfo);
                    } else {
                        notUpdate();
                    }
                } else {
                    // Any other code shows the server's own message with retry and exit choices.
                    showUpdateException((String) gData.getData().get("message"));
                }
                break;
        }
    }

    @Override
    public void requestFail(GData gData) {
        int requestId = gData.getRequestType();
        switch (requestId) {
            case 1:
                // A failed request gets a generic localized message instead of a server message.
                showUpdateException(ResLoader.getString(this, "gd_update_error_content"));
                gd_loading_layout_bg.setVisibility(View.GONE);
                gd_loading_update_layout.setVisibility(View.GONE);
                mGDLoginLoading.cancel();

                break;
        }
    }

    /**
     * True only when the launch counter is exactly 1; the counter changes only in init, so every
     * call during one activity gives the same answer.
     */
    private boolean isFirstOpenSdk() {
        if (GDLib.getInstance().getConfigSP(GdCheckVersionActivity.this).getFirstAd() == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Creates the dialog on first use and reuses it after that, with this activity as its close
     * listener.
     */
    public GDNoticeDialog getNoticeView() {
        if (null == mGDNoticeDialog) {
            mGDNoticeDialog = new GDNoticeDialog(this, this);
        }
        return mGDNoticeDialog;
    }

    /**
     * Retry shows the overlay again and calls checkVersion at once, with no delay, so the answer
     * comes back through the same request handlers; exit ends the startup through handlerError.
     */
    public void showUpdateException(final String message) {
        new GDTip(GdCheckVersionActivity.this).setMessage(message).setOnDoubleListener("gd_exist", "gd_retry", new GDTip.DoubleListener() {
            @Override
            public void onPositive() {
                gd_loading_layout_bg.setVisibility(View.VISIBLE);
                gd_loading_update_layout.setVisibility(View.VISIBLE);
                mGDLoginLoading.show();
                mGDCheckVersionAction.checkVersion();
            }

            @Override
            public void onNegative() {
                handlerError();
            }
        }).show();
    }

    /**
     * Both buttons end in handlerError, so a forced update can never lead to a successful start;
     * the update button first tries to open the package address.
     */
    public void showMustUpdate(final GDVersionInfo item) {
        new GDTip(GdCheckVersionActivity.this).setTitle("gd_text_newversion").setMessageStr(item.getUpdateContent()).setOnDoubleListener("gd_exist", "gd_update", new GDTip.DoubleListener() {
            @Override
            public void onPositive() {
                goDownloadGame(item.getPackageUrl());
                handlerError();
            }

            @Override
            public void onNegative() {
                handlerError();
            }
        }).show();
    }

    /**
     * Cancel moves on to notUpdate with the same mVersionInfo, so the game still starts without
     * updating.
     */
    public void showNeedUpdate(final GDVersionInfo item) {
        new GDTip(GdCheckVersionActivity.this).setTitle("gd_text_newversion").setMessageStr(item.getUpdateContent()).setOnDoubleListener("gd_cancel", "gd_update", new GDTip.DoubleListener() {
            @Override
            public void onPositive() {
                goDownloadGame(item.getPackageUrl());
                handlerError();
            }

            @Override
            public void onNegative() {
                notUpdate();
            }
        }).show();
    }

    /**
     * A value starting with "com." is treated as a package id and added to the Play Store details
     * address; any other value is parsed as a URI. An empty value, or any exception while starting
     * the activity, falls back to goSearchView.
     */
    public void goDownloadGame(String packageUrl) {
        if (!TextUtils.isEmpty(packageUrl)) {
            try {
                if (packageUrl.startsWith("com.")) {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + packageUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } else {
                    Uri uri = Uri.parse(packageUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            } catch (Exception e) {
                goSearchView();
            }
        } else {
            goSearchView();
        }
    }

    /**
     * Searches the market for this app's own package name; if no app can handle the intent, the
     * exception is swallowed and nothing opens.
     */
    public void goSearchView() {
        Uri uri = Uri.parse("market://search?q=" + getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app can open the store: the caller goes on to end the start.
        }
    }

    /**
     * The exit path: the start flag is cleared, onExit goes to the captured listener or else to
     * the controller's current one, and the activity finishes. If neither listener exists, it only
     * finishes.
     */
    public void handlerError() {
        GDDebug.debug(this, "GdCheckVersionActivity,handlerError:valvivikStartListener=" + ((mValvivikStartListener != null) ? mValvivikStartListener.toString() : "null"));
        GDApiCallUtil.getInstance().isStartCall = false;
        if (mValvivikStartListener == null) {
            if (GDController.getInstance().getValvivikStartListener() != null) {
                GDController.getInstance().getValvivikStartListener().onExit();
            }
        } else {
            mValvivikStartListener.onExit();
        }
        finish();
    }

    /**
     * The success path: it records the plugin-finish event, hides the overlay, builds the SDK
     * config, starts plugins and ads, then either shows the notice or reports success.
     */
    public void notUpdate() {
        if (isFirstOpenSdk()) {
            GDAD.sdkPluginFinish(GdCheckVersionActivity.this, "1");
        } else {
            GDAD.sdkPluginFinish(GdCheckVersionActivity.this, "0");
        }
        gd_loading_layout_bg.setVisibility(View.GONE);
        gd_loading_update_layout.setVisibility(View.GONE);
        mGDLoginLoading.cancel();
        //初始化sdk
        GDSDKConfig gameConfig = GDSDKConfig.getInstance(GdCheckVersionActivity.this);
        // Stays "1" when the resource lookup throws.
        String gpPayEnable = "1";
        try {
            gpPayEnable = ResLoader.getString(GdCheckVersionActivity.this, "gpPayEnable");
        } catch (Exception e) {

        }
        gameConfig.setGPPayEnable(gpPayEnable);
        // Any value other than "0", compared case-insensitively, turns the server list on; for
        // example, "1" or "yes" both enable it.
        gameConfig.setIsUseServerList(!ResLoader.getString(GdCheckVersionActivity.this, "gd_is_use_server_list").equalsIgnoreCase("0"));
        gameConfig.setLineId(ResLoader.getString(GdCheckVersionActivity.this, "gd_line_id"));
        gameConfig.setFacebookAppId(ResLoader.getString(GdCheckVersionActivity.this, "facebook_app_id"));
        // "unknown" remains for both values if the package lookup fails.
        String versionCode = "unknown";
        String versionName = "unknown";
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            int code = packageInfo.versionCode;
            // The integer version code is stored as a string, for example 42 becomes "42".
            versionCode = code + "";
            versionName = packageInfo.versionName + "";
        } catch (Exception e) {
            Log.e("GDSDK", e.getLocalizedMessage());
        }
        gameConfig.setVersionCode(versionCode);
        gameConfig.setVersionName(versionName);
        // The name comes from the app's label resource; if that lookup throws, the "game_name"
        // string resource is used instead.
        String gameName = null;
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            gameName = getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
            gameName = ResLoader.getString(GdCheckVersionActivity.this, "game_name");
        }
        gameConfig.setGameName(gameName);
        gameConfig.setGameCode(ResLoader.getString(GdCheckVersionActivity.this, "gd_gamecode"));
        gameConfig.setPlatform(ResLoader.getString(GdCheckVersionActivity.this, "gd_platform"));
        // Integer.parseInt is not guarded here, so the three orientation resources must hold
        // integer text or a NumberFormatException escapes notUpdate.
        gameConfig.setOrientation(Integer.parseInt(ResLoader.getString(GdCheckVersionActivity.this, "gd_orientation")));
        gameConfig.setOrientationLogin(Integer.parseInt(ResLoader.getString(GdCheckVersionActivity.this, "gd_orientation_login")));
        gameConfig.setOrientationPay(Integer.parseInt(ResLoader.getString(GdCheckVersionActivity.this, "gd_orientation_pay")));
        // Plugins and ads are started before the plugin call, and the start call is sent only
        // after the start-view-finish event, so handlers see the same order on every successful
        // start.
        GDController.getInstance().initPlugin(this);
        GDController.getInstance().initAD(this);
        Map<String, Object> startData = new HashMap<>();
        startData.put("activity", GdCheckVersionActivity.this);
        GDController.getInstance().handlerAD(GdCheckVersionActivity.this, GDADCode.onPluginCall, startData);
        GDDebug.debug(this, "GdCheckVersionActivity,handlerSuccess:valvivikStartListener=" + ((mValvivikStartListener != null) ? mValvivikStartListener.toString() : "null"));
        // The start flag is cleared here as well as in handlerError, so both outcomes leave it
        // false.
        GDApiCallUtil.getInstance().isStartCall = false;
        if (isFirstOpenSdk()) {
            GDAD.sdkStartViewFinish(GdCheckVersionActivity.this, "1");
        } else {
            GDAD.sdkStartViewFinish(GdCheckVersionActivity.this, "0");
        }
        Map<String, Object> finishData = new HashMap<>();
        finishData.put("activity", GdCheckVersionActivity.this);
        GDController.getInstance().handlerAD(GdCheckVersionActivity.this, GDADCode.onStartCall, finishData);
        // With a notice flag of 1, the dialog is shown and callBack waits until onNoticeClose; any
        // other value reports success at once.
        if (mVersionInfo.getShowNotice() == 1) {
            getNoticeView().showNotice();
        } else {
            callBack();
        }
    }

    /**
     * Maps the configured URL type to an address: -1 and 1 share one address, and -2 and 3 share
     * another. Types with no case, such as 7 or 9, leave url null unless an sdm value is stored.
     */
    private void callBack() {
        String url = null;
        switch (GDSDKConfig.getInstance(GdCheckVersionActivity.this).getUrlType()) {
            case -1:
            case 1:
                url = "site-a.example";
                break;
            case -2:
            case 3:
                url = "site-b.example";
                break;
            case 2:
                url = "site-c.example";
                break;
            case 4:
                url = "site-d.example";
                break;
            case 5:
                url = "site-e.example";
                break;
            case 6:
                url = "site-f.example";
                break;
            case 8:
                url = "site-g.example";
                break;
            case 10:
                url = "site-h.example";
                break;
            case 11:
                url = "site-i.example";
                break;
            case 12:
                url = "site-j.example";
                break;
            case 13:
                url = "site-k.example";
                break;
            case 14:
                url = "site-l.example";
                break;
            case 15:
                url = "site-m.example";
                break;
            default:
                break;
        }
        // A non-null stored sdm value replaces whatever the switch chose, including null.
        String sdm = new GDSdmSharePreferences(GdCheckVersionActivity.this).getSdm();
        if (sdm != null) {
            url = new GDSdmSharePreferences(GdCheckVersionActivity.this).getSdm();
        }
        if (mValvivikStartListener == null) {
            if (GDController.getInstance().getValvivikStartListener() != null) {
                GDController.getInstance().getValvivikStartListener().onSuccess(url);
            }
        } else {
            mValvivikStartListener.onSuccess(url);
        }
        // Finishing with a zero transition removes the exit animation, so the game screen appears
        // without one.
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onNoticeClose() {
        // callBack runs 200 ms after the notice closes, on the looper of the thread that delivers
        // the close event.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                callBack();
            }
        }, 200);
    }
}
