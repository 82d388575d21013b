/*
 * Share dialog with a title, a grid of five share targets and a cancel button. onCreate inflates
 * the layout and finds the cancel button, so setCancelListener, setTitle and setItemClickListener
 * work only once the dialog has been created, for example after show. shareLabels and shareIcons
 * are parallel arrays: index i in one matches index i in the other, and the grid reads both by
 * position.
 */
package com.garnolia.shouzhuanbang.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.garnolia.shouzhuanbang.R;

/**
 * describe :分享对话框
 */
public class ShareDialog extends Dialog {

    private Button cancelButton;
    private Context context;
    /**
     * This order fixes the position that the item click listener receives. Example: 0 is WeChat
     * friends and 4 is copy, and shareIcons must list its drawables in the same order.
     */
    public static final String[] shareLabels = new String[]{"微信好友", "微信朋友圈", "QQ好友", "QQ空间", "复制"};
    public static final int[] shareIcons = new int[]{R.drawable.wszs_share_wechat,
            R.drawable.wszs_share_wechatmoments, R.drawable.wszs_share_qq, R.drawable.wszs_share_qzone,
            R.drawable.wszs_share_copy};

    public ShareDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qx_view_sharedialog_layout);
        cancelButton = (Button) findViewById(R.id.negativeButton);
    }

    /**
     * Writes into the layout's own title view instead of the window title.
     */
    @Override
    public void setTitle(CharSequence title) {
        ((TextView) findViewById(R.id.share_title)).setText(title);
    }

    /**
     * 设置取消按钮的回调监听事件
     */
    public void setCancelListener(View.OnClickListener cancelListener) {
        cancelButton.setOnClickListener(cancelListener);
    }

    /**
     * 设置分享子项的点击事件
     */
    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        GridView gridView = (GridView) findViewById(R.id.share_gridview);
        // A new adapter is built on each call, so calling this again just replaces the old one.
        gridView.setAdapter(new ShareItemAdapter(context, shareLabels, shareIcons));
        gridView.setOnItemClickListener(listener);
    }

}
