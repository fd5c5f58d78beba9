/*
 * Exercises downloads end to end under Robolectric. A page's WebView download listener is fired
 * with a URL from a local HttpServer, the confirm dialog starts the download, and tests wait until
 * the file's length and the download_mission row's downloaded column both equal the body size. The
 * static files server is created lazily by serveFile, gets one context per file name, and is
 * stopped in tearDown along with the page server. The downloads list is reached through
 * BrowserMenuTest.tapMenuItem, and its rows are driven by click and by long-press menus picked by
 * position. Some tests reach private DownloadTaskManager fields by reflection.
 */
package com.sydarix.businesslogicproject.browser.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.sydarix.businesslogicproject.browser.AppLauncher;
import com.sydarix.businesslogicproject.browser.R;
import com.sydarix.businesslogicproject.browser.bean.DownloadMissionInfo;
import com.sydarix.businesslogicproject.browser.dao.DownloadMissionDao;
import com.sydarix.businesslogicproject.browser.dao.DownloadTaskManager;
import com.sydarix.businesslogicproject.browser.db.DatabaseHelper;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** J6: a page's download lands as a file and a row, and the downloads list opens, renames and deletes it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class DownloadsTest {
    /**
     * Shared by serveFile and serveWhole within a test; null means not started, and stopFiles
     * resets it so the next test starts a new server.
     */
    private static HttpServer files;
    private Activity activity;
    private BrowserFragment browser;

    /** Serves body at /name on 127.0.0.1 (honouring "Range: bytes=N-"); returns its URL. */
    static String serveFile(String name, byte[] body) throws IOException {
        return serveFile(name, body, null);
    }

    /** As above; with gate set, the first half is sent and the rest waits until gate opens. */
    static String serveFile(String name, byte[] body, CountDownLatch gate) throws IOException {
        // Started on first use only; later calls just add contexts.
        if (files == null) {
            // Port 0 lets the system choose a free port, and backlog 0 takes the system default.
            files = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            files.start();
        }
        // Each name needs its own context; registering an existing path again is refused by
        // HttpServer, which is why serveWhole removes it first.
        files.createContext("/" + name, exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            // Every non-digit is stripped, so the expected open form "bytes=20000-" gives 20000;
            // no header means the whole body.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            // 200 for a full body and 206 for a resumed one; the length is what remains, e.g.
            // 50000 - 20000 = 30000.
            exchange.sendResponseHeaders(from == 0 ? 200 : 206, body.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
                // Without a gate, half is the full length, so one write sends everything from from
                // onward; with a gate and 200000 bytes, half is 100000.
                int half = gate == null ? body.length : body.length / 2;
                out.write(body, from, half - from);
                out.flush();
                if (gate != null) {
                    // Waits at most 20 s; if that runs out, the rest is sent anyway.
                    gate.await(20, TimeUnit.SECONDS);
                    out.write(body, half, body.length - half);
                }
            } catch (InterruptedException e) {
                // Wrapped because the handler may only throw IOException.
                throw new IOException(e);
            }
        });
        return "http://127.0.0.1:" + files.getAddress().getPort() + "/" + name;
    }

    /** Serves body at /name with 200 whatever the Range; with drop, the first answer breaks off halfway. */
    private static String serveWhole(String name, byte[] body, boolean drop) throws IOException {
        // Called first so that the server exists and the URL is built; the handler it registered
        // is then replaced.
        String url = serveFile(name, body);
        // Kept in an array so the handler can clear it; only the first request is cut.
        boolean[] cut = { drop };
        files.removeContext("/" + name);
        files.createContext("/" + name, exchange -> {
            // Always 200 with the full length, whatever Range asks, so a resuming client gets the
            // body from byte 0.
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            // When cut, only half is written (50000 of 100000) before the exception, so the client
            // sees fewer bytes than the declared length.
            out.write(body, 0, cut[0] ? body.length / 2 : body.length);
            out.flush();
            if (cut[0]) {
                // Cleared before throwing so that the retry gets the whole body.
                cut[0] = false;
                throw new IOException("connection dropped");
            }
            out.close();
        });
        return url;
    }

    static void stopFiles() {
        if (files != null) {
            // Stops without waiting for open exchanges.
            files.stop(0);
            files = null;
        }
    }

    @Before
    public void setUp() throws Exception {
        // the device's storage, which the downloads page shows as a gauge
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 400, 400);
        // Launched after the storage stats are registered, so the downloads page can read them.
        browser = AppLauncher.launchPage(AppLauncher.startPageServer() + "first.html");
        activity = browser.getActivity();
    }

    @After
    public void tearDown() {
        AppLauncher.stopPortal();
        stopFiles();
    }

    /**
     * Deterministic content, with each byte the low 8 bits of i*31+seed; seed 1 gives 1, 32, 63,
     * and so on. Different seeds make files tell apart.
     */
    private static byte[] bytes(int n, int seed) {
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++) {
            b[i] = (byte) (i * 31 + seed);
        }
        return b;
    }

    /** The page offers url for download; the confirm dialog names the file and its tap starts it. */
    private void downloadFromPage(String url, String name, long size) throws Exception {
        WebView page = (WebView) browser.webViews.get(0);
        // Fires the page's download listener directly; the content disposition carries the file
        // name that the dialog is expected to show.
        shadowOf(page).getDownloadListener().onDownloadStart(url, "test", "attachment; filename=\"" + name + "\"",
                "application/octet-stream", size);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertEquals(name, ((EditText) confirm.findViewById(R.id.file_name)).getText().toString());
        // The enter button starts the download and closes the dialog.
        confirm.findViewById(R.id.enter).performClick();
        assertFalse(confirm.isShowing());
    }

    private DownloadMissionInfo row(String name) {
        // Scans all stored missions and returns the first with this name, or null.
        for (DownloadMissionInfo d : DownloadMissionDao.getInstance(activity).getAll()) {
            if (name.equals(d.getName())) {
                return d;
            }
        }
        return null;
    }

    private void waitForFile(String name, long size) throws Exception {
        // Done only when the row exists, the file on disk has the full size and the stored
        // downloaded count agrees, so a file written but not recorded, or recorded but short,
        // keeps waiting.
        AppLauncher.settle(activity, 200, () -> {
            DownloadMissionInfo d = row(name);
            return d != null && new File(d.getPath()).length() == size && DatabaseUtils.longForQuery(
                    DatabaseHelper.getInstance(activity), "select downloaded from download_mission where id=" + d.getId(),
                    null) == size;
        });
    }

    /** Downloads name from url in full, then cuts the file to keep bytes, as a broken-off download leaves it. */
    private File downloadAndCut(String url, String name, byte[] body, int keep) throws Exception {
        downloadFromPage(url, name, body.length);
        waitForFile(name, body.length);
        File file = new File(row(name).getPath());
        // Shortens the finished file in place, e.g. from 50000 to 20000 bytes, while its row
        // stays.
        try (RandomAccessFile cut = new RandomAccessFile(file, "rw")) {
            cut.setLength(keep);
        }
        return file;
    }

    /** The downloads list, which the menu's download item opens on the home's second page. */
    private ViewGroup openList() throws Exception {
        // The menu's download item switches the home to the list.
        BrowserMenuTest.tapMenuItem(activity, browser, R.id.download);
        AppLauncher.settle(activity, 300, () -> true);
        ViewGroup list = activity.findViewById(R.id.download_list);
        // isShown needs the list and all its ancestors to be visible.
        assertTrue(list.isShown());
        return list;
    }

    private static View listRow(ViewGroup list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // contentEquals compares the CharSequence directly; the first match is returned, and
            // null lets tests check that a row was removed.
            if (name.contentEquals(((TextView) row.findViewById(R.id.name)).getText())) {
                return row;
            }
        }
        return null;
    }

    /** Long-presses the row and picks a menu item; returns the menu's labels. */
    private List<String> pick(View row, int position) throws Exception {
        row.performLongClick();
        // The long-press menu is the latest popup window recorded for the application.
        ListView menu = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.listview);
        // Labels are read before the click, since the click may dismiss the popup.
        String[] labels = new String[menu.getAdapter().getCount()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = menu.getAdapter().getItem(i).toString();
        }
        // Clicks by position with no view, passing the position as the id as well.
        menu.performItemClick(null, position, position);
        AppLauncher.idle(50);
        return Arrays.asList(labels);
    }

    @Test
    public void openedListHidesTheHomePageIndex() throws Exception {
        openList();
        // Opening the list must hide the home page index image.
        assertFalse(activity.findViewById(R.id.imageView_index).isShown());
    }

    @Test
    public void listOpensWhenTheStorageReportsNoSize() throws Exception {
        // Replaces setUp's stats with zero sizes for the same path; the test only needs openList
        // to succeed.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 0, 0, 0);
        openList();
    }

    @Test
    public void pageDownloadLandsIsListedOpenedRenamedAndDeletedWithItsFile() throws Exception {
        byte[] body = bytes(200_000, 1);
        // The gate holds back the second half, keeping the download running so that its
        // notification can be seen.
        CountDownLatch gate = new CountDownLatch(1);
        downloadFromPage(serveFile("data.bin", body, gate), "data.bin", body.length);
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits until exactly one notification is posted.
        AppLauncher.settle(activity, 0, () -> shadowOf(notifications).size() == 1);
        Notification progress = shadowOf(notifications).getAllNotifications().get(0);
        // The ticker text is a fixed prefix followed by the file name.
        assertEquals("浏览器正在下载data.bin", progress.tickerText.toString());
        // It stays ongoing while the download runs.
        assertTrue((progress.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // Lets the server send the rest of the body.
        gate.countDown();
        waitForFile("data.bin", body.length);
        File file = new File(row("data.bin").getPath());
        assertArrayEquals(body, Files.readAllBytes(file.toPath()));
        // The notification must be removed once the download finishes.
        AppLauncher.settle(activity, 0, () -> shadowOf(notifications).size() == 0);

        ViewGroup list = openList();
        View item = listRow(list, "data.bin");
        assertNotNull(item);
        // Clears earlier intents so that the next one is the row click's.
        shadowOf(activity).clearNextStartedActivities();
        item.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The view intent points at the downloaded file's path.
        assertEquals(file.getPath(), open.getData().getPath());

        // rename: an empty name is refused, a new one moves the file and the row
        assertEquals(Arrays.asList("重命名", "删除"), pick(item, 0));
        // The first pick chose rename, the first of the two labels.
        Dialog rename = ShadowDialog.getLatestDialog();
        EditText input = rename.findViewById(R.id.et_input);
        assertEquals("data.bin", input.getText().toString());
        input.setText("");
        rename.findViewById(R.id.btn_right).performClick();
        // An empty name is refused with a toast; the dialog stays open and the file is untouched.
        assertEquals("不能为空!", ShadowToast.getTextOfLatestToast());
        assertTrue(rename.isShowing());
        assertTrue(file.exists());
        input.setText("renamed.bin");
        rename.findViewById(R.id.btn_right).performClick();
        // Lets the rename take effect before the checks.
        AppLauncher.idle(50);
        assertFalse(rename.isShowing());
        File renamed = new File(file.getParentFile(), "renamed.bin");
        assertFalse(file.exists());
        assertArrayEquals(body, Files.readAllBytes(renamed.toPath()));
        // The stored row's path follows the new name, and the visible row's text is updated in
        // place.
        assertEquals(renamed.getPath(), row("renamed.bin").getPath());
        assertEquals("renamed.bin", ((TextView) item.findViewById(R.id.name)).getText().toString());

        // delete with the box checked removes row, list entry and file
        pick(item, 1);
        // The second pick chose delete.
        Dialog delete = ShadowDialog.getLatestDialog();
        ((CheckBox) delete.findViewById(R.id.cb_check)).setChecked(true);
        // With the box checked, confirming removes the row, the list entry and the file.
        delete.findViewById(R.id.btn_right).performClick();
        assertFalse(delete.isShowing());
        assertEquals(null, row("renamed.bin"));
        assertEquals(null, listRow(list, "renamed.bin"));
        assertFalse(renamed.exists());
    }

    @Test
    public void droppedConnectionIsRetriedNotTakenAsFinished() throws Exception {
        byte[] body = bytes(100_000, 3);
        // The first response breaks off at 50000 of 100000 bytes; the file must still end
        // complete, so the short answer must not be recorded as finished.
        downloadFromPage(serveWhole("drop.bin", body, true), "drop.bin", body.length);
        waitForFile("drop.bin", body.length);
        assertArrayEquals(body, Files.readAllBytes(new File(row("drop.bin").getPath()).toPath()));
    }

    @Test
    public void resumeFromAServerThatIgnoresRangeWritesTheFileAfresh() throws Exception {
        byte[] body = bytes(50_000, 9);
        // 20000 of 50000 bytes are kept; the server ignores Range and sends the whole body, so the
        // file must equal the body rather than the kept part plus a full copy.
        File file = downloadAndCut(serveWhole("whole.bin", body, false), "whole.bin", body, 20_000);
        // Position 2 is the third menu item, the re-download entry shown in the last test.
        pick(listRow(openList(), "whole.bin"), 2);
        waitForFile("whole.bin", body.length);
        assertArrayEquals(body, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void taskOfAStoredMissionOutlivesAGarbageCollection() {
        // A mission with only an id and a name, not stored through a page download.
        DownloadMissionInfo mission = new DownloadMissionInfo();
        mission.setId(300);
        mission.setName("big.bin");
        DownloadTaskManager.getInstance(activity).download(activity, mission, null, false);
        // getTask must still find the task after the collection request, so the manager has to
        // keep it reachable.
        System.gc();
        assertNotNull(DownloadTaskManager.getInstance(activity).getTask(300));
    }

    @Test
    public void renameToAnotherFilesNameKeepsBothFilesAndTheRow() throws Exception {
        byte[] body = bytes(30_000, 3);
        downloadFromPage(serveFile("mine.bin", body), "mine.bin", body.length);
        waitForFile("mine.bin", body.length);
        File file = new File(row("mine.bin").getPath());
        File other = new File(file.getParentFile(), "other.bin");
        // A different 10-byte file already sits under the target name.
        Files.write(other.toPath(), bytes(10, 5));
        pick(listRow(openList(), "mine.bin"), 0);
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.et_input)).setText("other.bin");
        rename.findViewById(R.id.btn_right).performClick();
        // Renaming onto an existing name fails with a toast, and both files and the stored path
        // stay as they were.
        assertEquals("重命名失败", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(body, Files.readAllBytes(file.toPath()));
        assertArrayEquals(bytes(10, 5), Files.readAllBytes(other.toPath()));
        assertEquals(file.getPath(), row("mine.bin").getPath());
    }

    @Test
    public void restartOfARowWithoutATaskAsksAndDownloadsAgain() throws Exception {
        byte[] body = bytes(40_000, 9);
        File file = downloadAndCut(serveFile("lost.bin", body), "lost.bin", body, 10_000);
        View item = listRow(openList(), "lost.bin");
        // the row's task is gone while its row is still listed
        Field tasks = DownloadTaskManager.class.getDeclaredField("tasks");
        tasks.setAccessible(true);
        ((Map<?, ?>) tasks.get(DownloadTaskManager.getInstance(activity))).clear();
        // Re-downloading a row with no task asks for confirmation again.
        pick(item, 2);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.enter).performClick();
        // The partial lost.bin still exists, so the new download is expected under the suffixed
        // name.
        File again = new File(file.getParentFile(), "lost(1).bin");
        // Waits until the new file holds all 40000 bytes.
        AppLauncher.settle(activity, 200, () -> again.length() == body.length);
        assertArrayEquals(body, Files.readAllBytes(again.toPath()));
        // the stored mission is downloaded again under its own row
        assertEquals(1, DatabaseUtils.longForQuery(DatabaseHelper.getInstance(activity),
                "select count(*) from download_mission", null));
    }

    @Test
    public void interruptedDownloadResumesAndDeleteUncheckedKeepsTheFile() throws Exception {
        byte[] body = bytes(50_000, 7);
        File file = downloadAndCut(serveFile("part.bin", body), "part.bin", body, 20_000);
        // as after a restart: the list's row is built from the stored mission alone
        Field manager = DownloadTaskManager.class.getDeclaredField("instance");
        manager.setAccessible(true);
        manager.set(null, null);

        ViewGroup list = openList();
        View item = listRow(list, "part.bin");
        // A row with an unfinished file offers three items, and position 2 resumes it.
        assertEquals(Arrays.asList("重命名", "删除", "重新下载"), pick(item, 2));
        // The server honours Range here, so the resume receives the remaining 30000 bytes and the
        // file grows to 50000.
        AppLauncher.settle(activity, 200, () -> file.length() == body.length);
        assertArrayEquals(body, Files.readAllBytes(file.toPath()));

        pick(item, 1);
        Dialog delete = ShadowDialog.getLatestDialog();
        // The box is left unchecked, so the row and list entry go but the file stays.
        delete.findViewById(R.id.btn_right).performClick();
        assertEquals(null, row("part.bin"));
        assertEquals(null, listRow(list, "part.bin"));
        assertTrue("the file stays", file.exists());
    }
}
