/*
 * Robolectric tests of both activities: the home page and title bar on launch, WebView settings,
 * the double back press, the progress bar, the load-error page with refresh, and the detail page's
 * back button. Pages opens activities and reads their page, view texts and loaded URL.
 */
package com.garnolia.shouzhuanbang;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.garnolia.shouzhuanbang.fragment.Pages;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Before
    public void setUp() {
        // Called before each test, and in BridgeTest between openWindow calls that must not count
        // as a quick repeat.
        Pages.nextClick();
    }

    @Test
    public void startShowsHomePageWithRefreshButton() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The type 0 home page shows the right-hand refresh button and hides the left-hand back
        // button.
        assertEquals("http://m.portal.example/", Pages.page(activity).loadedUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.actionbar_right).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.actionbar_left).getVisibility());
    }

    @Test
    public void pagesReadNoFilesAndLoadNoInsecureContent() {
        // Opens a page through Pages.open rather than MainActivity, so no update check is started.
        WebSettings settings = Pages.page(Pages.open("http://m.portal.example/", 0)).webView.getSettings();
        // File URLs may not read other files or other origins, and mixed http content must never
        // load on an https page.
        assertFalse(settings.getAllowFileAccessFromFileURLs());
        assertFalse(settings.getAllowUniversalAccessFromFileURLs());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, settings.getMixedContentMode());
    }

    @Test
    public void backOnceHintsAndTwiceExits() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The second press follows at once, inside the inherited interval, so it finishes the
        // activity.
        activity.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void progressHidesAtHundred() {
        DetailActivity activity = Pages.open("http://m.portal.example/", 0);
        WebView webView = Pages.page(activity).webView;
        ProgressBar progress = activity.findViewById(R.id.kg_progressbar);
        // Drives the chrome client directly; reaching 100 hides the bar, and a later lower value
        // shows it again with that progress.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, progress.getVisibility());
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(40, progress.getProgress());
    }

    @Test
    public void loadErrorShowsErrorPageAndRefreshLoadsFailedUrl() {
        DetailActivity activity = Pages.open("http://m.portal.example/", 0);
        Pages.Page page = Pages.page(activity);
        // Error -2 for /a switches the page to the bundled error asset, and the refresh button
        // must then reload /a rather than the asset.
        shadowOf(page.webView).getWebViewClient().onReceivedError(page.webView, -2, "offline", "http://m.portal.example/a");
        assertEquals("file:///android_asset/error_network.html", page.loadedUrl());
        activity.findViewById(R.id.actionbar_right).performClick();
        assertEquals("http://m.portal.example/a", page.loadedUrl());
    }

    @Test
    public void detailPageBackButtonCloses() {
        // Type 1 is the detail kind: its title reads 详情页 and its left button closes the activity.
        DetailActivity activity = Pages.open("http://m.portal.example/d", 1);
        assertEquals("http://m.portal.example/d", Pages.page(activity).loadedUrl());
        assertEquals("详情页", Pages.text(activity, R.id.actionbar_title));
        activity.findViewById(R.id.actionbar_left).performClick();
        assertTrue(activity.isFinishing());
    }
}
