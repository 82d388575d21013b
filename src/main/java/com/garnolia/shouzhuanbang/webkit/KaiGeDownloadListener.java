package com.garnolia.shouzhuanbang.webkit;

import android.webkit.DownloadListener;

class KaiGeDownloadListener implements DownloadListener {

    final KaiGeWebView webView;

    KaiGeDownloadListener(KaiGeWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
    }

}
