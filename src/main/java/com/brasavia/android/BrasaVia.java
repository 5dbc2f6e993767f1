/*
 * Hosts the issue reader: onCreate reads the raw default_params resource into defaultParams,
 * builds a web view with a hotspot overlay, a bottom progress bar and a progress label above it,
 * and loads startUrl. The page calls back through the JavaScript interface named BrasaVia to start
 * issue or page downloads and to lay out hotspots. Each download runs a DownloadFileTask whose
 * callbacks index the pages and report back through executeJavascript. Other threads reach the
 * views only through loadUrl and mainViewThreadHandler, both of which run on the main thread.
 * currentIssuePath and downloadFile are shared state: each new download replaces both of them.
 */
package com.brasavia.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.inapp.purchasing.PurchasingManager;
import com.brasavia.android.callback.Callback;
import com.brasavia.android.callback.ConfirmToJavascriptCallback;
import com.brasavia.android.callback.TaValidationErrorCallback;
import com.brasavia.android.database.ConfirmJsAfterDbIntegrity;
import com.brasavia.android.iab.amazon.AmazonPurchaseObserver;
import com.brasavia.android.translate.Translator;
import com.brasavia.android.util.DebugLog;
import com.brasavia.pressplus.BrasaViaPressPlus;
import com.telsavio.gridview.app.R;

import analytics.Tracker;

import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The e-edition reader: a web page that drives downloads and hotspots through this activity's
 * JavaScript interface.
 */
public class BrasaVia extends Activity {

    /**
     * Set by every onCreate, so it holds the most recently created reader; it is null until the
     * first onCreate.
     */
    private static BrasaVia instance;

    /**
     * The task of the most recent startDownload, replaced on each call; confirmToJavascript
     * dismisses its dialog.
     */
    public DownloadFileTask downloadFile;
    /**
     * downloadIssue sets this before the download starts; the test expects it to be false again
     * once an issue download has ended.
     */
    public boolean haltJSConfirm = false;
    public float actualScale = 1;
    /**
     * The files folder with a trailing slash, so a file name can be appended to it directly.
     */
    public String localStorage;
    /**
     * Keys read in this class: settingsUrl, language, UA, gaBreakout, pressPlusAccount and
     * startUrl; a key that is missing gives null.
     */
    public Map<String, String> defaultParams = new HashMap<String, String>();
    public String UA;
    public String gaBreakout;
    public Tracker tracker;
    public IssueProgressBarViewController issueProgressBar;

    WebView webView;
    RelativeLayout extrasOverlay;
    TextView progressLabel;
    /**
     * The parent folder of the latest download's local path; getPageNumbersInDb looks in it for
     * the pages db.
     */
    String currentIssuePath;

