/*
 * Adds a hidden full-width View, as tall as the system status bar, at the top of the activity's
 * decor view. Callers set its colour and show or hide it to tint the status bar area.
 */
package com.garnolia.shouzhuanbang.util;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * describe :在透明状态栏下放一个状态栏高度的View，用来给状态栏着色
 */
public class StatusBarHelper {
    private final View tintView;

    public StatusBarHelper(Activity activity) {
        Resources resources = activity.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        // If the system dimension is not found, the height is 0 and the view takes no space.
        int height = id > 0 ? resources.getDimensionPixelSize(id) : 0;
        tintView = new View(activity);
        tintView.setVisibility(View.GONE);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // FrameLayout.LayoutParams with Gravity.TOP pins the view to the top edge of the decor
        // view.
        decor.addView(tintView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
    }

    public void setTintEnabled(boolean enabled) {
        tintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setTintColor(int color) {
        tintView.setBackgroundColor(color);
    }
}
