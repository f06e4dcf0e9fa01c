/*
 * Replacement for the app's servers, for runs and tests here: the download of the newest app
 * release that the version check (api.Api checkVersion, app_version.json) points at, an APK
 * made here (no real build of the app is served).
 */
package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * GET at the path of app_version.json's download_url: the release's APK, a zip package of
 * {@link #APK_BYTES} or so, sent in {@link #CHUNKS} parts over about a second, as over a
 * phone's network, so the app shows the download's progress.
 */
final class ReleaseApi {
    static final int APK_BYTES = 256 * 1024;
    static final int CHUNKS = 16;
    static final long CHUNK_PAUSE_MS = 60;
    static final String APK_TYPE = "application/vnd.android.package-archive";

    private final String mPath;
    private final byte[] mApk;

    ReleaseApi(DataFiles data) throws IOException {
        JsonObject version = data.load("app_version.json").getAsJsonObject();
        mPath = version.get("download_url").getAsString();
        mApk = apk(version.get("versionName").getAsString());
    }

    void register(ReplacementServer server) {
        if (mPath.startsWith("/")) {
            server.raw("GET", mPath, this::download);
        }
    }

    private void download(HttpExchange exchange) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", APK_TYPE);
        exchange.sendResponseHeaders(200, mApk.length);
        int chunk = (mApk.length + CHUNKS - 1) / CHUNKS;
        try (OutputStream out = exchange.getResponseBody()) {
            for (int sent = 0; sent < mApk.length; sent += chunk) {
                out.write(mApk, sent, Math.min(chunk, mApk.length - sent));
                out.flush();
                TimeUnit.MILLISECONDS.sleep(CHUNK_PAUSE_MS);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (IOException clientStopped) {
            // the app stopped the download
        }
    }

    /** a zip package with a release note and stored (incompressible) content */
    private static byte[] apk(String versionName) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(APK_BYTES + 1024);
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("META-INF/RELEASE.txt"));
            zip.write(("version " + versionName + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            byte[] content = new byte[APK_BYTES];
            new Random(versionName.hashCode()).nextBytes(content);
            ZipEntry entry = new ZipEntry("classes.dex");
            entry.setMethod(ZipEntry.STORED);
            entry.setSize(content.length);
            CRC32 crc = new CRC32();
            crc.update(content);
            entry.setCrc(crc.getValue());
            zip.putNextEntry(entry);
            zip.write(content);
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }
}
