// Stand-in for ShareSDK's WechatMoments platform (see cn.sharesdk.framework.Platform); its client is com.tencent.mm.
package cn.sharesdk.wechat.moments;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
    public WechatMoments(Context context) {
        super(context, "WechatMoments", "com.tencent.mm");
    }
}
