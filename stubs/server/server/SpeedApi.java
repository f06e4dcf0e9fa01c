/*
 * Replacement for the app's servers, for runs and tests here: the network test's endpoints
 * (common.presenter.SecurityNetworkPresenter): a download of the size asked for, sent at the pace
 * of a network link (over loopback the whole reply would end before the app's first progress
 * report), and an upload that is read through and counted.
 */
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Speed-test handlers: GET api/speed/download?size=N sends N bytes; POST api/speed/upload reads
 * the whole body and answers how many bytes came.
 */
final class SpeedApi {
    private static final long MAX_SIZE = 64L * 1024 * 1024;
    /** the pace of the download: one chunk of 64 KiB every 8 ms, about 8 MiB/s */
    private static final long CHUNK_INTERVAL_MS = 8;

    void register(ReplacementServer server) {
        server.raw("GET", "/api/speed/download", this::download);
        server.raw("POST", "/api/speed/upload", this::upload);
    }

    private void download(HttpExchange exchange) throws IOException {
        long size = Math.min(MAX_SIZE, Math.max(0, sizeOf(exchange.getRequestURI().getQuery())));
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, size == 0 ? -1 : size);
        byte[] chunk = new byte[64 * 1024];
        try (OutputStream out = exchange.getResponseBody()) {
            for (long sent = 0; sent < size; sent += chunk.length) {
                out.write(chunk, 0, (int) Math.min(chunk.length, size - sent));
                Thread.sleep(CHUNK_INTERVAL_MS);
            }
        } catch (IOException clientStopped) {
            // the client reads for a few seconds only, then closes
        } catch (InterruptedException stopped) {
            Thread.currentThread().interrupt();
        }
    }

    private void upload(HttpExchange exchange) throws IOException {
        long read = 0;
        byte[] buffer = new byte[64 * 1024];
        try (InputStream in = exchange.getRequestBody()) {
            for (int n; (n = in.read(buffer)) > 0; ) {
                read += n;
            }
        }
        byte[] reply = ("{\"resp_status\":\"1000\",\"resp_info\":\"ok\",\"resp_data\":{\"size\":" + read + "}}")
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private static long sizeOf(String query) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("size=")) {
                    try {
                        return Long.parseLong(pair.substring(5));
                    } catch (NumberFormatException e) {
                        return 0;
                    }
                }
            }
        }
        return 0;
    }
}
