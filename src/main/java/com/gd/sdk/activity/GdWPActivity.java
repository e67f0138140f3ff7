/*
 * Hosts a WebView payment page and relays what the page reports back to the SDK. The URL comes
 * from the "URL" extra, or else from the link in the JSON "itemInfo" extra. The activity registers
 * itself as the page's JavaScript bridge, under the name in the "jsInterface" extra or else
 * "GdSDKCall". The page's "enter-page" event and the first onPageFinished both go through
 * checkInitStatus. That method hides the progress bar, or after a short countdown switches item
 * type 3 to BillingServices. Payment results go to GDController as WEB_PAY JSON and as ad events,
 * and onDestroy reports PAY_FINISH unless the user chose the original purchase path.
 */
package com.gd.sdk.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.gd.core.GData;
import com.gd.platform.pay.billingv3.service.BillingServices;
import com.gd.platform.view.GDBaseActivity;
import com.gd.sdk.ad.GDAD;
import com.gd.sdk.dto.GDGpPayItem;
import com.gd.sdk.dto.WebPayResultBean;
import com.gd.sdk.util.GDADCode;
import com.gd.sdk.util.GDController;
import com.gd.sdk.util.GDDebug;
import com.gd.sdk.util.GDResultCode;
import com.gd.utils.ResLoader;

import java.util.HashMap;
import java.util.Objects;

public class GdWPActivity extends GDBaseActivity {

    private static final String TAG = "GDSDK_WEBVIEW";
    /**
     * Set only by the page's "enter-page" event; together with pageFinished it picks the branch in
     * checkInitStatus.
     */
    private boolean enterPage = false;
    /**
     * Set on the first onPageFinished only, and only when a bridge name was supplied, so later
     * reloads do not restart the countdown.
     */
    private boolean pageFinished = false;
    /**
     * Parsed from "itemInfo" only when no "URL" extra is present.
     */
    private GDGpPayItem mPayItem;
    /**
     * When true the bridge is named "GdSDKCall", the progress bar is hidden at once, and
     * onPageFinished no longer drives checkInitStatus.
     */
    private boolean mIsJsInterfaceNull;
    /**
     * Cleared when the user picks the original purchase; onDestroy then skips the PAY_FINISH
     * report.
     */
    private boolean mWebPayFlag = true;
    private CountDownTimer mCountDownTimer;
    private ProgressBar progress_bar;
    private WebView gd_third_webview;
    private Button gd_header_back;
    private Button gd_header_close;

    @Override
    public void bindListener() {
        // Both header buttons route to onClick, which finishes the activity either way.
        setOnClick(gd_header_close, gd_header_back);
    }

