/*
 * Shows a ShareDialog for one ShareInfo and acts on the item chosen. Positions 0 to 3 create a
 * Wechat, WechatMoments, QQ or QZone platform and pass it to ShareHelper.share, and any other
 * position copies the share URL and toasts. getInstance builds a new manager on each call, so the
 * dialog and ShareInfo it holds belong to that one show.
 */
package com.garnolia.shouzhuanbang.util;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.garnolia.shouzhuanbang.R;
import com.garnolia.shouzhuanbang.dialog.ShareDialog;
import com.garnolia.shouzhuanbang.model.ShareInfo;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * describe :分享窗口，按ShareDialog.shareLabels的顺序分享到各平台或复制链接
 */
public class ShareWindowManager implements View.OnClickListener, AdapterView.OnItemClickListener {
    private final Activity activity;
    /**
     * Set by show; onClick and onItemClick need show to have run first.
     */
    private ShareDialog dialog;
    private ShareInfo shareInfo;

    private ShareWindowManager(Activity activity) {
        this.activity = activity;
    }

    public static ShareWindowManager getInstance(Activity activity) {
        return new ShareWindowManager(activity);
    }

    public void show(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
        dialog = new ShareDialog(activity, R.style.DialogTheme);
        dialog.show();
        dialog.setTitle("分享到");
        // This manager is both the cancel listener, which only dismisses, and the item listener.
        dialog.setCancelListener(this);
        dialog.setItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dismissed before acting, for the copy item too.
        dialog.dismiss();
        Platform platform;
        switch (position) {
            case 0:
                platform = new Wechat(activity);
                break;
            case 1:
                platform = new WechatMoments(activity);
                break;
            case 2:
                platform = new QQ(activity);
                break;
            case 3:
                platform = new QZone(activity);
                break;
            // Any position past 3 copies the link; the cases must follow the order of the labels
            // ShareDialog shows.
            default:
                TipDialogHelper.copy(activity, shareInfo.url);
                ToastHelper.show(activity, "复制成功");
                return;
        }
        ShareHelper.share(activity, platform, shareInfo);
    }
}
