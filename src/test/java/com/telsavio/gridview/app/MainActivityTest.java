/*
 * Robolectric tests for the grid home screen, which loads a JSON feed from the URL in the "enter2"
 * preferences and lays items out by column and row span. Each test serves the feed and one ad
 * image from a LocalServer, starts MainActivity, waits for the adapter, then inspects rows through
 * getView or single cells through getActualView. Tests cover rows and spans, the feed and ad image
 * saved for offline use, per-kind cell layouts and colours from preferences, a tablet layout, age
 * and print dates, and links in ads opening WebActivity. The server is replaced per test and
 * stopped afterwards.
 */
package com.telsavio.gridview.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.brasavia.android.BrasaViaTest;
import com.brasavia.android.LocalServer;
import com.makeramen.roundedimageview.RoundedDrawable;
import com.telsavio.gridview.app.model.GridItem;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class MainActivityTest {

    /**
     * The HTML body given to every item; ad cells are expected to load it unchanged, and its link
     * is the one tapped in linkInAnAdOpensWebActivity.
     */
    static final String AD = "<a href='http://ads.example/x'>Ad</a>";
    LocalServer server;
    /**
     * Seconds since the epoch, the unit last_update uses; see the times 1000 in
     * datesShowAgeOrPrintDate.
     */
    long now = System.currentTimeMillis() / 1000;

    @Before
    public void serve() throws Exception {
        server = new LocalServer();
        server.files.put("/ad.jpg", BrasaViaTest.jpeg(30, 30));
        // commit() writes synchronously, so the feed URL is in place before any activity reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("enter2", 0).edit()
                .putString("FeedUrl", server.url("/feed.json")).commit();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Builds one feed item; the title joins category and spans, so News with spans 2 and 1 gives
     * "T News21", and the image is the served ad.jpg or an empty string.
     */
    String item(String category, int columns, int rows, boolean image, long updated) {
        return "{\"categoryName\":\"" + category + "\",\"columnSpan\":" + columns + ",\"rowSpan\":" + rows
                + ",\"image\":\"" + (image ? server.url("/ad.jpg") : "") + "\",\"html_Body\":\"" + AD
                + "\",\"last_update\":\"" + updated + "\",\"title\":\"T " + category + columns + rows
                + "\",\"summary\":\"S " + category + "\"}";
    }

    MainActivity start(String... items) throws Exception {
        // The feed must be served before the activity is built, since loading starts during setup.
        server.files.put("/feed.json", ("[" + String.join(",", items) + "]").getBytes());
        MainActivity grid = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the adapter is set, then idles the looper for 100 ms so work queued after
        // loading runs.
        Start.waitFor(() -> grid.grid.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return grid;
    }

    View cell(MainActivity grid, int index) {
        // getActualView builds the view of one feed item by its index in the feed, whereas getView
        // returns a whole row.
        return ((MainActivityAdapter2_0) grid.grid.getAdapter()).getActualView(index, null, grid.grid);
    }

    void offline(MainActivity grid) {
        // A null active network makes the activity see itself as offline.
        shadowOf((ConnectivityManager) grid.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    String text(View cell, int id) {
        return ((TextView) cell.findViewById(id)).getText().toString();
    }

    @Test
    public void startShowsTheFeedInRowsByColumnSpanAndItsLastCopyOffline() throws Exception {
        MainActivity grid = start(item("Advertisement", 2, 2, true, now), item("News", 2, 1, false, now),
                item("News", 1, 1, true, now), item("News", 1, 1, false, now), item("News", 2, 2, true, now));
        // Five items make four rows: each 2×2 and the 2×1 take a row, while the two 1×1 items
        // share row 2.
        assertEquals(4, grid.grid.getAdapter().getCount());
        int column = grid.grid.getColumnWidth();
        ViewGroup pair = (ViewGroup) grid.grid.getAdapter().getView(2, null, grid.grid);
        assertEquals(2, pair.getChildCount());
        // In the shared row each 1×1 cell is one column wide; a 2×2 cell is two columns high.
        assertEquals(column, pair.getChildAt(1).getLayoutParams().width);
        ViewGroup square = (ViewGroup) grid.grid.getAdapter().getView(0, null, grid.grid);
        assertEquals(2 * column, square.getChildAt(0).getLayoutParams().height);
        // The raw feed is saved as feed.json in the files directory, and the ad image as
        // SquareAd.png.
        assertEquals(new String(server.files.get("/feed.json")), new String(Files.readAllBytes(new File(grid.getFilesDir(), "feed.json").toPath())));
        assertTrue(new File(grid.getFilesDir(), "SquareAd.png").exists());

        offline(grid);
        // With no network and nothing served, a second activity must still get four rows from the
        // saved feed.
        server.files.clear();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        Start.waitFor(() -> again.grid.getAdapter() != null);
        assertEquals(4, again.grid.getAdapter().getCount());
    }

    @Test
    public void eachCellKindGetsItsLayout() throws Exception {
        // Border colour and width come from preferences; the wide cell below must take the colour
        // as its background and the width as padding.
        RuntimeEnvironment.getApplication().getSharedPreferences("enter2", 0).edit()
                .putString("BorderColor", "#FF112233").putString("BorderWidth", "7").commit();
        MainActivity grid = start(item("Advertisement", 2, 2, true, now), item("News", 2, 1, false, now),
                item("News", 1, 1, true, now), item("News", 1, 1, false, now), item("News", 2, 2, false, now));
        // The first grid child is the ad row; its cell's web view holds the item's HTML body as
        // given.
        WebView ad = ((ViewGroup) grid.grid.getChildAt(0)).getChildAt(0).findViewById(R.id.boxWebView);
        assertEquals(AD, shadowOf(ad).getLastLoadDataWithBaseURL().data);

        View wide = cell(grid, 1);
        // A wide item with no image hides the image area and shows title and summary.
        assertEquals(View.GONE, wide.findViewById(R.id.imageviewLayout).getVisibility());
        assertEquals("T News21", text(wide, R.id.textTitleResize));
        assertEquals("S News", text(wide, R.id.PartialText));
        assertEquals(0xFF112233, ((ColorDrawable) wide.findViewById(R.id.singleRowListContainer).getBackground()).getColor());
        assertEquals(7, wide.findViewById(R.id.singleRowListContainer).getPaddingLeft());

        View withImage = cell(grid, 2);
        // A 1×1 item with an image gets a title gradient and white title text; a 1×1 without one
        // hides the summary.
        assertTrue(withImage.findViewById(R.id.onebyoneonlytitlegradient) != null);
        assertEquals(Color.WHITE, ((TextView) withImage.findViewById(R.id.textTitleResize)).getCurrentTextColor());
        assertEquals(View.GONE, cell(grid, 3).findViewById(R.id.PartialText).getVisibility());

        View big = cell(grid, 4);
        // A 2×2 item with no image has no gradient view.
        assertNull(big.findViewById(R.id.onebyoneonlytitlegradient));
        assertEquals("T News22", text(big, R.id.textTitleResize));

        offline(grid);
        // Rebuilt while offline, the ad cell must still show a bitmap.
        ImageView saved = cell(grid, 0).findViewById(R.id.boxImageView);
        assertTrue(saved.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-mdpi")
    public void tabletRowAdsAndBareSmallArticles() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("enter2", 0).edit()
                .putString("ArticleTopColor", "#FF336699").commit();
        MainActivity grid = start(item("Advertisement", 4, 1, false, now), item("News", 1, 1, false, now));
        // At 1280dp a 4×1 ad's web view sits inside a TableRow.
        assertTrue(cell(grid, 0).findViewById(R.id.boxWebView).getParent() instanceof TableRow);
        ImageView tile = cell(grid, 1).findViewById(R.id.imageV1);
        // A small article without an image gets a rounded tile whose first pixel is the
        // ArticleTopColor from preferences.
        assertEquals(0xFF336699, ((RoundedDrawable) tile.getDrawable()).getSourceBitmap().getPixel(0, 0));
    }

    @Test
    public void datesShowAgeOrPrintDate() throws Exception {
        long printed = 1765500000L;
        // Ages of 30 minutes, 5 hours and 3 days show as relative text, while the e-Paper item
        // shows its print date as MM/dd/yyyy in the default zone.
        MainActivity grid = start(item("News", 1, 1, false, now - 30 * 60), item("News", 1, 1, false, now - 5 * 3600),
                item("News", 1, 1, false, now - 3 * 86400), item("e-Paper", 1, 1, false, printed));
        assertEquals("30 minutes ago", text(cell(grid, 0), R.id.textDate));
        assertEquals("5 hours ago", text(cell(grid, 1), R.id.textDate));
        assertEquals("3 days ago", text(cell(grid, 2), R.id.textDate));
        assertEquals(new SimpleDateFormat("MM/dd/yyyy").format(new Date(printed * 1000)), text(cell(grid, 3), R.id.textDate));

        // Overriding getImage to return null covers an item with no image URL at all, not just an
        // empty one; its date must still show.
        GridItem noImageUrl = new GridItem(new JSONObject(item("News", 1, 1, false, now - 30 * 60))) {
            @Override
            public String getImage() {
                return null;
            }
        };
        // The adapter is built directly over the one-item list and reuses the running grid as
        // context and parent.
        View bare = new MainActivityAdapter2_0(grid, grid.grid, List.of(noImageUrl)).getActualView(0, null, grid.grid);
        assertEquals("30 minutes ago", text(bare, R.id.textDate));
    }

    @Test
    public void linkInAnAdOpensWebActivity() throws Exception {
        MainActivity grid = start(item("Advertisement", 2, 2, true, now));
        WebView ad = ((ViewGroup) grid.grid.getChildAt(0)).getChildAt(0).findViewById(R.id.boxWebView);
        // Returning true means the ad's web view does not load the link itself; instead the
        // activity starts WebActivity with the link as URLTOLOAD.
        assertTrue(shadowOf(ad).getWebViewClient().shouldOverrideUrlLoading(ad, "http://ads.example/x"));
        Intent opened = shadowOf(grid).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://ads.example/x", opened.getStringExtra("URLTOLOAD"));
    }
}
