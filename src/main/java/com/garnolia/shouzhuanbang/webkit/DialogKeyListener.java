/*
 * Key listener on the onJsConfirm dialog: it logs each key event and returns true, which consumes
 * every key, so the Back key cannot cancel the dialog.
 */
package com.garnolia.shouzhuanbang.webkit;

import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;

class DialogKeyListener implements DialogInterface.OnKeyListener {

    final KaiGeChromeClient chromeClient;

    DialogKeyListener(KaiGeChromeClient chromeClient) {
        this.chromeClient = chromeClient;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        Log.v("onJsConfirm", "keyCode==" + keyCode + "event=" + event);
        return true;
    }

}
