/*
 * Replacement for the app's servers, for runs and tests here: one request as the handlers see
 * it (the decrypted "data" parameters, the plain query, the JSON body, the caller's address).
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

/**
 * The parts of an HTTP request the handlers read.
 */
final class Request {
    /** the caller's IP address */
    final String remoteIp;
    /** the URL query, URL-decoded */
    final Map<String, String> query;
    /** the body as text ("" when none) */
    final String body;

    Request(HttpExchange exchange) throws IOException {
        remoteIp = exchange.getRemoteAddress().getAddress().getHostAddress();
        query = Codec.parseUrlQuery(exchange.getRequestURI().getRawQuery());
        try (InputStream in = exchange.getRequestBody()) {
            body = read(in);
        }
    }

    /**
     * The parameters of an app-server call: the form field "data" decrypted (util.Aes) and
     * parsed as BasePresenter.getDefaultBuild builds it.
     */
    Map<String, String> appData() {
        String data = Codec.parseUrlQuery(body).get("data");
        if (data == null || data.isEmpty()) {
            throw Reply.fail(Reply.BAD_REQUEST, "缺少请求数据");
        }
        String text = Codec.decryptBase64(data);
        if (text == null) {
            throw Reply.fail(Reply.BAD_REQUEST, "请求数据无法解密");
        }
        return Codec.parseAppQuery(text, Codec.DEFAULT_ENCODED);
    }

    /**
     * The parameters of an ad-server call: the query parameter "data" decrypted
     * (com.vallaria.ad.utils.Aes) and parsed, values as written.
     */
    Map<String, String> adData() {
        String data = query.get("data");
        if (data == null || data.isEmpty()) {
            throw Reply.fail(Reply.BAD_REQUEST, "缺少请求数据");
        }
        String text = Codec.decryptHex(data);
        if (text == null) {
            throw Reply.fail(Reply.BAD_REQUEST, "请求数据无法解密");
        }
        return Codec.parseAppQuery(text, Collections.emptySet());
    }

    /** the body as a JSON object, or null when it is not one */
    JsonObject jsonBody() {
        try {
            JsonElement element = new JsonParser().parse(body);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /** a parameter that must be present and not blank (app and ad server failure reply) */
    static String required(Map<String, String> params, String name) {
        String value = params.get(name);
        if (value == null || value.trim().isEmpty()) {
            throw Reply.fail(Reply.BAD_REQUEST, "缺少参数" + name);
        }
        return value.trim();
    }

    /** a required whole-number parameter */
    static long requiredLong(Map<String, String> params, String name) {
        String value = required(params, name);
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            throw Reply.fail(Reply.BAD_REQUEST, "参数" + name + "无效");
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
