/*
 * Base fragment that keeps its host activity in a public field and can show a yes/no dialog
 * offering to install WeChat; the yes button is handled by WeChatInstallListener.
 */
package com.garnolia.shouzhuanbang.base;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

public class BaseFragment extends Fragment {
    public Activity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored so helper listeners in other classes can reach the host through the fragment.
        this.activity = activity;
    }

    /**
     * 安装微信提示
     */
    protected void showInstallWeChatDialog() {
        new AlertDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage("您未安装微信，是否到市场安装微信")
                .setPositiveButton("是", new WeChatInstallListener(this))
                .setNegativeButton("否", null)
                .create()
                .show();
    }
}
