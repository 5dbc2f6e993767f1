/*
 * Robolectric tests for the tappable hotspots that the reader lays over a page, and for the
 * gallery one of them opens. start() builds the reader, runs its startup work, and puts a
 * BrasaViaTest.Page in place of its web view so page jumps can be read back. show() passes a
 * comma-separated hotspot spec to showExtras and returns the newest overlay child. tap() clicks
 * that child and takes the activity it started. The first test checks placement and colour, the
 * second checks what each hotspot kind does on a tap, and the third drives ExtraGallery directly
 * from an intent.
 */
package com.brasavia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasavia.android.extra.CustomGallery;
import com.brasavia.android.extra.ExtraGallery;
import com.telsavio.gridview.app.R;
import com.telsavio.gridview.app.WebActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import analytics.Tracker;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h1000dp-mdpi")
public class ExtraTest {

    BrasaVia reader;
    BrasaViaTest.Page page;

    @Before
    public void start() {
        // setup() takes the activity through its start lifecycle; idling the main looper then runs
        // whatever startup queued there, so the overlay has its size before any test measures it.
        reader = Robolectric.buildActivity(BrasaVia.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        page = new BrasaViaTest.Page(reader);
        // Replacing the web view lets the page-jump checks read the recorded calls instead of
        // loading anything.
        reader.webView = page;
    }

    Extra show(String hotspot) {
        // The last three arguments are fixed here and appear in the tracking path checked in
        // eachHandlerKindDoesItsJob, so changing them changes that expected log line.
        reader.showExtras(hotspot, reader.localStorage, "3", "Daily", "20261212");
        // The newest hotspot is the overlay's last child, so this cast assumes showExtras appends
        // an Extra view.
        return (Extra) reader.extrasOverlay.getChildAt(reader.extrasOverlay.getChildCount() - 1);
    }

    /** Taps the hotspot and returns the activity it started, if any. */
    Intent tap(String hotspot) {
        show(hotspot).performClick();
        return shadowOf(reader).getNextStartedActivity();
    }

    @Test
    public void hotspotsArePlacedOnTheOverlay() throws Exception {
        // The 800 comes from the w800dp qualifier at mdpi, where one dp is one pixel; the expected
        // margins below rely on it.
        assertEquals(800, reader.extrasOverlay.getWidth());
        // The 1000,1000 fields act as the reference size: the expected margin 200 and width 80
        // equal 250 and 100 scaled by 800/1000.
        Extra url = show("url,250,100,100,50,1000,1000,http%3A%2F%2Fexample.org");
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) url.getLayoutParams();
        assertEquals(200, params.leftMargin);
        assertEquals(80, params.width);
        HighlightColor hc = new HighlightColor();
        assertEquals(Color.argb(hc.alpha, hc.red, hc.green, hc.blue), ((ColorDrawable) url.getBackground()).getColor());
        // Only one child is on the overlay, so show() returning the last child really returned
        // this hotspot.
        assertEquals(1, reader.extrasOverlay.getChildCount());

        // The icon file is missing, so the gallery hotspot must fall back to the same
        // highlight-coloured box as a plain link.
        Extra noIcon = show("gallery,250,100,100,50,1000,1000,g.json,missing.png");
        params = (RelativeLayout.LayoutParams) noIcon.getLayoutParams();
        assertEquals(200, params.leftMargin);
        assertEquals(80, params.width);
        assertEquals(Color.argb(hc.alpha, hc.red, hc.green, hc.blue), ((ColorDrawable) noIcon.getBackground()).getColor());

        // With a real image file present, the hotspot shows that image as its first child instead
        // of the bare colour box.
        Files.write(new File(reader.localStorage, "yt.png").toPath(), BrasaViaTest.jpeg(30, 20));
        Extra youtube = show("youtube,250,100,100,50,1000,1000,http%3A%2F%2Fyt.example,yt.png");
        assertTrue(youtube.getChildAt(0) instanceof ImageView);
    }

