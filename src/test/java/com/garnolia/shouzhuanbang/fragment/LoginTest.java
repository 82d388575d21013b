/*
 * Checks WeChat and QQ sign-in through the page bridge against the stubbed ShareSDK platforms.
 * Each test opens a DetailActivity on the portal root with type 0, seeds the platform's account
 * with signIn where needed, and calls the bridge's login method. It then drains the main looper
 * before reading the toast and the WebView's last loaded URL. A client counts as installed only
 * after ShareTest.install registers its package, and the stub answers sign-in from PlatformDb, so
 * that seeding decides between success and cancel. The last two tests drive the WeChat callback
 * activity and the install prompt directly.
 */
package com.garnolia.shouzhuanbang.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Message;

import com.garnolia.shouzhuanbang.DetailActivity;
import com.garnolia.shouzhuanbang.MainActivity;
import com.garnolia.shouzhuanbang.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private DetailActivity activity;
    private Pages.Page page;

    @Before
    public void setUp() {
        activity = Pages.open("http://m.portal.example/", 0);
        page = Pages.page(activity);
    }

    /**
     * Seeds the two keys that the stub's PlatformDb reads as user ID and nickname; they live in
     * SharedPreferences named after the platform, so the platform instance the page builds later
     * sees them.
     */
    private static void signIn(PlatformDb db) {
        db.put("userID", "u1");
        db.put("nickname", "小明");
    }

    @Test
    public void wechatLoginLoadsLoginUrl() {
        ShareTest.install(activity, "com.tencent.mm");
        signIn(new Wechat(activity).getDb());
        page.bridge.wechat_login();
        // Runs whatever the login left queued on the main looper, so the toast and the loaded URL
        // exist before the asserts.
        Pages.idle();
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // The nickname 小明 appears as its UTF-8 bytes percent-encoded, three bytes per character:
        // %E5%B0%8F%E6%98%8E.
        assertEquals("http://m.portal.example/login?type=Wechat&uid=u1&name=%E5%B0%8F%E6%98%8E", page.loadedUrl());
    }

    @Test
    public void qqLoginLoadsLoginUrl() {
        ShareTest.install(activity, "com.tencent.mobileqq");
        signIn(new QQ(activity).getDb());
        page.bridge.qq_login();
        Pages.idle();
        assertEquals("http://m.portal.example/login?type=QQ&uid=u1&name=%E5%B0%8F%E6%98%8E", page.loadedUrl());
    }

    @Test
    public void loginFailsWithoutClientAndCancelsWithoutAccount() {
        // No client package is installed yet, so the stub's authorize reports onError; only the
        // start of the toast is checked.
        page.bridge.wechat_login();
        Pages.idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("登录失败"));
        ShareTest.install(activity, "com.tencent.mm");
        // The client is present now but no account is seeded, so getUserId is null and the stub
        // reports onCancel; the WebView must keep the URL it opened with.
        page.bridge.wechat_login();
        Pages.idle();
        assertEquals("取消登录", ShadowToast.getTextOfLatestToast());
        assertEquals("http://m.portal.example/", page.loadedUrl());
    }

    @Test
    public void weChatCallbackShowsExtInfoOrReturnsToApp() {
        // Fakes a WeChat show request through the plain extras the stub handler reads; its ext
        // info is expected back as a toast.
        Intent show = new Intent().putExtra(WechatHandlerActivity.EXTRA_REQUEST, WechatHandlerActivity.REQUEST_SHOW_MESSAGE)
                .putExtra(WechatHandlerActivity.EXTRA_EXT_INFO, "hello");
        Robolectric.buildActivity(WXEntryActivity.class, show).setup();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        Intent get = new Intent().putExtra(WechatHandlerActivity.EXTRA_REQUEST, WechatHandlerActivity.REQUEST_GET_MESSAGE);
        // A get request is expected to start MainActivity, read from the entry activity's shadow.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, get).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void installWeChatPromptOpensMarket() {
        WebViewFragment fragment = (WebViewFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // Sends message 4 straight to the fragment's handler; the test expects it to raise the
        // install-WeChat dialog.
        fragment.handleMessage(Message.obtain(null, 4));
        assertEquals("您未安装微信，是否到市场安装微信", Pages.text(ShadowDialog.getLatestDialog(), android.R.id.message));
        // button1 is the dialog's positive button; clicking it should start a market intent for
        // the WeChat package.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        Pages.idle();
        assertEquals("market://details?id=com.tencent.mm", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
