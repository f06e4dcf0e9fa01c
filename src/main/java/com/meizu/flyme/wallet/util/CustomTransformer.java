package com.meizu.flyme.wallet.util;

import com.meizu.flyme.wallet.module.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

/**
 * Unwraps an app-server reply: status "1000" gives resp_data (the default value when resp_data
 * is null); any other status fails the stream with the reply's resp_info.
 */
public class CustomTransformer<T> implements ObservableTransformer<BaseResponse<T>, T> {
    private static final String STATUS_SUCCESS = "1000";

    private final T mDefaultValue;

    public CustomTransformer(T defaultValue) {
        mDefaultValue = defaultValue;
    }

    @Override
    public ObservableSource<T> apply(Observable<BaseResponse<T>> upstream) {
        return upstream.flatMap(response -> {
            if (!STATUS_SUCCESS.equals(response.getResp_status())) {
                return Observable.error(new IllegalStateException("status " + response.getResp_status()
                        + ": " + response.getResp_info()));
            }
            T data = response.getResp_data();
            return Observable.just(data != null ? data : mDefaultValue);
        });
    }
}
