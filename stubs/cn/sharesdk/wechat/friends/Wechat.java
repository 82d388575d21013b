// Stand-in for ShareSDK's Wechat platform (see cn.sharesdk.framework.Platform); its client is com.tencent.mm.
package cn.sharesdk.wechat.friends;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public Wechat(Context context) {
        super(context, "Wechat", "com.tencent.mm");
    }
}
