/*
 * Click handler for the main page's action bar. Its right button reloads the fragment's web view,
 * and a click that comes too soon after the last one is ignored.
 */
package com.garnolia.shouzhuanbang.fragment;

import android.view.View;

import com.garnolia.shouzhuanbang.R;
import com.garnolia.shouzhuanbang.util.UserAgentProvider;

class RefreshClickListener implements View.OnClickListener {
    final WebViewFragment fragment;

    RefreshClickListener(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (UserAgentProvider.isFastClick()) {
            return;
        }
        // The right button is the only id handled, because the main page's bar shows no left
        // button.
        switch (v.getId()) {
            case R.id.actionbar_right:
                fragment.reload();
                break;
        }
    }
}
