/*
 * Runnable that opens the app market details page for the package id in its URI, starting it from
 * the activity held by the listener's fragment.
 */
package com.garnolia.shouzhuanbang.base;

import android.content.Intent;
import android.net.Uri;

/**
 * describe :到应用市场打开微信的页面
 */
class InstallWeChatTask implements Runnable {
    final WeChatInstallListener listener;

    InstallWeChatTask(WeChatInstallListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.tencent.mm"));
        listener.fragment.activity.startActivity(intent);
    }
}
