/*
 * Button listener that dismisses its UpdateDialog, then asks the owning DialogController to start
 * the update. The dialog is therefore gone before that work begins.
 */
package com.garnolia.shouzhuanbang.util;

import android.view.View;

import com.garnolia.shouzhuanbang.dialog.UpdateDialog;

class DismissAndCallbackListener implements View.OnClickListener {
    final DialogController owner;
    private final UpdateDialog dialog;

    DismissAndCallbackListener(DialogController dialogController, UpdateDialog dialog) {
        owner = dialogController;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        owner.startUpdate();
    }
}
