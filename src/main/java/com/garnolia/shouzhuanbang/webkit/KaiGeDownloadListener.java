/*
 * Download handler for KaiGeWebView. Instead of downloading inside the WebView, it passes the URL
 * to the system as an ACTION_VIEW intent, started from the view's context.
 */
package com.garnolia.shouzhuanbang.webkit;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

class KaiGeDownloadListener implements DownloadListener {

    final KaiGeWebView webView;

    KaiGeDownloadListener(KaiGeWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        webView.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

}
