/*
 * Background thread that waits three seconds, parses version info from the controller's update url
 * and sends the result to the given handler. On success the message has what 1 and the VersionInfo
 * as obj. If the wait is interrupted or parsing throws IOException, the message is still sent,
 * with what 0 and no obj.
 */
package com.garnolia.shouzhuanbang.util;

import android.os.Handler;
import android.os.Message;

import com.garnolia.shouzhuanbang.model.VersionInfo;

import java.io.IOException;

class LoadThread extends Thread {
    final DialogController owner;
    private final Handler handler;

    LoadThread(DialogController dialogController, Handler handler) {
        owner = dialogController;
        this.handler = handler;
    }

    @Override
    public void run() {
        Message message = new Message();
        try {
            // The delay runs on this thread, so the UI thread is not held while waiting.
            Thread.sleep(3000);
            VersionInfo version = VersionInfo.parse(owner.getUpdateUrl());
            message.what = 1;
            message.obj = version;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Sent outside the try, so both checked failures still send a reply to the handler.
        handler.sendMessage(message);
    }
}
