/*
 * Resolves the launch Intent from the package manager and builds that activity through a full
 * Robolectric lifecycle. It prints the title bar's state and the loaded page URL, then prints the
 * texts of an update dialog if one is showing.
 */
package com.garnolia.shouzhuanbang;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.garnolia.shouzhuanbang.dialog.UpdateDialog;
import com.garnolia.shouzhuanbang.fragment.Pages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app in Robolectric, its host here, from its manifest's launcher activity, and prints
 * what the screen shows. Not a test: run it with `mvn -B -q test -Dtest=AppLauncher`.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Needs the manifest to declare a launcher activity for this package.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class name comes from the manifest, so the launcher is not hard-coded here;
        // asSubclass fails at once if it is not an Activity.
        Class<? extends Activity> start = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives create, start, resume and visible, so the page is loaded before anything is
        // printed.
        Activity activity = Robolectric.buildActivity(start, launch).setup().get();
        System.out.println("started: " + start.getSimpleName());
        System.out.println("title bar: back " + shown(activity, R.id.actionbar_left) + ", title '"
                + Pages.text(activity, R.id.actionbar_title) + "', refresh " + shown(activity, R.id.actionbar_right));
        System.out.println("page: " + Pages.page(activity).loadedUrl());
        // Called before reading the latest dialog, which the update check started on launch may
        // create.
        Pages.awaitUpdateChecks();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a showing UpdateDialog is printed; a dismissed one or a dialog of any other type
        // counts as none.
        if (dialog instanceof UpdateDialog && dialog.isShowing()) {
            System.out.println("dialog: " + Pages.text(dialog, R.id.dialog_title) + " / " + Pages.text(dialog, R.id.dialog_content)
                    + " [" + Pages.text(dialog, R.id.dialog_left_bt) + "] [" + Pages.text(dialog, R.id.dialog_right_bt) + "]");
        } else {
            System.out.println("dialog: none (no newer version served)");
        }
    }

    private static String shown(Activity activity, int id) {
        // Only VISIBLE counts as shown; both INVISIBLE and GONE print hidden.
        return activity.findViewById(id).getVisibility() == View.VISIBLE ? "shown" : "hidden";
    }
}
