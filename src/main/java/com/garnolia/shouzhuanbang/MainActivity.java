/*
 * Launch screen that opens the portal home page as a type 0 page through showPage and starts an
 * update check. It finishes only on a second back press made soon after the first.
 */
package com.garnolia.shouzhuanbang;

import android.os.Bundle;

import com.garnolia.shouzhuanbang.base.BaseActivity;
import com.garnolia.shouzhuanbang.util.DialogController;
import com.garnolia.shouzhuanbang.util.ToastHelper;

/**
 * describe :启动页，展示门户首页并检查更新
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = new Bundle();
        arguments.putString("url", "http://m.portal.example/");
        arguments.putInt("type", 0);
        showPage(arguments);
        new DialogController(this).start();
    }

    @Override
    public void onBackPressed() {
        long now = System.currentTimeMillis();
        // lastBackTime and backExitInterval are inherited. A press within that interval of the
        // last recorded press finishes the activity. Otherwise the press time is recorded and a
        // hint is toasted.
        if (now - lastBackTime < backExitInterval) {
            finish();
        } else {
            lastBackTime = now;
            ToastHelper.show(this, "再按一次退出程序");
        }
    }
}
