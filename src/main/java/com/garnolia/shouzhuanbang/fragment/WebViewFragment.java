/*
 * Shows a web page in a pull-to-refresh WebView and exposes a JavaScript bridge named szb to that
 * page. The arguments give the start url and an action bar type: 0 adds a refresh button, and 1
 * adds a back button and a share button. Bridge methods are called on the WebView's own background
 * thread, not the main thread. So each one checks that the current page is a local asset or the
 * portal host, then posts a numbered Message to messageHandler, and handleMessage does the UI work
 * on the main thread. A load error swaps in a local error page and keeps the failed url so that
 * reload can retry it.
 */
package com.garnolia.shouzhuanbang.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.garnolia.shouzhuanbang.DetailActivity;
import com.garnolia.shouzhuanbang.R;
import com.garnolia.shouzhuanbang.base.BaseFragment;
import com.garnolia.shouzhuanbang.model.ShareInfo;
import com.garnolia.shouzhuanbang.util.LogUtils;
import com.garnolia.shouzhuanbang.util.ShareHelper;
import com.garnolia.shouzhuanbang.util.ShareWindowManager;
import com.garnolia.shouzhuanbang.util.TipDialogHelper;
import com.garnolia.shouzhuanbang.util.ToastHelper;
import com.garnolia.shouzhuanbang.util.UserAgentProvider;
import com.garnolia.shouzhuanbang.webkit.KaiGeWebView;

public class WebViewFragment extends BaseFragment implements Handler.Callback, SwipeRefreshLayout.OnRefreshListener, KaiGeWebView.PageListener {


    private View rootView;
    private String url;
    /**
     * Action bar type: 0 is the main page, JsBridge.ActionBarType.DETAIL_PAGE (1) is a detail
     * page, and any other value leaves the bar untouched.
     */
    private int type;
    private Bundle arguments;
    private JsBridge jsBridge;
    /**
     * Built in onCreate with this fragment as its callback, on the main looper, so every bridge
     * request ends up in handleMessage on the UI thread.
     */
    private Handler messageHandler;
    KaiGeWebView webView;
    /**
     * Created when the fragment is constructed. It receives login results from
     * ShareHelper.authorize, using the codes handled in WebViewHandler.
     */
    private Handler shareCallbackHandler = new WebViewHandler(this);
    private ProgressBar progressBar;
    private ImageView leftButton;
    private ImageView rightButton;
    private TextView titleView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Set when a load fails, so that the next reload retries the failed url instead of reloading
     * the error page. Cleared as soon as that retry starts.
     */
    private boolean loadFailed;
    // 正在显示的页面，只有门户和本地错误页可以调用jsbridge
    private volatile String pageUrl;

    // 用来存储要分享的信息
    ShareInfo shareData;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bridge, the handler and the share holder are made once per fragment instance and
        // survive view re-creation.
        jsBridge = new JsBridge();
        messageHandler = new Handler(this);
        loadFailed = false;
        shareData = new ShareInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree is inflated and the first page loaded only once. Later calls reuse
        // rootView, so the page and its history are kept.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.qx_fragment_web_layout, null);
            arguments = getArguments();
            // The fragment relies on arguments such as those BaseActivity.showPage sets, and fails
            // when there are none.
            type = arguments.getInt("type");
            initBridge();
            initWebView();
            setupActionBar(type);