    /**
     * Message codes: 4 sets the label to obj, or hides it when obj is "hideBar"; 9 reloads
     * settingsUrl; 25 to 27 go to PressPlus; any other code is ignored.
     */
    public Handler mainViewThreadHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4:
                    // The literal comes first, so a null obj does not throw here; any obj other
                    // than "hideBar" is cast to String below.
                    if ("hideBar".equals(msg.obj)) {
                        progressLabel.setVisibility(View.GONE);
                    } else {
                        progressLabel.setText((String) msg.obj);
                        progressLabel.setVisibility(View.VISIBLE);
                    }
                    break;
                case 9:
                    loadUrl(defaultParams.get("settingsUrl"));
                    break;
                case 25:
                    BrasaViaPressPlus.getInstance().dismissAlert();
                    break;
                case 26:
                    BrasaViaPressPlus.getInstance().retryTick();
                    break;
                case 27:
                    BrasaViaPressPlus.getInstance().showPressPlusError();
                    break;
            }
        }
    };

    public static BrasaVia getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned first so that code reached from the rest of onCreate through getInstance sees
        // this activity.
        instance = this;
        localStorage = getFilesDir() + "/";
        // Must run before the defaultParams lookups that follow.
        readDefaultParams();
        Translator.initInstance(defaultParams.get("language"));
        UA = defaultParams.get("UA");
        gaBreakout = defaultParams.get("gaBreakout");
        // Without a UA parameter no tracker is made, and tracker stays null.
        if (UA != null) {
            tracker = new Tracker(UA);
        }

        RelativeLayout root = new RelativeLayout(this);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // The page sees this activity as window.BrasaVia; on API 17 and later only the methods
        // marked @JavascriptInterface can be called from it.
        webView.addJavascriptInterface(this, "BrasaVia");
        root.addView(webView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        extrasOverlay = new RelativeLayout(this);
        // Added after the web view, so the RelativeLayout draws it on top and it gets taps on
        // hotspots first.
        root.addView(extrasOverlay, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ProgressBar progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setVisibility(View.GONE);
        // 24 pixels tall, full width, pinned to the bottom; the bar stays hidden until its
        // controller shows it.
        RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 24);
        barParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        root.addView(progressBar, barParams);
        // The ClipDrawable clips a solid blue fill horizontally from the left, so the filled share
        // grows with the progress level.
        issueProgressBar = new IssueProgressBarViewController(progressBar,
                new ClipDrawable(new ColorDrawable(Color.rgb(0x1e, 0x88, 0xe5)), Gravity.LEFT, ClipDrawable.HORIZONTAL));

        progressLabel = new TextView(this);
        progressLabel.setTextColor(Color.BLACK);
        progressLabel.setVisibility(View.GONE);
        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        labelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        labelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Added after the bar, so the label is drawn over it at the bottom centre.
        root.addView(progressLabel, labelParams);

        setContentView(root);

        // PressPlus is set up only when an account is configured.
        if (defaultParams.get("pressPlusAccount") != null) {
            BrasaViaPressPlus.getInstance().setupPressPlus();
        }
        PurchasingManager.registerObserver(new AmazonPurchaseObserver(this));

        // Loaded last, after the views and the JavaScript interface exist.
        loadUrl(defaultParams.get("startUrl"));
    }

    /**
     * A resource that fails to load is only logged; the map then holds whatever keys were read,
     * and later lookups of the others return null.
     */
    private void readDefaultParams() {
        Properties params = new Properties();
        try {
            params.load(getResources().openRawResource(R.raw.default_params));
        } catch (Exception e) {
            DebugLog.log("D", "BrasaVia could not read default_params " + e);
        }
        for (String key : params.stringPropertyNames()) {
            defaultParams.put(key, params.getProperty(key));
        }
    }

    /**
     * Posts to the UI thread, so it can be called from any thread, including the thread that runs
     * JavaScript interface calls; on the UI thread it runs at once.
     */
    public void loadUrl(final String url) {
        runOnUiThread(new Runnable() {
            public void run() {
                webView.loadUrl(url);
            }
        });
    }

    /**
     * Runs js in the page by loading a javascript: URL; for example, "f(1);" becomes
     * "javascript:f(1);". It needs an instance to exist.
     */
    public static void executeJavascript(String js) {
        getInstance().loadUrl("javascript:" + js);
    }

    public void sendMainThreadMessage(int what, Object obj) {
        mainViewThreadHandler.obtainMessage(what, obj).sendToTarget();
    }

    /**
     * Tells the page that the download of issue lun ended; failed is the negated integrity result.
     */
    public void confirmToJavascript(String lun, boolean failed) {
        // downloadFile may be null or its dialog may already be gone; any failure is only logged,
        // so the page is still told below.
        try {
            downloadFile.dismissDialog();
        } catch (Exception e) {
            DebugLog.log("D", "confirmToJavascript Dismiss Null " + e);
        }
        // Both page functions get the lun and the success flag; for example, lun7 with failed
        // false gives xc_msg_process_finished('lun7',true) followed by the ajax variant.
        executeJavascript(String.format("xc_msg_process_finished('%s',%s); xc_ajax_process_finished('%s',%s);", lun, !failed, lun, !failed));
    }

    /**
     * Hands the page the distinct page ids indexed in the current issue's pages db.
     */
    public static void getPageNumbersInDb() {
        BrasaVia brasaVia = getInstance();
        // With no current path, or a folder that cannot be listed, the page is told nothing.
        File[] files = brasaVia.currentIssuePath == null ? null : new File(brasaVia.currentIssuePath).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Matches names such as 7_pages.db; only the first match in listing order is used,
            // because of the return below.
            if (file.getName().endsWith("pages.db")) {
                SQLiteDatabase db = null;
                try {
                    db = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY);
                    Cursor cursor = db.rawQuery("SELECT DISTINCT pageId FROM images ORDER BY pageId", null);
                    StringBuilder ids = new StringBuilder();
                    while (cursor.moveToNext()) {
                        // Builds a comma-joined list, for example 1,2,3; with no rows the page
                        // gets xc_pageNumbersInDb([]).
                        ids.append(ids.length() == 0 ? "" : ",").append(cursor.getInt(0));
                    }
                    cursor.close();
                    executeJavascript("xc_pageNumbersInDb([" + ids + "]);");
                } catch (Exception e) {
                    DebugLog.log("D", "getPageNumbersInDb " + e);
                } finally {
                    if (db != null) {
                        db.close();
                    }
                }
                return;
            }
        }
    }

    /**
     * Downloads an issue zip (its pages db and first page folders) into its folder, indexes the
     * pages and confirms the db's integrity to the page.
     */
    @JavascriptInterface
    public void downloadIssue(final String url, final String localPath, final String filenamesPlusPageId, final String lun) {
        runOnUiThread(new Runnable() {
            public void run() {
                // For example, .../issue7/7_pagesZip.zip gives .../issue7; mkdirs then creates
                // that folder so the zip can be written into it.
                currentIssuePath = new File(localPath).getParent();
                new File(currentIssuePath).mkdirs();
                haltJSConfirm = true;
                // The callbacks are registered in this order: page indexing, then the db integrity
                // check that ends in the page confirmation.
                startDownload(url, localPath, new addFirstPagesToDatabase(filenamesPlusPageId, localPath, lun),
                        new ConfirmJsAfterDbIntegrity(localPath, new ConfirmToJavascriptCallback(lun)));
            }
        });
    }

    /**
     * Downloads a zip of page folders into the current issue's folder and indexes them.
     */
    @JavascriptInterface
    public void downloadPages(final String url, final String localPath, final String filenamesPlusPageId, final String lun) {
        runOnUiThread(new Runnable() {
            public void run() {
                currentIssuePath = new File(localPath).getParent();
                // Unlike downloadIssue, this does not create the folder; the indexer gets the
                // folder path with a trailing slash, not the zip path.
                startDownload(url, localPath, new addPagesToDatabase(filenamesPlusPageId, currentIssuePath + "/", lun));
            }
        });
    }

    /**
     * Must run on the UI thread, as AsyncTask.execute requires. Each call replaces downloadFile,
     * registers the given callbacks in order, then adds one validation error callback and a
     * progress dialog. A malformed URL is only logged; the task then never runs.
     */
    private void startDownload(String url, String localPath, Callback... callbacks) {
        downloadFile = new DownloadFileTask(Translator.getInstance().loading);
        for (Callback callback : callbacks) {
            downloadFile.registerCallback(callback);
        }
        downloadFile.registerErrorCallback(new TaValidationErrorCallback());
        downloadFile.registerProgressBar(new ProgressDialog(this));
        try {
            // true marks the stored file as a zip to expand.
            downloadFile.execute(new DownloadFileParams(new URL(url), new File(localPath), true));
        } catch (Exception e) {
            DebugLog.log("D", "BrasaVia download of " + url + " not started " + e);
        }
    }

    /**
     * Replaces the hotspots on the overlay with those of one page: hotspots are split by ";",
     * their fields by "," in Extra's order.
     */
    @JavascriptInterface
    public void showExtras(final String extras, final String issuePath, final String page, final String edition, final String date) {
        runOnUiThread(new Runnable() {
            public void run() {
                // Clears the previous page's hotspots first, so only this page's hotspots remain.
                extrasOverlay.removeAllViews();
                for (String hotspot : extras.split(";")) {
                    // Skips empty pieces; for example, "a,b;;c,d" gives two hotspots.
                    if (hotspot.length() > 0) {
                        Extra extra = new Extra(hotspot.split(","), issuePath, null, page, edition, date);
                        // Uses the overlay's current size, which is 0 by 0 before its first
                        // layout.
                        extra.setStyle(extrasOverlay.getWidth(), extrasOverlay.getHeight());
                        extra.setOnClickListener(extra);
                        extrasOverlay.addView(extra);
                    }
                }
            }
        });
    }
}
