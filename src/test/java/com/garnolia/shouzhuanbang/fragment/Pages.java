package com.garnolia.shouzhuanbang.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.garnolia.shouzhuanbang.DetailActivity;
import com.garnolia.shouzhuanbang.R;
import com.garnolia.shouzhuanbang.util.UserAgentProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Test helper: opens pages and reaches what the page's scripts and the engine reach. */
public class Pages {
    public static DetailActivity open(String url, int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class);
        intent.putExtra("url", url).putExtra("type", type);
        // setup() takes the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    public static Page page(Activity activity) {
        // Runs queued work first, so the WebView and its bridge are looked up only after setup has
        // finished with them.
        idle();
        return new Page(activity);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the update checks that pages started, and lets their answers reach the screen. */
    public static void awaitUpdateChecks() throws InterruptedException {
        // Only threads alive at this moment are joined, so a check started afterwards is not
        // waited for.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getSimpleName().equals("LoadThread")) {
                thread.join();
            }
        }
        idle();
    }

    /** Forgets the last tap, so that the next one is not taken as a double tap. */
    public static void nextClick() {
        // Zero makes the gap to any current clock large, so the next tap counts as a single tap.
        ReflectionHelpers.setStaticField(UserAgentProvider.class, "lastClickTime", 0L);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    public static class Page {
        public final android.webkit.WebView webView;
        final WebViewFragment.JsBridge bridge;

        Page(Activity activity) {
            webView = activity.findViewById(R.id.web_container);
            // Looked up by the name the page's scripts use; if nothing was added under "szb",
            // bridge is null.
            bridge = (WebViewFragment.JsBridge) shadowOf(webView).getJavascriptInterface("szb");
            // the engine starts the page that the app loaded
            shadowOf(webView).getWebViewClient().onPageStarted(webView, loadedUrl(), null);
        }

        public String loadedUrl() {
            return shadowOf(webView).getLastLoadedUrl();
        }
    }
}
