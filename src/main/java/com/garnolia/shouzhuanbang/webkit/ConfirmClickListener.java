/*
 * Positive-button handler for the confirm dialog that KaiGeChromeClient.onJsConfirm shows;
 * confirming the JsResult makes the page's waiting confirm() call return true.
 */
package com.garnolia.shouzhuanbang.webkit;

import android.content.DialogInterface;
import android.webkit.JsResult;

class ConfirmClickListener implements android.content.DialogInterface.OnClickListener {


    private final JsResult result;
    final KaiGeChromeClient chromeClient;

    ConfirmClickListener(KaiGeChromeClient chromeClient, JsResult result) {
        this.chromeClient = chromeClient;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        result.confirm();
    }
}
