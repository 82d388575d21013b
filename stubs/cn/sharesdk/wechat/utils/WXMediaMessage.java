// Stand-in for the WeChat SDK's message (see WechatHandlerActivity).
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public Object mediaObject;

    public WXMediaMessage(Object mediaObject) {
        this.mediaObject = mediaObject;
    }
}