    @Test
    public void eachHandlerKindDoesItsJob() throws Exception {
        // A tracker and breakout must be set before tapping; the expected log path is built from
        // the breakout, the still-encoded link and the three fixed values from show().
        reader.tracker = new Tracker(reader.UA = "UA-1");
        reader.gaBreakout = "daily";
        Intent view = tap("url,1,1,1,1,10,10,http%3A%2F%2Fexample.org%2Fa");
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://example.org/a", view.getDataString());
        assertTrue(ShadowLog.getLogsForTag("D").stream().anyMatch(l -> l.msg.endsWith(
                "trackPageView /daily/clickThroughs/http%3A%2F%2Fexample.org%2Fa/20261212/Daily/3/fullpage/browse")));

        // A mailto link opens a send-to intent instead of a browser view, with the address
        // decoded.
        Intent mail = tap("url,1,1,1,1,10,10,mailto%3Aeditor%40example.org");
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:editor@example.org", mail.getDataString());

        tap("page,1,1,1,1,10,10,7");
        tap("pointer,1,1,1,1,10,10,9");
        // Page and pointer hotspots both go through the web view, so the looper is idled to run
        // queued work before the two recorded calls are compared in tap order.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[javascript:xc_goToPage('7');, javascript:xc_goToPage('9');]", page.calls.toString());

        assertEquals(Intent.ACTION_VIEW, tap("youtube,1,1,1,1,10,10,http%3A%2F%2Fyt.example").getAction());
        assertEquals(Intent.ACTION_VIEW, tap("video,1,1,1,1,10,10,http%3A%2F%2Fv.example").getAction());

        // Add-on links open in the app's own WebActivity, with the decoded URL passed under
        // URLTOLOAD.
        Intent addon = tap("addon,1,1,1,1,10,10,http%3A%2F%2Faddon.example");
        assertEquals(WebActivity.class.getName(), addon.getComponent().getClassName());
        assertEquals("http://addon.example", addon.getStringExtra("URLTOLOAD"));

        // The gallery hotspot reads the named JSON file from local storage and passes its text
        // through unchanged, together with the storage path.
        Files.write(new File(reader.localStorage, "g1.json").toPath(), "[{\"media\":[]}]".getBytes());
        Intent gallery = tap("gallery,1,1,1,1,10,10,g1.json");
        assertEquals(ExtraGallery.class.getName(), gallery.getComponent().getClassName());
        assertEquals("[{\"media\":[]}]", gallery.getStringExtra("json"));
        assertEquals(reader.localStorage, gallery.getStringExtra("localStoragePath"));

        // An unknown kind starts nothing, so tap() returns null.
        assertNull(tap("unknown,1,1,1,1,10,10,x"));
    }

    @Test
    public void galleryShowsImagesThumbsAndCaptions() throws Exception {
        // Thumbnails are served over HTTP and the full images sit in local storage, so the test
        // covers both sources the gallery reads from.
        LocalServer server = new LocalServer();
        StringBuilder media = new StringBuilder();
        for (int i = 1; i <= 3; i++) {
            server.files.put("/t" + i + ".jpg", BrasaViaTest.jpeg(20, 20));
            Files.write(new File(reader.localStorage, "i" + i + ".jpg").toPath(), BrasaViaTest.jpeg(60, 40));
            // Builds a comma-separated list of three media objects, each giving a local image
            // name, a thumb URL and a caption.
            media.append(i > 1 ? "," : "").append("{\"image\":\"i" + i + ".jpg\",\"thumb\":\"" + server.url("/t" + i + ".jpg")
                    + "\",\"caption\":\"Caption " + i + "\"}");
        }
        Intent intent = new Intent(reader, ExtraGallery.class)
                .putExtra("json", "[{\"title\":\"G\",\"media\":[" + media + "]}]")
                .putExtra("localStoragePath", reader.localStorage);
        ActivityController<ExtraGallery> controller = Robolectric.buildActivity(ExtraGallery.class, intent).setup();
        ExtraGallery gallery = controller.get();
        // Idling lets the thumbnail downloads finish before the server stops; after that each
        // thumb must exist as t1.jpg to t3.jpg in local storage.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();

        for (int i = 1; i <= 3; i++) {
            assertTrue(new File(reader.localStorage, "t" + i + ".jpg").exists());
        }
        TextView caption = gallery.findViewById(R.id.caption_text);
        TextView number = gallery.findViewById(R.id.image_number_text);
        assertEquals("Caption 1", caption.getText().toString());
        // The counter reads current position over total, one-based, so the first image shows 1/3.
        assertEquals("1/3", number.getText().toString());

        CustomGallery thumbs = gallery.findViewById(R.id.thumb_gallery_view);
        // Position 1 is the second thumbnail, so caption and counter move to item 2.
        thumbs.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Caption 2", caption.getText().toString());
        assertEquals("2/3", number.getText().toString());

        View thumbLayout = gallery.findViewById(R.id.thumb_relative_layout);
        View thumbOpen = gallery.findViewById(R.id.thumb_open);
        // The open button stays hidden while the thumb strip is showing; closing the strip swaps
        // the two, and clicking open swaps them back.
        assertEquals(View.INVISIBLE, thumbOpen.getVisibility());
        gallery.onCloseThumbLayout(null);
        assertEquals(View.GONE, thumbLayout.getVisibility());
        assertEquals(View.VISIBLE, thumbOpen.getVisibility());
        thumbOpen.performClick();
        assertEquals(View.VISIBLE, thumbLayout.getVisibility());
        assertEquals(View.INVISIBLE, thumbOpen.getVisibility());
        // onClose ends the gallery activity, which the test sees through isFinishing.
        gallery.onClose(null);
        assertTrue(gallery.isFinishing());
    }
}
