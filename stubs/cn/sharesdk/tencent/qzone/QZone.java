// Stand-in for ShareSDK's QZone platform (see cn.sharesdk.framework.Platform); its client is com.tencent.mobileqq.
package cn.sharesdk.tencent.qzone;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {
    public QZone(Context context) {
        super(context, "QZone", "com.tencent.mobileqq");
    }
}
