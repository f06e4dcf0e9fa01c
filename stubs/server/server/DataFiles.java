/*
 * Replacement for the app's servers, for runs and tests here: the server's fixed content (tab
 * templates, feed tabs, anti-fraud config, news, share content, ad configs and creatives),
 * read from the JSON files of stubs/server/data.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * The data folder: the system property {@link #DATA_PROPERTY} when set, else
 * {@link #DEFAULT_DIR} under the working directory (the project root).
 */
final class DataFiles {
    static final String DATA_PROPERTY = "wallet.server.data";
    static final String DEFAULT_DIR = "stubs/server/data";

    private final Path mDir;

    DataFiles() throws IOException {
        String dir = System.getProperty(DATA_PROPERTY);
        mDir = Paths.get(dir == null || dir.trim().isEmpty() ? DEFAULT_DIR : dir.trim());
        if (!Files.isDirectory(mDir)) {
            throw new IOException("no server data folder at " + mDir.toAbsolutePath()
                    + " (set -D" + DATA_PROPERTY + "=...)");
        }
    }

    /** the bytes of name (e.g. "vlion_demo.html") */
    byte[] bytes(String name) throws IOException {
        return Files.readAllBytes(mDir.resolve(name));
    }

    /** the parsed content of name (e.g. "news.json") */
    JsonElement load(String name) throws IOException {
        try (Reader reader = Files.newBufferedReader(mDir.resolve(name), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader);
        } catch (RuntimeException e) {
            throw new IOException("bad data file " + name + ": " + e.getMessage(), e);
        }
    }
}
