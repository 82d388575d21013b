/*
 * Tests the update flow against a local HttpServer that answers by request path from the served
 * map and returns 404 for any path not in it. Each test either launches MainActivity to run the
 * real check, or uses offerUpdate to feed handleMessage a parsed VersionInfo. It then clicks
 * dialog buttons and uses waitFor to wait on the background download.
 */
package com.garnolia.shouzhuanbang;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.garnolia.shouzhuanbang.dialog.UpdateDialog;
import com.garnolia.shouzhuanbang.fragment.Pages;
import com.garnolia.shouzhuanbang.model.VersionInfo;
import com.garnolia.shouzhuanbang.util.DialogController;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

/** The portal is served from a local server, reached through the JVM's standard proxy settings. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private static final String UPDATE_URL = "http://m.portal.example/update.json";
    /**
     * Maps request path to response body; a path not present here gets a 404.
     */
    private final Map<String, byte[]> served = new HashMap<>();
    /**
     * Counted down by the cancel test or by tearDown to let a held APK response finish.
     */
    private final CountDownLatch apkHeldBack = new CountDownLatch(1);
    /**
     * When set, /app.apk sends its body once and blocks on apkHeldBack before sending it again, so
     * the download can be caught mid-stream.
     */
    private boolean holdApk;
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Runs before the proxy properties change, so update checks left over from an earlier test
        // do not reach this test's server.
        Pages.awaitUpdateChecks();
        // Port 0 lets the system pick a free port, which is read back for the proxy property.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = served.get(exchange.getRequestURI().getPath());
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            // A length of 0 selects chunked encoding, so the body can be sent in parts of unknown
            // total length.
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
                // Flushing pushes the first copy to the client before blocking, so the app writes
                // data to disk while the rest is held back.
                out.flush();
                if (holdApk && exchange.getRequestURI().getPath().equals("/app.apk")) {
                    apkHeldBack.await();
                    out.write(body);
                }
            } catch (InterruptedException e) {
                // An HttpHandler may only throw IOException, so the interruption is wrapped.
                throw new IOException(e);
            }
        });
        server.start();
        // Through a proxy the request line carries the full URL; getPath reduces it to a path such
        // as /update.json that matches the served keys.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        // The tests rely on version 2 being newer than the installed app and on version 1 not
        // being newer.
        serveVersion(2);
    }

    @After
    public void tearDown() {
        // Releases any handler thread still blocked on the latch before the server stops.
        apkHeldBack.countDown();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    private void serveVersion(int code) {
        // For example, code 2 gives versionName 1.2, with the same apkUrl for every version.
        served.put("/update.json", ("{\"versionCode\": " + code + ", \"versionName\": \"1." + code
                + "\", \"notes\": \"修复问题\", \"apkUrl\": \"http://m.portal.example/app.apk\"}").getBytes());
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls every 20 ms for up to 10 s and idles the main looper each round so that posted
        // install or notice runnables run; assertTrue fails on timeout.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            Pages.idle();
        }
    }

    /** Shows the update dialog on a page, as the check does when the served version is newer. */
    private DetailActivity offerUpdate() throws IOException {
        DetailActivity activity = Pages.open("http://m.portal.example/", 0);
        // Parses the served file on the test thread and delivers it as a what 1 message, without
        // the LoadThread that start would use.
        new DialogController(activity).handleMessage(Message.obtain(null, 1, VersionInfo.parse(UPDATE_URL)));
        return activity;
    }

    private static void click(int id) {
        // Clicks a view in the most recently created dialog, then idles so any posted work runs.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        Pages.idle();
    }

    @Test
    public void startShowsNewerVersionAndLaterCloses() throws Exception {
        // setup runs onCreate, which starts the real background check against the served version
        // 2.
        Robolectric.buildActivity(MainActivity.class).setup();
        Pages.awaitUpdateChecks();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UpdateDialog);
        assertEquals("修复问题", Pages.text(dialog, R.id.dialog_content));
        click(R.id.dialog_left_bt);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void updateNowDownloadsAndOpensInstaller() throws Exception {
        // Three bytes are enough to compare the written file with what was served.
        served.put("/app.apk", new byte[]{1, 2, 3});
        DetailActivity activity = offerUpdate();
        click(R.id.dialog_right_bt);
        File apk = new File(activity.getExternalFilesDir(null), "update.apk");
        Intent[] installer = new Intent[1];
        // The array lets the lambda keep the Intent it polled, because getNextStartedActivity
        // removes it from the queue.
        waitFor(() -> (installer[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals("application/vnd.android.package-archive", installer[0].getType());
        // The installer Intent must point at the same update.apk the download wrote.
        assertEquals(apk.getPath(), installer[0].getData().getPath());
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void cancelStopsDownload() throws Exception {
        holdApk = true;
        // 10000 zero bytes are sent once before the hold, so the file has data while the
        // connection stays open.
        served.put("/app.apk", new byte[10000]);
        DetailActivity activity = offerUpdate();
        click(R.id.dialog_right_bt);
        File apk = new File(activity.getExternalFilesDir(null), "update.apk");
        // Waits until a chunk is on disk so the cancel lands mid-download; the progress dialog is
        // an AlertDialog, whose negative button is clicked next.
        waitFor(() -> apk.length() > 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Pages.idle();
        // Releasing the second copy lets the blocked read return; download then sees dismissed,
        // closes and deletes the file, and returns false, so no installer starts.
        apkHeldBack.countDown();
        waitFor(() -> !apk.exists());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void failedDownloadShowsOneButtonNotice() throws Exception {
        // No /app.apk is served, so the download gets a 404 and fails with an IOException.
        offerUpdate();
        click(R.id.dialog_right_bt);
        // The failure notice is another UpdateDialog, which becomes the latest dialog once shown.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, notice.findViewById(R.id.dialog_right_bt).getVisibility());
        click(R.id.dialog_left_bt);
        assertFalse(notice.isShowing());
    }

    @Test
    public void sameVersionMalformedFileOrNoServerShowNothing() throws Exception {
        // Version 1 is not newer, so handleMessage shows nothing.
        serveVersion(1);
        DetailActivity activity = Pages.open("http://m.portal.example/", 0);
        DialogController controller = new DialogController(activity);
        controller.handleMessage(Message.obtain(null, 1, VersionInfo.parse(UPDATE_URL)));
        // Not JSON, so parse wraps the JSONException in an IOException.
        served.put("/update.json", "<html>".getBytes());
        assertThrows(IOException.class, () -> VersionInfo.parse(UPDATE_URL));
        // A message other than what 1, with no object, also shows nothing, because the cast is
        // skipped.
        controller.handleMessage(Message.obtain(null, 0));
        // No dialog of any kind was created during this test.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
