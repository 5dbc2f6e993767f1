/*
 * A small HTTP server on the loopback interface for tests, with one handler for every path; tests
 * fill files before requesting, then call stop(). zip() builds archive bytes a test can put into
 * files. A test sets gate to make the server send the first half of a body, then hold the rest
 * until the latch is counted down. While held, a client sees headers and partial data, so tests
 * can check that work goes on off the main thread.
 */
package com.brasavia.android;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Serves the files a test puts in {@link #files} from 127.0.0.1; any other path is refused with
 * 403 and a Ta-Validation-Error header. With a gate set, a body stops halfway until it opens.
 */
public class LocalServer {
    public final Map<String, byte[]> files = new HashMap<>();
    /**
     * Read on the server's handler thread on each request, so a test sets it before the request it
     * should hold.
     */
    public CountDownLatch gate;
    private final HttpServer server;

    public LocalServer() throws IOException {
        // Port 0 lets the system pick a free port; url() reads the chosen port back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = files.get(exchange.getRequestURI().getPath());
            if (body == null) {
                exchange.getResponseHeaders().add("Ta-Validation-Error", "'refused'");
                // A length of -1 sends the 403 with no body.
                exchange.sendResponseHeaders(403, -1);
            } else {
                exchange.getResponseHeaders().add("Content-Type", "application/octet-stream");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                // Without a gate, half is 0 and the whole body goes out in the second write; with
                // one, a 40-byte body sends 20 bytes, waits, then sends the last 20.
                int half = gate == null ? 0 : body.length / 2;
                out.write(body, 0, half);
                out.flush();
                try {
                    // The wait is capped at ten seconds, after which the rest of the body is sent
                    // even if the gate never opened.
                    if (gate != null) gate.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                out.write(body, half, body.length - half);
            }
            exchange.close();
        });
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        // A delay of 0 stops the server without waiting for open exchanges to finish.
        server.stop(0);
    }

    public static byte[] zip(Map<String, byte[]> entries) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the zip stream writes the archive's closing records, so the bytes are only
        // complete after the try block; entries follow the map's iteration order.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, byte[]> entry : entries.entrySet()) {
                zip.putNextEntry(new ZipEntry(entry.getKey()));
                zip.write(entry.getValue());
            }
        }
        return bytes.toByteArray();
    }
}
