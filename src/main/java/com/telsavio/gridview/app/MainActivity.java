/*
 * Records screen metrics in static fields, shows an empty grid with 4 columns on tablets or 2
 * otherwise, and then loads the feed on a background thread. When the device is connected, the
 * feed is downloaded over the last copy in files/feed.json. The last copy is then parsed whether
 * or not the download happened. The first square advertisement's image is saved as SquareAd.png.
 * The adapter is set back on the UI thread, because views must only be touched there.
 */
package com.telsavio.gridview.app;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;

import com.brasavia.android.util.HelperFileUtil;
import com.telsavio.gridview.app.model.GridItem;
import com.telsavio.gridview.library.widget.AsymmetricGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * The news grid: the feed named by the FeedUrl setting, kept in files/feed.json so that the last
 * copy shows offline, laid out as an asymmetric grid.
 */
public class MainActivity extends Activity {

    /**
     * Set on every onCreate from the smallest screen width: 600dp or more counts as a tablet.
     */
    public static boolean isTablet;
    public static float screenDensity;
    /**
     * For example, 1080x1920 pixels at 440 dpi gives about 2.45 by 4.36 inches, a diagonal of
     * about 5.0; the pixel count divided by the float dpi keeps the fraction.
     */
    public static double diag_inches;

    AsymmetricGridView grid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenDensity = metrics.density;
        diag_inches = Math.sqrt(Math.pow(metrics.widthPixels / metrics.xdpi, 2) + Math.pow(metrics.heightPixels / metrics.ydpi, 2));
        isTablet = getResources().getConfiguration().smallestScreenWidthDp >= 600;
        Log.d("D", "MainActivity isTablet = " + isTablet + " screenDensity = " + screenDensity + " diag_inches = " + diag_inches);

        grid = new AsymmetricGridView(this);
        // Must be set before the adapter is made, since the adapter groups items into rows by this
        // count.
        grid.setRequestedColumnCount(isTablet ? 4 : 2);
        setContentView(grid);

        // Network and file work stays off the main thread; only setAdapter goes back to the UI
        // thread.
        new Thread(new Runnable() {
            public void run() {
                final List<GridItem> items = loadFeed();
                runOnUiThread(new Runnable() {
                    public void run() {
                        grid.setAdapter(new MainActivityAdapter2_0(MainActivity.this, grid, items));
                    }
                });
            }
        }).start();
    }

    /**
     * Downloads the feed and the square ad's image when connected, then reads the feed's last copy.
     */
    private List<GridItem> loadFeed() {
        File feed = new File(getFilesDir(), "feed.json");
        // With no active network, getActiveNetworkInfo returns null, which counts as not
        // connected.
        NetworkInfo network = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        boolean connected = network != null && network.isConnectedOrConnecting();
        if (connected) {
            // The FeedUrl saved in the enter2 preferences wins; otherwise the built-in feed_url
            // string is used.
            String feedUrl = getSharedPreferences("enter2", Context.MODE_PRIVATE).getString("FeedUrl", getString(R.string.feed_url));
            HelperFileUtil.downloadFileTo(feedUrl, feed.getPath());
        }
        List<GridItem> items = new ArrayList<GridItem>();
        try {
            // A missing file or bad JSON is only logged; entries parsed before the failure stay in
            // the list, which may be empty.
            JSONArray entries = new JSONArray(HelperFileUtil.readFile(feed.getPath()));
            for (int i = 0; i < entries.length(); i++) {
                items.add(new GridItem(entries.getJSONObject(i)));
            }
        } catch (Exception e) {
            Log.d("D", "MainActivity no feed to show " + e);
        }
        for (GridItem item : items) {
            // Takes the first advertisement with equal spans, such as 2x2; the loop stops there
            // even when offline, so later ads are never fetched. categoryName is never null here.
            if (item.getCategoryName().equals("Advertisement") && item.getColumnSpan() == item.getRowSpan()) {
                if (connected) {
                    // Overwrites the previous SquareAd.png.
                    HelperFileUtil.downloadFileTo(item.getImage(), getFilesDir() + "/SquareAd.png");
                }
                break;
            }
        }
        return items;
    }
}
