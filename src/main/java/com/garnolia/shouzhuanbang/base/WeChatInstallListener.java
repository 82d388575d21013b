/*
 * Handles the yes button of the install-WeChat dialog by posting an InstallWeChatTask to a new
 * Handler. Because the click arrives on the main thread, the task runs there once the click
 * returns.
 */
package com.garnolia.shouzhuanbang.base;

import android.content.DialogInterface;
import android.os.Handler;

class WeChatInstallListener implements DialogInterface.OnClickListener {
    final BaseFragment fragment;

    WeChatInstallListener(BaseFragment baseFragment) {
        fragment = baseFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Handler handler = new Handler();
        handler.post(new InstallWeChatTask(this));
    }
}
