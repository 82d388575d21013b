/*
 * WebView subclass that applies one fixed configuration in every constructor and wires in its own
 * WebViewClient, WebChromeClient and DownloadListener. Those helpers keep a reference to this view
 * and read its context and listener fields. Through them, page start, finish, error and progress
 * events reach the single PageListener set by setListener. release detaches and destroys the view
 * when its owner is done with it.
 */
package com.garnolia.shouzhuanbang.webkit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garnolia.shouzhuanbang.util.UserAgentProvider;

public class KaiGeWebView extends WebView{
	
	Context context;
	protected PageListener listener;
	/**
	 * Field initializers run after super(...) returns but before setupWebView, so these helpers
	 * already exist when setupWebView installs them.
	 */
	private WebViewClient webViewClient = new KaiGeWebViewClient(this);
	private WebChromeClient webChromeClient = new KaiGeChromeClient(this);
	private DownloadListener downloadListener = new KaiGeDownloadListener(this);
	

	/**
	 * 要加载的页面已开始，但还没有内容显示
	 * 要加载的页面已完成，内容已显示
	 * 连接、解析页面发生错误
	 * 页面加载进度发生变化
	 */
	public void setListener(final PageListener listener) {
		// May be null. Every helper checks it before calling, and a later call replaces the
		// previous listener.
		this.listener = listener;
	}
	public KaiGeWebView(Context context) {
		super(context);
		setupWebView(context);
	}
	
	public KaiGeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setupWebView(context);
	}

	public KaiGeWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupWebView(context);
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	public void setupWebView(Context context) {
		this.context = context;
		setFocusable(true);
		setFocusableInTouchMode(true);
		setSaveEnabled(true);
		final WebSettings settings = getSettings();
		settings.setUserAgentString(UserAgentProvider.getUserAgent(context));
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setAllowFileAccess(true);
		// File access stays on for loading pages, but scripts running from file URLs get no access
		// to other files or to cross-origin content.
		setFileUrlAccess(settings, false);
		settings.setBuiltInZoomControls(false);
		settings.setDomStorageEnabled(true);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
			settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// On API 21 and above, HTTP subresources on HTTPS pages are blocked;
		// setMixedContentAllowed can lift this later.
		setMixedContentMode(settings, false);
		setThirdPartyCookiesEnabled(true);

		setWebViewClient(webViewClient);
		setWebChromeClient(webChromeClient);
		setDownloadListener(downloadListener);
	}

	@SuppressLint("NewApi")
	protected static void setFileUrlAccess(final WebSettings settings, final boolean enabled) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			settings.setAllowFileAccessFromFileURLs(enabled);
			settings.setAllowUniversalAccessFromFileURLs(enabled);
		}
	}
	
	public void setMixedContentAllowed(final boolean allowed) {
		setMixedContentMode(getSettings(), allowed);
	}

	@SuppressLint("NewApi")
	protected void setMixedContentMode(final WebSettings settings, final boolean allowed) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			settings.setMixedContentMode(allowed ? WebSettings.MIXED_CONTENT_ALWAYS_ALLOW : WebSettings.MIXED_CONTENT_NEVER_ALLOW);
	}

	private void setThirdPartyCookiesEnabled(final boolean allowed) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			final CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptThirdPartyCookies(this, allowed);
		}
	}

	public void release() {
		// If there is no parent, or the parent is not a ViewGroup, the cast or call throws and is
		// ignored, so release still reaches destroy. The view must not be used after destroy.
		try {
			((ViewGroup) getParent()).removeView(this);
		} catch (Exception ignored) {
		}
		try {
			removeAllViews();
		} catch (Exception ignored) {
		}
		destroy();
	}

	/**
	 * Callbacks forwarded by KaiGeWebViewClient (start, finish, error) and KaiGeChromeClient
	 * (progress), each only while a listener is set.
	 */
	public interface PageListener {
		void onPageProgress(WebView view, int newProgress);

		void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

		void onPageFinished(WebView view, String url);

		void onPageStarted(WebView view, String url, Bitmap favicon);
	}
	

}
