/*
 * Sends HTTP requests on a cached thread pool and posts results to the main thread. The map form
 * turns params into a query string and the body object into JSON, then calls the string form. The
 * string form resolves the URL through RetrofitFactory.url, appends the query, writes any body and
 * accepts only 2xx replies. A reply becomes the String as is, or an object Gson parses into the
 * given class. Every exception, including a non-2xx status, reaches onFailure with the status, or
 * -1 when none was read.
 */
package com.vallaria.yoyoplat.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meizu.flyme.wallet.util.RetrofitFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP of the yoyoplat SDK (HttpURLConnection on a background thread). Replies are parsed with
 * Gson into the class asked for; the callback runs on the main thread.
 */
public class HttpUtils {
    private static final int TIMEOUT_MILLIS = 10000;
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface ObjectCallback<T> {
        void onSuccess(T t);

        /** code: the HTTP status, -1 when there was no answer */
        void onFailure(int code, Exception exception);
    }

    /** params go in the query string, body as JSON */
    public static <T> void doHttpRequest(String method, String url, Map<String, String> params, Object body,
                                         Class<T> cls, ObjectCallback<T> callback) {
        StringBuilder query = map2KeyValue(params);
        // map2KeyValue leaves a trailing "&". Cutting one character turns "a=1&b=2&" into
        // "a=1&b=2", and a null or empty map gives an empty query.
        if (query.length() > 0) {
            query.setLength(query.length() - 1);
        }
        doHttpRequest(method, url, query.toString(), body == null ? null : GsonUtils.toJson(body), true, cls, callback);
    }

    /**
     * query: "k=v&..." put after the URL; body: sent as JSON (isJson) or as a form, except with
     * GET, which has no body.
     */
    public static <T> void doHttpRequest(String method, String url, String query, String body, boolean isJson,
                                         Class<T> cls, ObjectCallback<T> callback) {
        String target = RetrofitFactory.url(url);
        // The query is joined with "&" when the resolved URL already has a "?", so "/x?s=1" plus
        // "a=1" gives "/x?s=1&a=1".
        String fullUrl = TextUtils.isEmpty(query) ? target : target + (target.contains("?") ? "&" : "?") + query;
        EXECUTOR.execute(() -> {
            HttpURLConnection connection = null;
            int code = -1;
            try {
                connection = (HttpURLConnection) new URL(fullUrl).openConnection();
                connection.setConnectTimeout(TIMEOUT_MILLIS);
                connection.setReadTimeout(TIMEOUT_MILLIS);
                connection.setRequestMethod(method);
                // A GET sends no body even when one is given. Other methods send it as UTF-8, with
                // a JSON or form content type.
                if (body != null && !"GET".equalsIgnoreCase(method)) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", isJson
                            ? "application/json;charset=utf-8" : "application/x-www-form-urlencoded;charset=utf-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.getBytes(StandardCharsets.UTF_8));
                    }
                }
                code = connection.getResponseCode();
                // Throwing here sends non-2xx statuses to the catch with code already set, so
                // onFailure gets 404 rather than -1.
                if (code < 200 || code >= 300) {
                    throw new IOException("HTTP " + code);
                }
                String text;
                try (InputStream in = connection.getInputStream()) {
                    text = read(in);
                }
                // Gson returns null for an empty reply, which the next check reports as a failure
                // instead of passing null to onSuccess.
                T result = cls == String.class ? cls.cast(text) : new Gson().fromJson(text, cls);
                if (result == null) {
                    throw new IOException("empty reply");
                }
                MAIN.post(() -> callback.onSuccess(result));
            } catch (Exception e) {
                // The posted lambda needs an effectively final copy of code.
                int failCode = code;
                MAIN.post(() -> callback.onFailure(failCode, e));
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        });
    }

    /** "k=v&" for each entry, values URL-encoded (a "&" stays at the end) */
    public static StringBuilder map2KeyValue(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        if (map == null) {
            return sb;
        }
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // Only values are URL-encoded, not keys. A null value becomes empty, so a null "a"
            // yields "a=&".
            sb.append(entry.getKey()).append('=').append(encode(entry.getValue())).append('&');
        }
        return sb;
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
