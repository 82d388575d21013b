/*
 * Navigation and page-event client for KaiGeWebView. shouldOverrideUrlLoading filters every link:
 * local files outside the app's asset folder are dropped, mqqwpa: and tel: links go to outside
 * apps, and everything else is loaded into the same view. Page start and finish events pass to the
 * view's PageListener, and load errors show a bundled error page first.
 */
package com.garnolia.shouzhuanbang.webkit;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class KaiGeWebViewClient extends WebViewClient{
    final KaiGeWebView webView;
    KaiGeWebViewClient(KaiGeWebView webView) {
        this.webView = webView;
    }
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        //本地文件只允许加载 file:///android_asset 下的页面
        if ("file".equalsIgnoreCase(Uri.parse(url).getScheme()) && !isAssetUrl(url)) {
            return true;
        }
        //处理不是以http 和  file:///android_asset 开头的URL
        if (!url.startsWith("http") && !url.startsWith("file:///android_asset"))
        {
            if (url.startsWith("mqqwpa:"))
            {
                //如果是联系QQ
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));
                // If no app can handle the link, the exception is swallowed and the page stays
                // where it is.
                try {
                    webView.context.startActivity(intent);
                } catch (ActivityNotFoundException ignored) {
                }
            }
            else if (url.startsWith("tel:"))
            {
                //如果是联系电话
                url= url.replaceAll("-", "");
                // Dashes are removed first, so tel:010-1234 becomes tel:0101234. ACTION_DIAL opens
                // the dialer without placing the call.
                Intent intent= new Intent(Intent.ACTION_DIAL,Uri.parse(url));
                try {
                    webView.context.startActivity(intent);
                } catch (ActivityNotFoundException ignored) {
                }
            }
            else
            {
                //其他不是以http开头的
                view.loadUrl(url);
            }

        }
        else
        {
            view.loadUrl(url);
        }
        // Always true: each allowed URL was already loaded explicitly above, so the WebView does
        // not load it a second time itself.
        return true;
    }

    private static boolean isAssetUrl(String url) {
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        return "file".equalsIgnoreCase(uri.getScheme())
                && path != null
                && path.startsWith("/android_asset/")
                && !path.contains("..");
    }

    @Override
    public void onPageFinished(final WebView view, final String url) {
        super.onPageFinished(view, url);

        if (webView.listener != null) {
            webView.listener.onPageFinished(view, url);
        }
    }

    @Override
    public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        if (webView.listener != null) {
            webView.listener.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
        // The failed load is stopped before the error page is requested, and the listener is told
        // only after that request.
        view.stopLoading();
        view.loadUrl("file:///android_asset/error_network.html");

        if (webView.listener != null) {
            webView.listener.onReceivedError(view, errorCode, description, failingUrl);
        }

        super.onReceivedError(view, errorCode, description, failingUrl);
    }
}
