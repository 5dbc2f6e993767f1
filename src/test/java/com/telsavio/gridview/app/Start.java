package com.telsavio.gridview.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brasavia.android.BrasaVia;
import com.brasavia.android.LocalServer;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts each program as Android would, prints the texts its screen shows and writes a PNG of it
 * under target/. Not a test: run it as `mvn -q test -Dtest=Start#reader` (or #grid).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void reader() throws Exception {
        show(Robolectric.buildActivity(BrasaVia.class).setup().get(), "BrasaVia");
    }

    /**
     * A tall screen, so the picture takes in more of the grid.
     */
    @Test
    @Config(qualifiers = "w400dp-h1400dp")
    public void grid() throws Exception {
        LocalServer server = new LocalServer();
        String host = server.url("").substring("http://".length());
        // The paths are relative to the working directory, so run this from the project root.
        server.files.put("/feed.json", new String(Files.readAllBytes(Paths.get("stubs/feed.json"))).replace("{server}", host).getBytes());
        server.files.put("/feed/article.png", Files.readAllBytes(Paths.get("stubs/feed/article.png")));
        server.files.put("/feed/ad.png", Files.readAllBytes(Paths.get("stubs/feed/ad.png")));
        RuntimeEnvironment.getApplication().getSharedPreferences("enter2", 0).edit().putString("FeedUrl", server.url("/feed.json")).commit();
        MainActivity grid = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> grid.grid.getAdapter() != null);
        // idle() only runs work already queued. The real sleeps, about one second in all, let work
        // on other threads post its results before drawing.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        show(grid, "MainActivity");
        server.stop();
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // On timeout this returns without failing, so the caller's next assertion is what reports
        // it.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    static void show(Activity activity, String name) throws Exception {
        // Runs pending main-thread work so the decor view is laid out before it is measured.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        printTexts(decor);
        // Bitmap.createBitmap throws on a zero size, so an unlaid view still gets a 1 by 1
        // picture.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // FileOutputStream does not create folders, so target/ must already exist.
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote target/" + name + ".png");
    }

    /**
     * Prints non-empty texts depth first. An invisible or gone view hides its whole subtree, which
     * is then neither printed nor walked.
     */
    static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
