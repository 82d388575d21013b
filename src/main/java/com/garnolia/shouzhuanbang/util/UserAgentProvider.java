/*
 * Builds the WebView user agent by appending an app token and the version name to the system
 * default. It also offers a global, time-based check for dropping repeated clicks.
 */
package com.garnolia.shouzhuanbang.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.webkit.WebSettings;

/**
 * describe :WebView的UserAgent，以及防止重复点击
 */
public class UserAgentProvider {
    private static final long FAST_CLICK_INTERVAL = 500;

    private static long lastClickTime;

    /**
     * 默认UserAgent后加上本应用的标识和版本，供门户页面识别
     */
    public static String getUserAgent(Context context) {
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        return WebSettings.getDefaultUserAgent(context) + " shouzhuanbang/" + version;
    }

    /**
     * 距上一次点击不到FAST_CLICK_INTERVAL毫秒时返回true
     */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        // Every call records its time, fast or not. Calls at 0, 300 and 700 ms after a long pause
        // give false, true, true, since each later gap is under 500.
        boolean fast = now - lastClickTime < FAST_CLICK_INTERVAL;
        lastClickTime = now;
        return fast;
    }
}
