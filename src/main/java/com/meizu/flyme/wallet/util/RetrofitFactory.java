package com.meizu.flyme.wallet.util;

import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit of the app server (Gson replies, RxJava 2 Observables). All base URLs of the
 * app's servers are resolved here: the system property {@code wallet.server} (e.g.
 * "http://127.0.0.1:8080") points every one of them at that machine; unset, each keeps its own
 * default host.
 */
public class RetrofitFactory {
    /** system property that points every server at one machine */
    public static final String SERVER_PROPERTY = "wallet.server";
    /** the app server when {@link #SERVER_PROPERTY} is unset */
    public static final String DEFAULT_BASE_URL = "https://api.wallet.example/";

    private static final int TIMEOUT_SECONDS = 15;

    private static Retrofit sRetrofit;
    private static volatile OkHttpClient sClient;

    /**
     * The app server's Retrofit; built again when the resolved base URL has changed.
     */
    public static synchronized Retrofit getRetrofit() {
        String baseUrl = baseUrl(DEFAULT_BASE_URL);
        if (sRetrofit == null || !sRetrofit.baseUrl().toString().equals(baseUrl)) {
            sRetrofit = create(baseUrl);
        }
        return sRetrofit;
    }

    /**
     * The base URL to use for a server whose own host is defaultUrl: the {@code wallet.server}
     * machine when set (with a trailing "/"), else defaultUrl.
     */
    public static String baseUrl(String defaultUrl) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.trim().isEmpty()) {
            return defaultUrl;
        }
        server = server.trim();
        return server.endsWith("/") ? server : server + "/";
    }

    /**
     * A whole URL of one of the servers, on the {@code wallet.server} machine when set: its path
     * and query stay.
     */
    public static String url(String url) {
        String server = baseUrl(null);
        if (server == null) {
            return url;
        }
        int start = url.indexOf("://");
        int path = start < 0 ? -1 : url.indexOf('/', start + 3);
        return path < 0 ? server : server + url.substring(path + 1);
    }

    /**
     * A Retrofit for baseUrl with the shared HTTP client, Gson converter and RxJava 2 adapter.
     */
    public static Retrofit create(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    private static OkHttpClient client() {
        if (sClient == null) {
            synchronized (RetrofitFactory.class) {
                if (sClient == null) {
                    sClient = new OkHttpClient.Builder()
                            .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                            .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                            .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
        return sClient;
    }
}
