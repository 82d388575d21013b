/*
 * Checks the detail page's share window and where each choice sends the content, with the Platform
 * stub turning a share into an ACTION_SEND intent for the client package. setUp clears the last
 * tap time, opens a type-1 detail page and hands the bridge the share data. The tests then click
 * the action bar's right button, pick a grid position and read the started intent, the toast and
 * the dialog state. install registers a package so the stub's isClientValid finds it; LoginTest
 * reuses it.
 */
package com.garnolia.shouzhuanbang.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.GridView;

import com.garnolia.shouzhuanbang.DetailActivity;
import com.garnolia.shouzhuanbang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private DetailActivity activity;

    @Before
    public void setUp() {
        // Clears the stored last tap so the first click of the test is not taken as a double tap.
        Pages.nextClick();
        activity = Pages.open("http://m.portal.example/d", 1);
        Pages.page(activity).bridge.setShareData("T", "C", "http://m.portal.example/a", "http://m.portal.example/a.png");
    }

    static void install(Activity activity, String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Only the package name is set; the stub's getPackageInfo lookup by name needs nothing
        // more.
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    private Dialog openShareWindow() {
        activity.findViewById(R.id.actionbar_right).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Clicks a grid position with no view and the position as row id, then drains the looper so
     * the share result reaches toast and dialog.
     */
    private static void choose(Dialog dialog, int position) {
        ((GridView) dialog.findViewById(R.id.share_gridview)).performItemClick(null, position, position);
        Pages.idle();
    }

    @Test
    public void shareButtonSharesToWeChat() {
        install(activity, "com.tencent.mm");
        Dialog dialog = openShareWindow();
        assertEquals("分享到", Pages.text(dialog, R.id.share_title));
        GridView grid = dialog.findViewById(R.id.share_gridview);
        // Five entries are expected; the other tests use position 0 for WeChat friends, 3 for the
        // QQ client and 4 for copying the link.
        assertEquals(5, grid.getAdapter().getCount());
        assertEquals("微信好友", grid.getAdapter().getItem(0));
        choose(dialog, 0);
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.tencent.mm", send.getPackage());
        assertEquals("T", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The stub joins text and URL with a newline: "C", "\n", then the URL.
        assertEquals("C\nhttp://m.portal.example/a", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void shareFailsWithoutClientAndQzoneGoesToQq() {
        // With no client installed, position 0 gets onError from the stub, so no activity starts
        // and a failure toast shows.
        choose(openShareWindow(), 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("分享失败"));
        install(activity, "com.tencent.mobileqq");
        // The earlier click would otherwise count as a double tap.
        Pages.nextClick();
        // Position 3 is expected to use the QQ package, the client the QZone and QQ stubs share.
        choose(openShareWindow(), 3);
        assertEquals("com.tencent.mobileqq", shadowOf(activity).getNextStartedActivity().getPackage());
    }

    @Test
    public void homePageShareWindowCopiesItsLinkAndCancelCloses() {
        // A type-0 page opens the window from script through openShareWindow instead of the action
        // bar, here with an empty image URL.
        DetailActivity home = Pages.open("http://m.portal.example/", 0);
        Pages.page(home).bridge.openShareWindow("T2", "C2", "http://m.portal.example/b", "");
        Pages.idle();
        choose(ShadowDialog.getLatestDialog(), 4);
        // Position 4 is expected to put the share URL on the clipboard.
        assertEquals("http://m.portal.example/b", BridgeTest.clipboard(home));
        // Opens a fresh window so the cancel button is tested on its own.
        Pages.page(home).bridge.openShareWindow("T2", "C2", "http://m.portal.example/b", "");
        Pages.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.negativeButton).performClick();
        assertFalse(dialog.isShowing());
    }
}
