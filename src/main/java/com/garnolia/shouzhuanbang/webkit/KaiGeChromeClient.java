/*
 * Chrome client installed by KaiGeWebView. It forwards load progress to the view's optional
 * PageListener, opens script-requested windows in a fresh WebView, and replaces the default
 * JavaScript alert and confirm dialogs. Alerts become toasts, and confirms become an AlertDialog
 * whose listeners resolve the JsResult. Returning true from the JS hooks tells the WebView the
 * result is handled here, so its own dialog is not shown.
 */
package com.garnolia.shouzhuanbang.webkit;

import android.annotation.SuppressLint;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.garnolia.shouzhuanbang.util.LogUtils;
import com.garnolia.shouzhuanbang.util.ToastHelper;

class KaiGeChromeClient extends WebChromeClient{
    final KaiGeWebView webView;
    KaiGeChromeClient(KaiGeWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onProgressChanged(final WebView view, final int newProgress) {
        super.onProgressChanged(view, newProgress);

        // The listener is optional, so progress is forwarded only after setListener has supplied
        // one.
        if (webView.listener != null) {
            webView.listener.onPageProgress(view, newProgress);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public boolean onCreateWindow(final WebView view, boolean isDialog,
                                  boolean isUserGesture, Message resultMsg) {
        // The new window shares this chrome client and the creator's context, so its alerts and
        // confirms behave the same way. The WebViewTransport hand-off followed by sendToTarget
        // delivers the new WebView to the opening page.
        WebView newWebView = new WebView(webView.context);
        newWebView.getSettings().setJavaScriptEnabled(true);

        newWebView.setWebChromeClient(this);
        newWebView.getSettings().setLoadsImagesAutomatically(true);

        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(newWebView);
        resultMsg.sendToTarget();
        return true;
    }
    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

        ToastHelper.show(view.getContext(), message);
        LogUtils.log("---onJsAlert" + message);
        // Cancelling at once lets the page's alert() return without waiting for any user action.
        result.cancel();
        return true;
    }
    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext())
                .setTitle("功能").setMessage(message).setPositiveButton("确定", new ConfirmClickListener(this, result))
                .setNegativeButton("取消", new CancelClickListener(this, result));
        // Cancelling the dialog without a button also cancels the result, so the script is not
        // left blocked on confirm().
        builder.setOnCancelListener(new CancelListener(this, result));
        builder.setOnKeyListener(new DialogKeyListener(this));
        builder.create().show();
        return true;
    }
}
