package com.brasavia.android.util;

import com.brasavia.android.BrasaVia;
import com.brasavia.android.IssueProgressBarViewController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class HelperFileUtil
{
    /**
     * Expands every entry of the zip at zipPath under destDir.
     */
    public static void unzip(String zipPath, File destDir) throws IOException
    {
        // Directories may come as entries of their own or only be implied by file paths; parent
        // folders are created in both cases.
        ZipInputStream zin = new ZipInputStream(new FileInputStream(zipPath));
        try {
            ZipEntry ze;
            while ((ze = zin.getNextEntry()) != null) {
                File target = new File(destDir, ze.getName());
                if (ze.isDirectory()) {
                    target.mkdirs();
                } else {
                    target.getParentFile().mkdirs();
                    // writeFile closes only the file stream, which leaves zin open for the next
                    // entry.
                    writeFile(zin, new FileOutputStream(target));
                }
            }
        } finally {
            zin.close();
        }
    }

    /**
     * Copies all of in to out and closes out; in is left open for the caller.
     */
    public static void writeFile(InputStream in, OutputStream out) throws IOException
    {
        try {
            byte[] buffer = new byte[8192];
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
        } finally {
            out.close();
        }
    }

    /**
     * Copies like writeFile(in, out) while the reader's issue progress bar shows the percent of
     * expectedSize that has arrived; the bar is hidden at the end.
     */
    public static void writeFile(InputStream in, OutputStream out, int expectedSize) throws IOException
    {
        // Requires an existing BrasaVia whose issueProgressBar has been built in onCreate.
        IssueProgressBarViewController bar = BrasaVia.getInstance().issueProgressBar;
        bar.setProgress(0);
        bar.showBar();
        try {
            byte[] buffer = new byte[8192];
            long total = 0;
            int percent = 0;
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                out.write(buffer, 0, n);
                total += n;
                // total is a long, so total * 100 does not overflow past about 21 MB. For example,
                // expectedSize 2000 and total 500 give 25. An unknown or zero size jumps to 100,
                // and surplus data can push the value past 100.
                int now = expectedSize > 0 ? (int) (total * 100 / expectedSize) : 100;
                // The bar is updated only when the percent changes, not once per 8 KB buffer.
                if (now != percent) {
                    percent = now;
                    bar.setProgress(percent);
                }
            }
        } finally {
            out.close();
            // In finally, so the bar is hidden even when the copy fails.
            bar.hideBar();
        }
    }

    /**
     * Downloads url to localPath on the calling thread; localPath is opened only once the server
     * has answered.
     */
    public static void downloadFileTo(String url, String localPath)
    {
        try {
            // Failures are only logged, so callers cannot tell whether the file was replaced.
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            InputStream in = c.getInputStream();
            // The file is opened only after getInputStream succeeds. A failed request therefore
            // leaves the previous copy untouched.
            writeFile(in, new FileOutputStream(localPath));
            c.disconnect();
        } catch (Exception e) {
            DebugLog.log("D", "HelperFileUtil downloadFileTo " + url + " failed " + e);
        }
    }

    public static String readFile(String path)
    {
        // Returns "" when the file cannot be read, and decodes the bytes with the platform's
        // default charset.
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        try {
            FileInputStream in = new FileInputStream(path);
            try {
                // Closing a ByteArrayOutputStream has no effect, so text stays readable
                // afterwards.
                writeFile(in, text);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            DebugLog.log("D", "HelperFileUtil readFile " + path + " failed " + e);
        }
        return text.toString();
    }
}
