/*
 * Activity that the ShareSDK WeChat handler base calls when WeChat sends a request back to this
 * app. A get-message request relaunches the app through its launcher intent. A show-message
 * request carrying app extension data shows that data's extInfo in a short toast.
 */
package com.garnolia.shouzhuanbang.wxapi;

import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity {

    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
        // 从微信程序处理发送过来信息的地方
        // 从微信程序返回
        Intent iLaunchMyself = getPackageManager()
                .getLaunchIntentForPackage(getPackageName());
        startActivity(iLaunchMyself);
    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        // 从微信程序返回后要显示的状态信息
        if (msg != null && msg.mediaObject != null
                && (msg.mediaObject instanceof WXAppExtendObject)) {
            Toast.makeText(this, ((WXAppExtendObject) msg.mediaObject).extInfo,
                    Toast.LENGTH_SHORT).show();
        }
    }
}
