package com.vallaria.yoyoplat.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.io.ByteArrayOutputStream;

/**
 * A small file cache of strings with a lifetime, in the app's cache folder. Each entry is one
 * file: the expiry time (ms) on the first line, then the value.
 */
public class AdACache {
    private static final String DIR_NAME = "AdACache";
    private static AdACache sInstance;
    private final File mDir;

    private AdACache(File dir) {
        mDir = dir;
    }

    /** the cache in the app's cache folder (a new one when that folder changed) */
    public static synchronized AdACache get(Context context) {
        File dir = new File(context.getApplicationContext().getCacheDir(), DIR_NAME);
        if (sInstance == null || !sInstance.mDir.equals(dir)) {
            dir.mkdirs();
            sInstance = new AdACache(dir);
        }
        return sInstance;
    }

    /** keeps value under key for saveTime seconds */
    public synchronized void put(String key, String value, int saveTime) {
        long expiry = System.currentTimeMillis() + saveTime * 1000L;
        try (OutputStream out = new FileOutputStream(file(key))) {
            out.write((expiry + "\n" + value).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            file(key).delete();
        }
    }

    /** the value kept under key, null when there is none or it has expired */
    public synchronized String getAsString(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        String content;
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            content = new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
        int newline = content.indexOf('\n');
        try {
            if (newline < 0 || Long.parseLong(content.substring(0, newline)) < System.currentTimeMillis()) {
                file.delete();
                return null;
            }
        } catch (NumberFormatException e) {
            file.delete();
            return null;
        }
        return content.substring(newline + 1);
    }

    private File file(String key) {
        return new File(mDir, String.valueOf(key.hashCode()));
    }
}
