/*
 * Base activity that makes the status bar translucent and tinted, then hosts a WebViewFragment in
 * the content area. A subclass calls showPage with a Bundle that carries url and type. showPage
 * records the activity, styles the status bar and swaps the fragment in. onResume and onPause pass
 * the stored activity to an outside call.
 */
package com.garnolia.shouzhuanbang.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.garnolia.shouzhuanbang.R;
import com.garnolia.shouzhuanbang.fragment.WebViewFragment;
import com.garnolia.shouzhuanbang.util.StatusBarHelper;

/**
 * describe :Activity的基础，用来设置状态栏
 */
public class BaseActivity extends AppCompatActivity {
    protected Activity activity;

    protected long lastBackTime = 0;

    protected long backExitInterval = 2000;

    @Override
    protected void onResume() {
        super.onResume();
        com.b.a.b.b(activity);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.b.a.b.a(activity);
    }

    /**
     * 设置透明状态栏，背景可进去
     */
    @TargetApi(19)
    protected void setStatusBarTranslucent(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Only this one flag is set or cleared; OR and AND-NOT leave every other window flag as it
        // was.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // Changed flags take effect only once the attributes are written back to the window.
        win.setAttributes(winParams);
    }


    protected void setStatusBar(Activity activity) {
        // The translucent status flag exists only from API 19 (KitKat), so older devices skip it
        // and get only the tint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setStatusBarTranslucent(true);
        }
        StatusBarHelper statusBar = new StatusBarHelper(activity);
        statusBar.setTintEnabled(true);
        statusBar.setTintColor(activity.getResources().getColor(R.color.titlebar_bg));
    }

    /**
     * 设置状态栏并展示arguments(url, type)指定的页面
     */
    protected void showPage(Bundle arguments) {
        // The activity field is set only here, so it stays null until a subclass calls showPage.
        activity = this;
        setStatusBar(this);
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(arguments);
        // Replacing the content root means the fragment's layout fills the whole activity, with no
        // layout file of its own.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }
}
