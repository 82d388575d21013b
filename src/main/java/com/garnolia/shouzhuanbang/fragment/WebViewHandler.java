/*
 * Handles login results from ShareHelper.authorize on the looper of the thread that built the
 * fragment. what 0 means success: it shows the res text and loads the login url that ShareHelper
 * builds from arg1. Codes 1 and 2 only show res, and any other code shows an already-logged-in
 * text.
 */
package com.garnolia.shouzhuanbang.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.garnolia.shouzhuanbang.util.LogUtils;
import com.garnolia.shouzhuanbang.util.ShareHelper;
import com.garnolia.shouzhuanbang.util.ToastHelper;

class WebViewHandler extends Handler {

    private final WebViewFragment fragment;

    WebViewHandler(WebViewFragment webViewFragment) {
        this.fragment = webViewFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle data = msg.getData();
        switch (msg.what) {
            case 0:
                // 登陆成功
                ToastHelper.show(fragment.activity, data.getString("res"));
                String url = ShareHelper.getLoginUrl(fragment.activity, msg.arg1);
                LogUtils.debug("---js登陆 : " + url);
                // Loading the login url lets the page take over the logged-in state.
                fragment.webView.loadUrl(url);
                break;
            case 1:
                ToastHelper.show(fragment.activity, data.getString("res"));
                break;
            case 2:
                // 登陆失败
                ToastHelper.show(fragment.activity, data.getString("res"));
                LogUtils.debug("---登陆错误 : " + data.getString("res"));
                break;
            default:
                ToastHelper.show(fragment.activity, "已经登陆了");
                break;
        }
        // Passes on to the base Handler after the switch, whatever the code.
        super.handleMessage(msg);
    }
}
