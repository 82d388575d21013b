/*
 * Checks for a newer version and installs it. start hands a main-looper handler to a LoadThread,
 * and handleMessage takes a what 1 message carrying a VersionInfo, compares its versionCode with
 * the installed one and offers an UpdateDialog. startUpdate shows a progress dialog with a cancel
 * button while a background thread streams the APK into the app's external files dir. On success
 * the main thread opens the package installer. On IOException the partial file is deleted and a
 * one-button failure notice replaces the progress dialog.
 */
package com.garnolia.shouzhuanbang.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.garnolia.shouzhuanbang.R;
import com.garnolia.shouzhuanbang.dialog.UpdateDialog;
import com.garnolia.shouzhuanbang.model.VersionInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * describe :检查更新：读取版本信息，有新版本时弹出更新对话框，下载并安装新版本
 */
public class DialogController implements Handler.Callback {
    private final Activity activity;
    /**
     * Bound to the main looper, so messages and runnables posted from worker threads run on the UI
     * thread; this object is its callback.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), this);
    private VersionInfo version;
    Dialog dialog;
    /**
     * Written on the main thread and read by the download thread between chunks, hence volatile.
     */
    volatile boolean dismissed;

    public DialogController(Activity activity) {
        this.activity = activity;
    }

    public void start() {
        new LoadThread(this, handler).start();
    }

    String getUpdateUrl() {
        return "http://m.portal.example/update.json";
    }

    @Override
    public boolean handleMessage(Message message) {
        // The && skips the cast for any other what, such as a what 0 with no object, so nothing is
        // shown. An equal version also shows nothing: with installed 1 and served 1, 1 > 1 is
        // false.
        if (message.what == 1 && ((VersionInfo) message.obj).versionCode > installedVersionCode()) {
            // Kept for download, which reads its apkUrl on the worker thread.
            version = (VersionInfo) message.obj;
            UpdateDialog update = showDialog("发现新版本 " + version.versionName, version.notes, "以后再说");
            update.setLeftListener(new DialogDismissListener(this, update));
            update.setRightText("立即更新");
            update.setRightListener(new DismissAndCallbackListener(this, update));
        }
        // Returns true for every message, marking it handled.
        return true;
    }

    private int installedVersionCode() {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package is not found, MAX_VALUE makes the comparison in
            // handleMessage false, so no update is offered.
            return Integer.MAX_VALUE;
        }
    }

    private UpdateDialog showDialog(String title, String content, String leftText) {
        UpdateDialog update = new UpdateDialog(activity, R.style.DialogTheme);
        update.show();
        update.setTitle(title);
        update.setContent(content);
        update.setLeftText(leftText);
        return update;
    }

    /**
     * 下载新版本的安装包，完成后打开安装界面；下载中点取消则停止下载
     */
    void startUpdate() {
        // Reset so that a cancel from an earlier download does not stop this one.
        dismissed = false;
        ProgressDialog progress = new ProgressDialog(activity);
        progress.setMessage("正在下载新版本…");
        // Back presses and outside taps do not close it, so the cancel button is the way to stop
        // the download.
        progress.setCancelable(false);
        progress.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DismissFlagListener(this));
        progress.show();
        dialog = progress;
        // Always the same file name, and FileOutputStream truncates it, so each download
        // overwrites the previous one.
        final File file = new File(activity.getExternalFilesDir(null), "update.apk");
        new Thread() {
            @Override
            public void run() {
                try {
                    // false means the download was cancelled; then neither the installer nor a
                    // failure notice follows.
                    if (download(file)) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                install(file);
                            }
                        });
                    }
                } catch (final IOException e) {
                    // The partial file is removed on the worker thread, and the notice is posted
                    // because it must be shown on the main thread.
                    file.delete();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showDownloadFailed(e);
                        }
                    });
                }
            }
        }.start();
    }

    private boolean download(File file) throws IOException {
        // Both streams close when the try block exits, including the early return on cancel.
        try (InputStream in = new URL(version.apkUrl).openStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                // Checked before writing each chunk of up to 8192 bytes, so a cancel takes effect
                // at the next completed read and that chunk is discarded.
                if (dismissed) {
                    // Closed before deleting so the file has no open stream when it is removed;
                    // the later close by try-with-resources does nothing more.
                    out.close();
                    file.delete();
                    return false;
                }
                out.write(buffer, 0, n);
            }
        }
        return true;
    }

    private void install(File file) {
        // Closes the progress dialog; this runs from a runnable posted to the main thread.
        dialog.dismiss();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Uri.fromFile gives a file URI, and the package-archive MIME type routes the Intent to
        // the installer.
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    private void showDownloadFailed(IOException e) {
        dialog.dismiss();
        UpdateDialog notice = showDialog("下载失败", "新版本下载失败，请稍后重试（" + e.getMessage() + "）", "确定");
        // A one-button notice: only the left button remains, and its listener closes it.
        notice.hideRightButton();
        notice.setLeftListener(new DismissClickListener(this));
        // The notice becomes the current dialog in place of the dismissed progress dialog.
        dialog = notice;
    }
}
