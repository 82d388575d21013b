/*
 * Turns logging off when the app process starts and keeps the running Application in a static
 * field.
 */
package com.garnolia.shouzhuanbang.base;

import android.app.Application;

import com.garnolia.shouzhuanbang.util.LogUtils;

/**
 * describe :应用启动入口
 */
public class AppContext extends Application {

    private static AppContext instance;

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.enabled = false;
        instance = this;

    }
}
