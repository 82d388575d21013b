// Stand-in for ShareSDK's WeChat callback activity; the SDK can't be had here. It reads WeChat's
// request from the Intent's plain extras: EXTRA_REQUEST (REQUEST_GET_MESSAGE or REQUEST_SHOW_MESSAGE)
// and EXTRA_EXT_INFO, hands it on as a WXMediaMessage holding a WXAppExtendObject, then finishes.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {
    public static final String EXTRA_REQUEST = "request";
    public static final String EXTRA_EXT_INFO = "extInfo";
    public static final String REQUEST_GET_MESSAGE = "getMessage";
    public static final String REQUEST_SHOW_MESSAGE = "showMessage";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAppExtendObject extendObject = new WXAppExtendObject();
        extendObject.extInfo = getIntent().getStringExtra(EXTRA_EXT_INFO);
        WXMediaMessage message = new WXMediaMessage(extendObject);
        String request = getIntent().getStringExtra(EXTRA_REQUEST);
        if (REQUEST_GET_MESSAGE.equals(request)) {
            onGetMessageFromWXReq(message);
        } else if (REQUEST_SHOW_MESSAGE.equals(request)) {
            onShowMessageFromWXReq(message);
        }
        finish();
    }

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
