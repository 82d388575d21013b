/*
 * Button listener that only dismisses the UpdateDialog it was built with; it keeps the
 * DialogController reference but never reads it.
 */
package com.garnolia.shouzhuanbang.util;

import android.view.View;

import com.garnolia.shouzhuanbang.dialog.UpdateDialog;

class DialogDismissListener implements View.OnClickListener {
    final DialogController owner;
    private final UpdateDialog dialog;

    DialogDismissListener(DialogController dialogController, UpdateDialog dialog) {
        owner = dialogController;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
