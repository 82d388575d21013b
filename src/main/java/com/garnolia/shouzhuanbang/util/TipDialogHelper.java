/*
 * Copies text to the system clipboard as an unlabelled plain-text clip. show also opens an
 * AlertDialog with the given tip and one confirm button that just closes it.
 */
package com.garnolia.shouzhuanbang.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.app.AlertDialog;

/**
 * describe :复制文字到剪贴板，并弹出提示
 */
public class TipDialogHelper {
    public static void show(Activity activity, String text, String tip) {
        copy(activity, text);
        new AlertDialog.Builder(activity).setMessage(tip).setPositiveButton("确定", null).show();
    }

    public static void copy(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }
}
