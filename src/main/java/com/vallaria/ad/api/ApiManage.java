package com.vallaria.ad.api;

import com.meizu.flyme.wallet.util.RetrofitFactory;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit services of the ad module. The hosts are resolved like the app's other servers
 * (RetrofitFactory.baseUrl: the {@code wallet.server} property, else the host given).
 */
public class ApiManage {
    /** the ad server when {@code wallet.server} is unset */
    public static final String BASE_URL = "https://api.reward-service.example/ad-api/";
    private static final int TIMEOUT_SECONDS = 15;
    private static volatile ApiManage sInstance;
    private final Map<String, Retrofit> mRetrofits = new HashMap<>();
    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .build();

    public static ApiManage getInstance() {
        if (sInstance == null) {
            synchronized (ApiManage.class) {
                if (sInstance == null) {
                    sInstance = new ApiManage();
                }
            }
        }
        return sInstance;
    }

    /** a service of the ad server, with Gson replies */
    public <T> T getApi(Class<T> service) {
        return getApi(BASE_URL, service, true);
    }

    /**
     * A service of the server at baseUrl. Replies declared as String are handed over as text;
     * gson: other replies are parsed with Gson.
     */
    public synchronized <T> T getApi(String baseUrl, Class<T> service, boolean gson) {
        String url = RetrofitFactory.baseUrl(baseUrl);
        String key = url + "|" + gson;
        Retrofit retrofit = mRetrofits.get(key);
        if (retrofit == null) {
            Retrofit.Builder builder = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(mClient)
                    .addConverterFactory(new StringConverterFactory())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            if (gson) {
                builder.addConverterFactory(GsonConverterFactory.create());
            }
            retrofit = builder.build();
            mRetrofits.put(key, retrofit);
        }
        return retrofit.create(service);
    }

    /**
     * Reads String replies as plain text.
     */
    private static class StringConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            if (type != String.class) {
                return null;
            }
            return new Converter<ResponseBody, String>() {
                @Override
                public String convert(ResponseBody value) throws IOException {
                    try {
                        return value.string();
                    } finally {
                        value.close();
                    }
                }
            };
        }
    }
}
