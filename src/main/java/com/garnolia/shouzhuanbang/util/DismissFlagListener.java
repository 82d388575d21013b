/*
 * Dialog button listener that closes the dialog and then sets the controller's dismissed flag,
 * recording that the user closed it.
 */
package com.garnolia.shouzhuanbang.util;

import android.content.DialogInterface;

class DismissFlagListener implements DialogInterface.OnClickListener {
    final DialogController owner;

    DismissFlagListener(DialogController dialogController) {
        owner = dialogController;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.dismissed = true;
    }
}
