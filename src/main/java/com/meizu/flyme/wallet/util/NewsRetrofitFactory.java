package com.meizu.flyme.wallet.util;

import retrofit2.Retrofit;

/**
 * Builds the Retrofit of the news content server; its base URL is resolved by
 * {@link RetrofitFactory#baseUrl(String)}.
 */
public class NewsRetrofitFactory {
    /** the news content server when {@code wallet.server} is unset */
    public static final String DEFAULT_BASE_URL = "https://content.example/";

    private static Retrofit sRetrofit;

    /**
     * The news server's Retrofit; built again when the resolved base URL has changed.
     */
    public static synchronized Retrofit getRetrofit() {
        String baseUrl = RetrofitFactory.baseUrl(DEFAULT_BASE_URL);
        if (sRetrofit == null || !sRetrofit.baseUrl().toString().equals(baseUrl)) {
            sRetrofit = RetrofitFactory.create(baseUrl);
        }
        return sRetrofit;
    }
}
