// Stand-in for the WeChat SDK's app-extend object (see WechatHandlerActivity).
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject {
    public String extInfo;
}
