/*
 * Tests a page's JavaScript bridge and WebView clients: title and refresh, opening and closing
 * windows, copying text, link handling, alert and confirm, and downloads. Tests call page.bridge
 * directly, and Pages.idle runs the work the bridge posts to the main thread before results are
 * checked. The bridge acts only while the current page is on the portal or the error asset, so
 * each test starts from the portal home page.
 */
package com.garnolia.shouzhuanbang.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garnolia.shouzhuanbang.DetailActivity;
import com.garnolia.shouzhuanbang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    private DetailActivity activity;
    private Pages.Page page;

    @Before
    public void setUp() {
        // Lets the first openWindow in a test pass the quick-repeat check.
        Pages.nextClick();
        activity = Pages.open("http://m.portal.example/", 0);
        page = Pages.page(activity);
    }

    @Test
    public void setTitleAndRefresh() {
        page.bridge.setTitle("任务");
        // Loads another page first, so the test shows that refresh goes back to the page's
        // starting URL rather than reloading the current one.
        page.webView.loadUrl("http://m.portal.example/other");
        page.bridge.refresh();
        Pages.idle();
        assertEquals("任务", Pages.text(activity, R.id.actionbar_title));
        assertEquals("http://m.portal.example/", page.loadedUrl());
    }

    @Test
    public void openWindowPrefixesRelativeUrlAndKeepsType() {
        page.bridge.openWindow("task/1");
        Intent first = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), first.getComponent().getClassName());
        assertEquals("http://m.portal.example/task/1", first.getStringExtra("url"));
        assertEquals(1, first.getIntExtra("type", -1));
        // Resets the click time so the second call is not dropped as a quick repeat.
        Pages.nextClick();
        page.bridge.openWindow("http://m.portal.example/b", 0);
        Intent second = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://m.portal.example/b", second.getStringExtra("url"));
        assertEquals(0, second.getIntExtra("type", -1));
    }

    @Test
    public void openWindowDropsEmptyUrlAndQuickRepeat() {
        // An empty url starts nothing.
        page.bridge.openWindow("");
        assertNull(shadowOf(activity).getNextStartedActivity());
        Pages.nextClick();
        page.bridge.openWindow("a");
        // Called right after a, so it is dropped as a quick repeat and only a's Intent is queued.
        page.bridge.openWindow("b");
        assertEquals("http://m.portal.example/a", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void closeWindowClosesPage() {
        page.bridge.closeWindow();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void onlyPortalAndErrorPagesReachBridge() {
        WebViewClient client = shadowOf(page.webView).getWebViewClient();
        // A page start on another host turns the following bridge calls into no-ops: no Intent, no
        // dialog and no finish.
        client.onPageStarted(page.webView, "http://other.example/", null);
        page.bridge.openWindow("task/1");
        page.bridge.copyText("abc");
        page.bridge.closeWindow();
        Pages.idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());
        // After an error the bundled error page loads; its start lets the bridge act again, and
        // refresh reloads the failed URL /a.
        client.onReceivedError(page.webView, -2, "offline", "http://m.portal.example/a");
        client.onPageStarted(page.webView, page.loadedUrl(), null);
        page.bridge.refresh();
        Pages.idle();
        assertEquals("http://m.portal.example/a", page.loadedUrl());
    }

    @Test
    public void copyTextCopiesAndShowsTip() {
        page.bridge.copyText("abc");
        Pages.idle();
        assertEquals("abc", clipboard(activity));
        // The one-argument copyText shows the default tip 复制成功, and the two-argument form shows
        // the tip it is given.
        assertEquals("复制成功", Pages.text(ShadowDialog.getLatestDialog(), android.R.id.message));
        page.bridge.copyText("xyz", "已复制");
        Pages.idle();
        assertEquals("已复制", Pages.text(ShadowDialog.getLatestDialog(), android.R.id.message));
    }

    @Test
    public void linksDialOpenQqOrLoadAndLocalFilesAreBlocked() {
        WebViewClient client = shadowOf(page.webView).getWebViewClient();
        // tel: links open the dialer with the dashes removed, so 400-1-2 becomes tel:40012.
        client.shouldOverrideUrlLoading(page.webView, "tel:400-1-2");
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:40012", dial.getDataString());
        // mqqwpa links are handed to the system as ACTION_VIEW.
        client.shouldOverrideUrlLoading(page.webView, "mqqwpa://im/chat?uin=1");
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        // checkActivities(true) makes startActivity fail when no activity resolves; each link
        // below is still reported as handled.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(page.webView, "mqqwpa://im/chat?uin=1"));
        assertTrue(client.shouldOverrideUrlLoading(page.webView, "tel:400"));
        // Local file URLs other than the bundled asset are blocked, and the loaded URL stays the
        // home page.
        assertTrue(client.shouldOverrideUrlLoading(page.webView, "file:///data/x"));
        assertEquals("http://m.portal.example/", page.loadedUrl());
        // The bundled error asset is a file URL that is allowed to load.
        client.shouldOverrideUrlLoading(page.webView, "file:///android_asset/error_network.html");
        assertEquals("file:///android_asset/error_network.html", page.loadedUrl());
        // Portal http links load in the same WebView.
        client.shouldOverrideUrlLoading(page.webView, "http://m.portal.example/c");
        assertEquals("http://m.portal.example/c", page.loadedUrl());
    }

    @Test
    public void alertToastsAndConfirmAnswersPage() {
        WebView view = page.webView;
        // An alert is shown as a toast of its message.
        shadowOf(view).getWebChromeClient().onJsAlert(view, "", "hi", new JsResult(null));
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
        // confirmed gets a no-op receiver so its result can be read; cancelled is checked through
        // the shadow's wasCancelled.
        JsResult confirmed = new JsResult(r -> { });
        JsResult cancelled = new JsResult(null);
        // button1 is the positive button and button2 the negative button of the confirm dialog.
        answer(view, confirmed, android.R.id.button1);
        answer(view, cancelled, android.R.id.button2);
        assertTrue(confirmed.getResult());
        assertFalse(shadowOf(confirmed).wasCancelled());
        assertTrue(shadowOf(cancelled).wasCancelled());
    }

    private static void answer(WebView view, JsResult result, int button) {
        // Each call opens a new confirm dialog; the latest one is clicked and the main looper
        // idled so the answer reaches the JsResult.
        shadowOf(view).getWebChromeClient().onJsConfirm(view, "", "ok?", result);
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        Pages.idle();
    }

    @Test
    public void downloadIsHandedToSystem() {
        // A WebView download is passed to the system as an ACTION_VIEW Intent for its URL instead
        // of being fetched in the app.
        shadowOf(page.webView).getDownloadListener().onDownloadStart("http://m.portal.example/f.apk", "", "", "", 1);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://m.portal.example/f.apk", view.getDataString());
    }

    static String clipboard(Activity activity) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the text of the first item of the primary clip, so a clip must have been set.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }
}
