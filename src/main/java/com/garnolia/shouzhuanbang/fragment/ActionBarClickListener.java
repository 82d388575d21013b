/*
 * Click handler for the detail page's action bar. The left button finishes the host activity, and
 * the right one opens the share window with the fragment's current shareData. A click that comes
 * too soon after the last one is dropped.
 */
package com.garnolia.shouzhuanbang.fragment;

import android.view.View;

import com.garnolia.shouzhuanbang.R;
import com.garnolia.shouzhuanbang.util.ShareWindowManager;
import com.garnolia.shouzhuanbang.util.UserAgentProvider;

class ActionBarClickListener implements View.OnClickListener {
    final WebViewFragment fragment;

    ActionBarClickListener(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (UserAgentProvider.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.actionbar_left:
                fragment.activity.finish();
                break;
            case R.id.actionbar_right:
                // shareData holds whatever the page last set through the bridge. Before that it is
                // the empty ShareInfo made in onCreate.
                ShareWindowManager.getInstance(fragment.activity).show(fragment.shareData);
                break;
        }
    }
}
