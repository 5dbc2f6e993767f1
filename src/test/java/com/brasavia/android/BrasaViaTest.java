/*
 * Robolectric tests of the reader's JavaScript interface against a LocalServer, which serves the
 * byte arrays in its files map by path. Each test builds a fresh reader and swaps in a Page that
 * records every loadUrl. A test then serves a zip of page folders, with or without a pages db,
 * calls downloadIssue or downloadPages, and drives the task to its end with finish. The tests
 * check the expanded files, the images rows, the page calls, the error path and the progress
 * display.
 */
package com.brasavia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.brasavia.android.translate.English;
import com.brasavia.android.translate.Translator;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrasaViaTest {

    /** The reader's page: records every URL and script the reader hands it. */
    public static class Page extends WebView {
        public final List<String> calls = new ArrayList<>();

        public Page(Context context) {
            super(context);
        }

        @Override
        public void loadUrl(String url) {
            calls.add(url);
            // Still loads the URL, so the shadow also records the last loaded URL.
            super.loadUrl(url);
        }

        public String all() {
            return String.join("\n", calls);
        }
    }

    BrasaVia reader;
    Page page;
    LocalServer server;
    File issue;

    @Before
    public void start() throws Exception {
        // setup runs onCreate, which loads startUrl into the original web view; the Page is
        // swapped in afterwards, so it records only what the test causes.
        reader = Robolectric.buildActivity(BrasaVia.class).setup().get();
        page = new Page(reader);
        reader.webView = page;
        server = new LocalServer();
        // Not created here; downloadIssue makes it from the zip path's parent.
        issue = new File(reader.getFilesDir(), "issue7");
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Lets the download run and hands its results to the main thread until the task has ended. */
    public static void finish(BrasaVia reader) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        AsyncTask<?, ?, ?> task = reader.downloadFile;
        long deadline = System.currentTimeMillis() + 10000;
        while (task.getStatus() != AsyncTask.Status.FINISHED && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static byte[] jpeg(int width, int height) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // An all-black image of the given size; the indexed rows report these sizes, as in LL
        // 40x30.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", bytes);
        return bytes.toByteArray();
    }

    /**
     * An empty pages db with only the images table, built in the cache folder and returned as
     * bytes for a zip entry.
     */
    byte[] pagesDb() throws Exception {
        File file = new File(reader.getCacheDir(), "made.db");
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE images (pageId INTEGER, type TEXT, base64image TEXT, sizeX INTEGER, sizeY INTEGER)");
        db.close();
        return Files.readAllBytes(file.toPath());
    }

    Map<String, byte[]> pageFolders(int... pages) throws Exception {
        // Insertion order is kept, so entries go into the zip in page order: three per page, pages
        // 1 and 2 giving six.
        Map<String, byte[]> entries = new LinkedHashMap<>();
        for (int p : pages) {
            entries.put("p" + p + "/p" + p + "low.jpg", jpeg(40, 30));
            entries.put("p" + p + "/p" + p + "graph.jpg", jpeg(20, 10));
            entries.put("p" + p + "/p" + p + "pagetext.pdf", "%PDF-1.4".getBytes());
        }
        return entries;
    }

    List<String> rows() {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(issue, "7_pages.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // Each row reads like "1 LG 20x10", sorted by page and then by type.
        Cursor c = db.rawQuery("SELECT pageId, type, sizeX, sizeY FROM images ORDER BY pageId, type", null);
        List<String> rows = new ArrayList<>();
        while (c.moveToNext()) {
            rows.add(c.getInt(0) + " " + c.getString(1) + " " + c.getInt(2) + "x" + c.getInt(3));
        }
        db.close();
        return rows;
    }

    void downloadIssue(Map<String, byte[]> zip) throws Exception {
        server.files.put("/7.zip", LocalServer.zip(zip));
        // No file names are given, and the lun is lun7.
        reader.downloadIssue(server.url("/7.zip"), new File(issue, "7_pagesZip.zip").getPath(), "", "lun7");
        finish(reader);
    }

    @Test
    public void startLoadsStartUrlInTheSettingsLanguage() {
        BrasaVia started = Robolectric.buildActivity(BrasaVia.class).setup().get();
        // The expected start URL and language come from default_params.
        assertEquals("http://localhost:8080/brasavia/index.html", shadowOf(started.webView).getLastLoadedUrl());
        assertEquals(English.class, Translator.getInstance().getClass());
        assertEquals(started.getFilesDir() + "/", started.localStorage);
    }

    @Test
    public void downloadIssueUnzipsIndexesAndConfirms() throws Exception {
        Map<String, byte[]> zip = pageFolders(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11);
        zip.put("7_pages.db", pagesDb());
        zip.put("gallery1.json", "[]".getBytes());
        downloadIssue(zip);

        assertFalse(new File(issue, "7_pagesZip.zip").exists());
        List<String> rows = rows();
        // Eleven pages with three files each give 33 rows; the pdf row is expected as LT 100x100.
        assertEquals(33, rows.size());
        assertEquals(List.of("1 LG 20x10", "1 LL 40x30", "1 LT 100x100", "2 LG 20x10", "2 LL 40x30", "2 LT 100x100"), rows.subList(0, 6));
        SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(issue, "7_pages.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // || is SQLite concatenation, so page 3 is matched against '%/p3/%'; any row outside its
        // own folder is counted.
        Cursor c = db.rawQuery("SELECT count(*) FROM images WHERE base64image NOT LIKE '%/p' || pageId || '/%'", null);
        c.moveToFirst();
        assertEquals("rows outside their page's folder", 0, c.getInt(0));
        db.close();
        assertTrue(page.all(), page.calls.contains("javascript:xc_msg_process_finished('lun7',true); xc_ajax_process_finished('lun7',true);"));
        assertTrue(page.all(), page.calls.contains("javascript:xc_pageNumbersInDb([1,2,3,4,5,6,7,8,9,10,11]);"));
        assertFalse(reader.haltJSConfirm);
    }

    @Test
    public void downloadPagesIndexesTheNamedPages() throws Exception {
        issue.mkdirs();
        // downloadPages neither creates the folder nor the db, so both are prepared here.
        Files.write(new File(issue, "7_pages.db").toPath(), pagesDb());
        server.files.put("/p34.zip", LocalServer.zip(pageFolders(3, 4)));
        // Each name pairs a folder with its page id; only pages 3 and 4 are expected to be
        // indexed.
        reader.downloadPages(server.url("/p34.zip"), new File(issue, "p34.zip").getPath(), "p3pageID3,p4pageID4", "lun7");
        finish(reader);

        assertEquals(List.of("3 LG 20x10", "3 LL 40x30", "3 LT 100x100", "4 LG 20x10", "4 LL 40x30", "4 LT 100x100"), rows());
        assertTrue(page.all(), page.calls.contains("javascript:xc_msg_process_finished('lun7',true); xc_ajax_process_finished('lun7',true);"));
    }

    @Test
    public void refusedDownloadReportsValidationErrorAndReloadsSettings() throws Exception {
        // The path is not served, so the download is refused: the page gets the validation check,
        // the settings URL and a false confirmation.
        reader.downloadIssue(server.url("/missing.zip"), new File(issue, "7_pagesZip.zip").getPath(), "", "lun7");
        finish(reader);

        assertTrue(page.all(), page.calls.contains("javascript: xc_validationErrorCheck('refused');"));
        assertTrue(page.all(), page.calls.contains("http://localhost:8080/brasavia/settings.html"));
        assertTrue(page.all(), page.calls.contains("javascript:xc_msg_process_finished('lun7',false); xc_ajax_process_finished('lun7',false);"));
    }

    @Test
    public void issueZipWithoutDbIndexesNothingAndReportsFailure() throws Exception {
        // Without a pages db, nothing is indexed, a failure is reported and no page numbers are
        // sent.
        downloadIssue(pageFolders(1));

        assertFalse(new File(issue, "7_pages.db").exists());
        assertTrue(page.all(), page.calls.contains("javascript:xc_msg_process_finished('lun7',false); xc_ajax_process_finished('lun7',false);"));
        assertFalse(page.all(), page.all().contains("xc_pageNumbersInDb"));
    }

    @Test
    public void issueProgressShowsPercentsThenHides() throws Exception {
        // The closed gate holds the download partway, so the progress can be checked before it
        // ends.
        server.gate = new CountDownLatch(1);
        Map<String, byte[]> zip = pageFolders(1);
        zip.put("7_pages.db", pagesDb());
        server.files.put("/7.zip", LocalServer.zip(zip));
        reader.downloadIssue(server.url("/7.zip"), new File(issue, "7_pagesZip.zip").getPath(), "", "lun7");

        shadowOf(Looper.getMainLooper()).idle();
        long deadline = System.currentTimeMillis() + 10000;
        // Integer percent of half the zip: 1000 bytes give 500*100/1000 = 50, while 1001 bytes
        // give 50000/1001 = 49, so the label shows "49%".
        int half = server.files.get("/7.zip").length / 2 * 100 / server.files.get("/7.zip").length;
        while (!(half + "%").contentEquals(reader.progressLabel.getText()) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertEquals(half + "%", reader.progressLabel.getText().toString());
        assertEquals(View.VISIBLE, reader.progressLabel.getVisibility());
        assertEquals(View.VISIBLE, reader.issueProgressBar.progressBarView.getVisibility());

        // Opening the gate lets the rest arrive; at the end the bar is expected at 100 and both
        // the bar and the label hidden.
        server.gate.countDown();
        finish(reader);
        assertEquals(100, reader.issueProgressBar.progressBarView.getProgress());
        assertEquals(View.GONE, reader.issueProgressBar.progressBarView.getVisibility());
        assertEquals(View.GONE, reader.progressLabel.getVisibility());
    }
}
