/*
 * Shares a ShareInfo to a ShareSDK Platform, or signs in through one. ResultListener reports the
 * outcome as a Message with what 0, 1 or 2, arg1 naming the platform and a res text in its data
 * Bundle. For share, that Message goes to a new main-looper handler that toasts res; for
 * authorize, it goes to the caller's handler. getLoginUrl builds a portal login URL from the
 * account stored in a platform's PlatformDb.
 */
package com.garnolia.shouzhuanbang.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.garnolia.shouzhuanbang.model.ShareInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * describe :分享与第三方登录
 */
public class ShareHelper {
    /**
     * Values put into Message.arg1 by ResultListener and accepted as which by getLoginUrl.
     */
    public static final int PLATFORM_WECHAT = 0;
    public static final int PLATFORM_QQ = 1;

    /**
     * 分享到platform，结果在主线程中toast
     */
    public static void share(final Context context, Platform platform, ShareInfo shareInfo) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(shareInfo.title);
        params.setText(shareInfo.content);
        params.setUrl(shareInfo.url);
        params.setImageUrl(shareInfo.imageUrl);
        // A new main-looper handler on each call, so the toast runs on the UI thread whatever
        // thread the SDK reports on.
        Handler toastHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                ToastHelper.show(context, message.getData().getString("res"));
                return true;
            }
        });
        // The action word forms the texts, for example 分享成功 on completion or 取消分享 on cancel.
        platform.setPlatformActionListener(new ResultListener(toastHandler, "分享"));
        platform.share(params);
    }

    /**
     * 用platform登录，结果发给handler：0 成功(arg1 为平台)，1 取消，2 失败；res 为提示文字
     */
    public static void authorize(Activity activity, Platform platform, Handler handler) {
        // The caller's handler gets the message described above; for example, a cancelled login
        // arrives as what 1 with res 取消登录.
        platform.setPlatformActionListener(new ResultListener(handler, "登录"));
        platform.authorize();
    }

    /**
     * 带上已登录账号的id和名字的门户登录地址
     */
    public static String getLoginUrl(Context context, int which) {
        // Any which other than PLATFORM_QQ, including unknown values, selects Wechat.
        Platform platform = which == PLATFORM_QQ ? new QQ(context) : new Wechat(context);
        PlatformDb db = platform.getDb();
        try {
            // uid and name are URL-encoded as UTF-8; the type parameter is the platform name as
            // returned by the SDK and is not encoded.
            return "http://m.portal.example/login?type=" + platform.getName()
                    + "&uid=" + URLEncoder.encode(db.getUserId(), "UTF-8")
                    + "&name=" + URLEncoder.encode(db.getUserName(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    private static class ResultListener implements PlatformActionListener {
        private final Handler handler;
        private final String action;

        ResultListener(Handler handler, String action) {
            this.handler = handler;
            this.action = action;
        }

        private void send(int what, Platform platform, String res) {
            Message message = handler.obtainMessage(what);
            // Any platform that is not a QQ instance reports PLATFORM_WECHAT.
            message.arg1 = platform instanceof QQ ? PLATFORM_QQ : PLATFORM_WECHAT;
            Bundle data = new Bundle();
            data.putString("res", res);
            message.setData(data);
            handler.sendMessage(message);
        }

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
            send(0, platform, this.action + "成功");
        }

        @Override
        public void onCancel(Platform platform, int action) {
            send(1, platform, "取消" + this.action);
        }

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            // The throwable's message follows the colon, for example 登录失败：<message>.
            send(2, platform, this.action + "失败：" + throwable.getMessage());
        }
    }
}
