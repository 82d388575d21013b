/*
 * Handles the confirm dialog being cancelled without a button press, cancelling the JsResult so
 * the script waiting on confirm() resumes with false.
 */
package com.garnolia.shouzhuanbang.webkit;

import android.content.DialogInterface;
import android.webkit.JsResult;

class CancelListener implements DialogInterface.OnCancelListener {

    private final JsResult result;
    final KaiGeChromeClient chromeClient;

    CancelListener(KaiGeChromeClient chromeClient, JsResult result) {
        this.chromeClient = chromeClient;

        this.result = result;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        result.cancel();
    }

}
