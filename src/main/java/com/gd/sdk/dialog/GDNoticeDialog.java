/*
 * Shows the notice web page in a dialog with a close button. onCreateView inflates the
 * gd_notice_dialog layout. onCreate wires the WebView and the button, and showNotice loads the
 * page and then shows the dialog.
 */
package com.gd.sdk.dialog;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.gd.platform.dialog.GDBaseDialog;
import com.gd.platform.util.GDConfig;
import com.gd.utils.ResLoader;

/**
 * Shows the notice page (GDConfig.GD_NOTICE_URL) in a WebView; the close button dismisses the
 * dialog and calls the listener's onNoticeClose.
 */
public class GDNoticeDialog extends GDBaseDialog {

    public interface GDNoticeCloseListener {
        void onNoticeClose();
    }

    /**
     * Called on every close click after the dialog is cancelled.
     */
    private GDNoticeCloseListener closeListener;

    private WebView gd_notice_webview;
    private Button gd_notice_close;

    public GDNoticeDialog(Context context, GDNoticeCloseListener closeListener) {
        super(context);
        this.closeListener = closeListener;
    }

    @Override
    public View onCreateView() {
        return View.inflate(context, ResLoader.getLayout(context, "gd_notice_dialog"), null);
    }

    @Override
    public void onCreate() {
        // With a WebViewClient set, links the page opens load inside this WebView instead of going
        // to a browser.
        gd_notice_webview.setWebViewClient(new WebViewClient());
        gd_notice_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is cancelled first, so it is already gone when the listener runs.
                cancel();
                closeListener.onNoticeClose();
            }
        });
    }

    public void showNotice() {
        // The URL is loaded before show, so the page begins loading as the dialog appears.
        gd_notice_webview.loadUrl(GDConfig.GD_NOTICE_URL);
        show();
    }
}