    @Override
    public void init() {

        // Only the close button is shown in the header.
        gd_header_back.setVisibility(View.GONE);
        gd_header_close.setVisibility(View.VISIBLE);
        progress_bar.setVisibility(View.VISIBLE);
        ActionBar actionBar = getActionBar();
        if (null != actionBar) {
            actionBar.hide();
        }
        // An explicit URL takes priority; itemInfo supplies the link only when URL is absent, e.g.
        // URL null plus item JSON makes pmttrdlk the page to load.
        String webPayUrl = getIntent().getStringExtra("URL");
        String jsInterface = getIntent().getStringExtra("jsInterface");
        String itemInfo = getIntent().getStringExtra("itemInfo");
        if (webPayUrl == null && itemInfo != null) {
            mPayItem = JSON.parseObject(itemInfo, GDGpPayItem.class);
            webPayUrl = mPayItem.pmttrdlk;
            // Type 2 logs the web-pay start as soon as the page opens; type 3 is the one that may
            // fall back to billing in checkInitStatus.
            if (mPayItem.pmtty == 2) {
                singlePayWebStartLog();
            }
        }
        mIsJsInterfaceNull = jsInterface == null;
        GDDebug.debug(this, String.format("WebPayUrl = {%s},jsInterface={%s}", webPayUrl, mIsJsInterfaceNull ? "null" : jsInterface));

        // Without a named bridge onPageFinished never calls checkInitStatus, and an "enter-page"
        // event alone only logs, so nothing else would hide the bar.
        if (mIsJsInterfaceNull) {
            progress_bar.setVisibility(View.GONE);
        }

        gd_third_webview.setWebViewClient(new WebPayClient());
        gd_third_webview.setWebChromeClient(new WebPayChromeClient());
        // Only methods marked @JavascriptInterface on this activity are callable from the page.
        gd_third_webview.addJavascriptInterface(this, mIsJsInterfaceNull ? "GdSDKCall" : Objects.requireNonNull(jsInterface));

        //不使用缓存
        gd_third_webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        gd_third_webview.clearHistory();
        gd_third_webview.clearFormData();
        gd_third_webview.clearCache(true);

        //聚焦
        gd_third_webview.requestFocus(View.FOCUS_DOWN);
        gd_third_webview.requestFocusFromTouch();

        gd_third_webview.getSettings().setBuiltInZoomControls(false);
        gd_third_webview.setVerticalScrollBarEnabled(false);
        gd_third_webview.setHorizontalScrollBarEnabled(false);//滚动条
        gd_third_webview.getSettings().setJavaScriptEnabled(true);// 启动js
        gd_third_webview.getSettings().setDomStorageEnabled(true);
        // Returning true consumes the long press so the WebView's own long-press handling does not
        // run.
        gd_third_webview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;//true,禁用长按
            }
        });
        gd_third_webview.loadUrl(webPayUrl);

    }


    @Override
    public void requestSuccess(GData data) {

    }

    @Override
    public void requestFail(GData data) {

    }


    @Override
    public void onClick(View currentView) {
        if (currentView == gd_header_back || currentView == gd_header_close) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation instead of navigating WebView history; OK finishes, cancel
        // only closes the dialog.
        AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(this);
        mAlertDialog.setTitle(ResLoader.getString(this, "gd_pay_cancel"));
        mAlertDialog.setPositiveButton(ResLoader.getString(this, "gd_ok"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        mAlertDialog.setNegativeButton(ResLoader.getString(this, "gd_cancel"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = mAlertDialog.create();
        dialog.show();
    }

    /**
     * Called from both the "enter-page" event and the first onPageFinished, so their order picks
     * the branch. If the page finishes first, the timer starts and an "enter-page" within 500 ms
     * hides the bar. If "enter-page" comes first, the call only logs, and the later onPageFinished
     * sees both flags and hides the bar.
     */
    private void checkInitStatus() {
        if (enterPage && pageFinished) {
            progress_bar.setVisibility(View.GONE);
        } else if (pageFinished) {
            //如果长时间没有进入页面，直接切入 v3 支付
            mCountDownTimer = new CountDownTimer(500, 100) {
                @Override
                public void onTick(long millisUntilFinished) {
                    Log.d(TAG, "onTick() called with: millisUntilFinished = [" + millisUntilFinished + "]");
                    if (enterPage) {
                        progress_bar.setVisibility(View.GONE);
                        // Cancelling here stops onFinish from running after the page has already
                        // reported entry.
                        mCountDownTimer.cancel();
                    }
                }

                @Override
                public void onFinish() {
                    Log.d(TAG, "onFinish() called");
                    if (!enterPage) {
                        // Only type 3 falls back to billing; other types just drop the progress
                        // bar and stay on the page.
                        if (mPayItem.pmtty == 3) {
                            v3Pay();
                        } else {
                            progress_bar.setVisibility(View.GONE);
                        }
                    }
                }
            };
            mCountDownTimer.start();

        } else if (enterPage) {
            Log.i(TAG, "checkInitStatus: pageFinished=false.");
        }
    }

    /**
     * Serializes the item to JSON under "GDGpPayItem", wraps that map in the "PROXY_INTENT_DATA"
     * extra, starts BillingServices without a transition animation, and closes this page.
     */
    private void v3Pay() {
        HashMap<String, Object> hashMap = new HashMap<>();
        String toJSONString = JSON.toJSONString(mPayItem);
        hashMap.put("GDGpPayItem", toJSONString);
        Intent intent = new Intent(getActivity(), BillingServices.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("PROXY_INTENT_DATA", hashMap);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Sends a JSON object such as point 100 with state true to GDController under WEB_PAY.
     */
    private void handlerResult(int point, boolean state) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("point", point);
        hashMap.put("state", state);
        String toJSONString = JSON.toJSONString(hashMap);
        GDController.getInstance().handlerResult(GDResultCode.WEB_PAY, toJSONString);
    }


    /**
     * close and CloseWebview are two bridge names for the same action.
     */
    @JavascriptInterface
    public void close() {
        finish();
    }

    @JavascriptInterface
    public void CloseWebview() {
        finish();
    }

    /**
     * Logs a purchase with empty order and currency fields, then reports success with the given
     * point.
     */
    @JavascriptInterface
    public void SendPayResult(int point) {
        GDAD.adPurchaseEvent(this, point, "", "");
        handlerResult(point, true);
    }
    /**
     * An empty value falls through to the one-argument form; otherwise only "pch-result" is
     * handled. A result with data logs the purchase, fires onSinglePayWebSuccess and reports
     * success with epoint; a result without data reports failure with point 0.
     */
    @JavascriptInterface
    public void notify(String eventName, String eventValue) {
        Log.i(TAG, "notify() called with: eventName = [" + eventName + "], eventValue = [" + eventValue + "]");
        if (eventValue.isEmpty()) {
            notify(eventName);
        } else {
            if ("pch-result".equals(eventName)) {
                WebPayResultBean bean = JSON.parseObject(eventValue, WebPayResultBean.class);
                if (bean.data != null) {
                    GDAD.adPurchaseEvent(this, bean.data.orderid, bean.data.currency, String.valueOf(bean.data.amount), mPayItem.getGameItemId());

                    HashMap<String, Object> map = new HashMap<>();
                    map.put("context", this);
                    GDController.getInstance().handlerAD(this, GDADCode.onSinglePayWebSuccess, map);

                    handlerResult(bean.data.epoint, true);
                } else {
                    handlerResult(0, false);
                }
            }
        }

    }

    @JavascriptInterface
    public void notify(String eventName) {

        Log.i(TAG, "notify() called with: eventName = [" + eventName + "]");
        // Unknown event names are ignored.
        switch (eventName) {
            case "user-click-origin-pch":
                // Cleared before v3Pay so onDestroy does not also send PAY_FINISH.
                mWebPayFlag = false;
                v3Pay();
                break;
            case "enter-page":
                enterPage = true;
                checkInitStatus();
                break;
            case "user-click-partner-pch":
                singlePayWebStartLog();
                break;
        }
    }

    private void singlePayWebStartLog() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("context", this);
        GDController.getInstance().handlerAD(this, GDADCode.onSinglePayWebStart, map);
    }


    class WebPayClient extends WebViewClient {

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            int errorCode = error.getErrorCode();
            CharSequence description = error.getDescription();
            Log.e(TAG, String.format("onReceivedError: url={%s}\nerrorCode={%s}\nmessage={%s}", request.getUrl(), errorCode, description));
            // Each reported error opens the retry/exit dialog.
            showLoadErrorDialog();
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (!mIsJsInterfaceNull && !pageFinished) {
                Log.d(TAG, "onPageFinished() called with: view = [" + view + "], url = [" + url + "]");
                pageFinished = true;
                checkInitStatus();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i(TAG, "shouldOverrideUrlLoading: " + url);
            // 判断URL是否为合法的HTTP或HTTPS URL
            if (url.startsWith("http") || url.startsWith("https")) {
                return false;  // 允许正常加载
            }

            // 否则当做 deeplink 处理，尝试打开对应app
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                startActivity(intent);  // 打开应用来处理这个链接
                // Posting through the view queues the toast on the UI thread.
                view.post(() -> Toast.makeText(getApplication(), "Opening App...", Toast.LENGTH_LONG).show());
            } catch (Exception e) {
                // A failure to start the intent, for example when no app handles the link, shows a
                // toast instead.
                Log.e(TAG, "shouldOverrideUrlLoading: ", e);
                view.post(() -> Toast.makeText(getApplication(), "App is not installed.", Toast.LENGTH_LONG).show());
            }
            return true;  // 返回 true 防止 WebView 处理该 URL
        }

        /**
         * Retry reloads the current page in place; exit closes the dialog and finishes the
         * activity.
         */
        private void showLoadErrorDialog() {
            AlertDialog.Builder builder = new AlertDialog.Builder(GdWPActivity.this);
            builder.setTitle(ResLoader.getString(GdWPActivity.this, "gd_pay_load_web_error"));
            builder.setPositiveButton(ResLoader.getString(GdWPActivity.this, "gd_retry"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    gd_third_webview.reload();
                }
            });
            builder.setNegativeButton(ResLoader.getString(GdWPActivity.this, "gd_exist"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    static class WebPayChromeClient extends WebChromeClient {
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the timer reference and destroys the WebView before clearing it, so later
        // callbacks cannot reuse it.
        mCountDownTimer = null;
        gd_third_webview.destroy();
        gd_third_webview = null;
        if (mWebPayFlag) {
            GDController.getInstance().handlerResult(GDResultCode.PAY_FINISH, null);
        }
    }

}
