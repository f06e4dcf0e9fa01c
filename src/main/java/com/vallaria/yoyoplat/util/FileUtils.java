/*
 * Reads a whole asset as UTF-8 text, collecting it in 4 KB chunks before decoding, so a character
 * split across two chunks still decodes correctly.
 */
package com.vallaria.yoyoplat.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads files of the app.
 */
public class FileUtils {
    /** the asset's text (UTF-8), "" when it can't be read */
    public static String getJson(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A missing or unreadable asset gives "", so callers can't tell it from an empty file.
            return "";
        }
    }
}
