/*
 * Button listener that dismisses whichever dialog the owning DialogController holds at click time,
 * not one fixed when the listener was built.
 */
package com.garnolia.shouzhuanbang.util;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final DialogController owner;

    DismissClickListener(DialogController dialogController) {
        this.owner = dialogController;
    }

    @Override
    public void onClick(View v) {
        owner.dialog.dismiss();
    }
}