            url = arguments.getString("url");
            // An empty or missing url leaves the web view blank until the page is reloaded.
            if (!TextUtils.isEmpty(url)) {
                webView.loadUrl(url);
            }
        }
        // A reused rootView may still be attached to the old container. Detaching it lets the
        // framework add it again without an already-has-a-parent error.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initBridge() {
    }

    private void initWebView() {
        progressBar = (ProgressBar) rootView.findViewById(R.id.kg_progressbar);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.titlebar_bg);
        webView = (KaiGeWebView) rootView.findViewById(R.id.web_container);
        // The fragment gets the page start, finish, error and progress callbacks through
        // KaiGeWebView.PageListener.
        webView.setListener(this);
        // Page scripts reach the bridge as window.szb, and only methods marked
        // @JavascriptInterface are callable.
        webView.addJavascriptInterface(jsBridge, "szb");
    }

    /**
     * 初始化actionbar
     */
    private void setupActionBar(int actionBarType) {
        switch (actionBarType) {
            // Main page: the right button reloads. There is no left button and no fixed title; the
            // page may set a title through the bridge.
            case 0:
                RefreshClickListener refreshListener = new RefreshClickListener(this);
                rightButton = (ImageView) rootView.findViewById(R.id.actionbar_right);
                rightButton.setVisibility(View.VISIBLE);
                titleView = (TextView) rootView.findViewById(R.id.actionbar_title);
                rightButton.setOnClickListener(refreshListener);
                break;


            // Detail page: the left button closes the activity, and the right button shows a share
            // icon and opens the share window.
            case JsBridge.ActionBarType.DETAIL_PAGE:
                ActionBarClickListener actionListener = new ActionBarClickListener(this);
                leftButton = (ImageView) rootView.findViewById(R.id.actionbar_left);
                leftButton.setVisibility(View.VISIBLE);
                rightButton = (ImageView) rootView.findViewById(R.id.actionbar_right);
                rightButton.setImageResource(R.drawable.titlebar_share);
                rightButton.setVisibility(View.VISIBLE);
                titleView = (TextView) rootView.findViewById(R.id.actionbar_title);
                titleView.setText("详情页");
                leftButton.setOnClickListener(actionListener);
                rightButton.setOnClickListener(actionListener);
                break;
            default:
                break;
        }
    }

    /**
     * Codes are 1 title, 2 reload, 4 install dialog, 5 toast, 6 load url, 7 WeChat login, 8 QQ
     * login, 10 share window and 11 copy dialog. Returning true for every code means the Handler's
     * own handleMessage is never called.
     */
    @Override
    public boolean handleMessage(Message message) {
        Bundle data = message.getData();
        switch (message.what) {
            case 1:
                // titleView is looked up only for action bar types 0 and 1.
                String title = (String) message.obj;
                titleView.setText(title);
                break;
            case 2:
                reload();
                break;
            case 4:
                // 弹出信息提示对话框
                showInstallWeChatDialog();
                break;
            case 5:
                ToastHelper.show(activity, message.obj.toString());
                break;
            case 6:
                LogUtils.debug("---" + message.obj.toString());
                webView.loadUrl(message.obj.toString());
                break;
            case 7:
                // 微信登陆
                ShareHelper.authorize(activity, new Wechat(activity), shareCallbackHandler);
                break;
            case 8:
                // qq登陆
                ShareHelper.authorize(activity, new QQ(activity), shareCallbackHandler);
                break;
            case 10:
                // 展示分享窗口
                ShareWindowManager.getInstance(activity).show(shareData);
                break;
            case 11:
                // 展示复制对话框
                TipDialogHelper.show(activity, data.getString("text"), data.getString("tip"));
                break;
        }
        return true;

    }

    @Override
    public void onDestroy() {
        webView.release();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        LogUtils.info("---onPageFinished");
        // Stops the pull-to-refresh spinner whether the load began from a swipe or from anywhere
        // else.
        refreshLayout.setRefreshing(false);
    }


    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        LogUtils.info("---onPageStarted");
        // Set when each page starts, so fromPortal judges bridge calls by the page now loading,
        // including the error page. The field is volatile because the bridge thread reads it.
        pageUrl = url;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        LogUtils.info("---getError");
        loadFailed = true;
        // url starts as the argument url and is replaced by each failing url, so reload always
        // aims at the most recent failure.
        url = failingUrl;
        // 加载网络错误界面
        webView.loadUrl("file:///android_asset/error_network.html");
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onPageProgress(WebView view, int newProgress) {
        // At 100 the bar hides, and any lower value shows it again, so a new load brings it back.
        // Example: 30 then 100 leaves it hidden; 10 on the next load shows it at 10.
        if (newProgress == 100) {
            progressBar.setVisibility(View.GONE);
        } else {
            if (progressBar.getVisibility() == View.GONE) {
                progressBar.setVisibility(View.VISIBLE);
            }
            progressBar.setProgress(newProgress);
        }
    }

    @Override
    public void onRefresh() {
        LogUtils.info("---onRefresh");
        reload();
    }

    /**
     * Picks what to load. After an error it loads the failed url once. If the error page is
     * showing with no failure pending, it goes back in history when it can. Otherwise it loads url
     * again.
     */
    public void reload() {
        if (webView != null) {
            // Example: a page fails, onReceivedError stores its url and sets the flag, and the
            // first reload loads it again and clears the flag.
            if (loadFailed) {
                webView.loadUrl(url);
                loadFailed = false;
            } else {
                if (webView.getUrl() != null && webView.getUrl().contains("file:///android_asset/" +
                        "error_network.html")) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        webView.loadUrl(url);
                    }
                } else {
                    webView.loadUrl(url);
                }
            }
        }
    }

    /**
     * jsbudge,处理js中要调用android的方法
     */
    class JsBridge {
        /**
         * Accepts a page under the app's assets, or an http or https page whose host equals the
         * portal host exactly. && binds tighter than ||, so the host check applies only to the
         * http branch. String.valueOf turns a null pageUrl into the text null, which matches
         * neither. Example: a page on any other host, or on a host that only ends with the portal
         * name, is rejected.
         */
        private boolean fromPortal() {
            String page = String.valueOf(pageUrl);
            return page.startsWith("file:///android_asset/")
                    || page.startsWith("http") && "m.portal.example".equals(Uri.parse(page).getHost());
        }

        @JavascriptInterface
        public void wechat_login() {
            if (!fromPortal()) {
                return;
            }
            LogUtils.info("---wechat_login");
            // Message.obtain reuses a pooled message, and what 7 selects the WeChat login branch
            // of handleMessage.
            Message message = Message.obtain();
            message.what = 7;
            messageHandler.sendMessage(message);
        }

        @JavascriptInterface
        public void qq_login() {
            if (!fromPortal()) {
                return;
            }
            LogUtils.info("---qq_login");
            Message message = Message.obtain();
            message.what = 8;
            messageHandler.sendMessage(message);
        }

        @JavascriptInterface
        public void refresh() {
            if (!fromPortal()) {
                return;
            }
            LogUtils.info("---reload");
            Message message = Message.obtain();
            message.what = 2;
            messageHandler.sendMessage(message);
        }

        @JavascriptInterface
        public void setTitle(String title) {
            if (!fromPortal()) {
                return;
            }
            Message message = Message.obtain();
            message.what = 1;
            message.obj = title;
            messageHandler.sendMessage(message);
        }

        @JavascriptInterface
        public void openShareWindow(String title, String content, String url, String imgUrl) {
            if (!fromPortal()) {
                return;
            }
            LogUtils.debug("share1:" + title + "-" + content + "-" + url + "-" + imgUrl);
            // Fields are written straight from the bridge thread, and the share window reads them
            // later on the main thread.
            shareData.title = title;
            shareData.imageUrl = imgUrl;
            shareData.url = url;
            shareData.content = content;
            // extra is cleared so that nothing from an earlier share carries over.
            shareData.extra = "";
            Message message = Message.obtain();
            message.what = 10;
            messageHandler.sendMessage(message);
        }

        @JavascriptInterface
        public void setShareData(String title, String content, String url, String imgUrl) {
            if (!fromPortal()) {
                return;
            }
            LogUtils.debug("setshareinfo:" + title + "-" + content + "-" + url + "-" + imgUrl);
            // Same fields as openShareWindow, but only stored; the share window opens later from
            // the action bar button.
            shareData.title = title;
            shareData.imageUrl = imgUrl;
            shareData.url = url;
            shareData.content = content;
            shareData.extra = "";
        }

        @JavascriptInterface
        public void copyText(String content) {
            // The one-argument form uses the default success tip and still goes through the portal
            // check.
            copyText(content, "复制成功");
        }

        @JavascriptInterface
        public void copyText(String content, String toast) {
            if (!fromPortal()) {
                return;
            }
            Message message = Message.obtain();
            message.what = 11;
            Bundle data = new Bundle();
            data.putString("text", content);
            data.putString("tip", toast);
            message.setData(data);
            messageHandler.sendMessage(message);
        }

        @JavascriptInterface
        public void openWindow(String url) {
            // With no type given, the new window gets the detail page bar.
            openWindow(url, ActionBarType.DETAIL_PAGE);
        }

        @JavascriptInterface
        public void openWindow(String url, int type) {
            if (!fromPortal()) {
                return;
            }
            // Repeated calls in quick succession are dropped, so a double tap opens only one
            // window.
            if (UserAgentProvider.isFastClick()) {
                return;
            }
            if (TextUtils.isEmpty(url)) {
                return;
            }
            LogUtils.debug("---openWindow:" + url);
            Bundle bundle = new Bundle();
            // A relative path is resolved against the portal's http root. Example: news/1 becomes
            // that root followed by news/1.
            if (!url.startsWith("http")) {
                url = "http://m.portal.example/" + url;
            }
            bundle.putString("url", url);
            bundle.putInt("type", type);
            // The extras use the same url and type keys that onCreateView reads.
            Intent intent = new Intent(activity, DetailActivity.class);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }

        @JavascriptInterface
        public void closeWindow() {
            if (!fromPortal()) {
                return;
            }
            // Finishes the host activity, which closes the window this page lives in.
            activity.finish();
        }

        /**
         * Action bar type codes shared with setupActionBar; the main page uses the literal 0
         * instead.
         */
        class ActionBarType {
            public static final int DETAIL_PAGE = 1;
        }
    }

}
