/*
 * Feeds the network-test screen. The two fetch methods parse their section of a bundled JSON asset
 * and hand it to the view or report no data. The two test methods run a raw OkHttp call on the io
 * scheduler through the Retrofit instance's call factory. They emit running byte totals that the
 * view receives on the main thread until the time limit, the byte cap or the end of the stream.
 * Each test ends in its Cancel callback after completion or failure, and disposing the
 * subscription cancels the call.
 */
package com.meizu.flyme.wallet.common.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meizu.flyme.wallet.card.bean.InternetSpeedBean;
import com.meizu.flyme.wallet.card.bean.InternetTestBean;
import com.meizu.flyme.wallet.card.util.AssentUtils;
import com.meizu.flyme.wallet.common.base.BasePresenter;
import com.meizu.flyme.wallet.common.contract.SecurityNetworkContract;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.util.RetrofitFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

/**
 * The network test. Its rows and the gauge scale come from the bundled asset
 * ("internetTest", "internetSpeed"); the download and upload tests each move data to and from
 * the app server (util.RetrofitFactory, so the wallet.server setting points them at another
 * machine) for a fixed time, reporting the bytes moved so far; the view measures the speed.
 */
public class SecurityNetworkPresenter extends BasePresenter<SecurityNetworkContract.View>
        implements SecurityNetworkContract.Presenter {
    private static final String TAG = "SecurityNetworkPresenter";
    /**
     * Both fetch methods read this one file and take a top-level key from it.
     */
    private static final String ASSET_FILE = "security_scan_datas.json";
    /** GET, parameter size: replies with that many bytes */
    private static final String DOWNLOAD_PATH = "api/speed/download";
    /** POST of any bytes; the server reads and drops them */
    private static final String UPLOAD_PATH = "api/speed/upload";
    /** how long each test moves data, ms */
    private static final long TEST_TIME = 5000;
    /** most bytes one test moves */
    private static final long MAX_BYTES = 64L * 1024 * 1024;
    /** least time between two progress reports, ms */
    private static final long PROGRESS_INTERVAL = 200;
    /**
     * 8 KiB per read or write, so upload totals grow in steps of 8192 bytes.
     */
    private static final int BUFFER_SIZE = 8 * 1024;

    public SecurityNetworkPresenter(Context context, SecurityNetworkContract.View view) {
        super(context, view);
    }

    @Override
    public void fetchLocalTestData() {
        // Asset reading and parsing run on the calling thread, before the view check.
        JsonElement data = readAsset("internetTest");
        InternetTestBean bean = data != null ? new Gson().fromJson(data, InternetTestBean.class) : null;
        if (mView == null) {
            return;
        }
        // The result, the test rows and the parsed bean must all be present; otherwise the view
        // shows no data.
        if (bean == null || bean.getInternetResult() == null || bean.getInternetTestData() == null) {
            mView.onShowNoData();
        } else {
            mView.fetchLocalTestDataSuccess(bean);
        }
    }

    @Override
    public void fetchLocalSpeedBean() {
        JsonElement data = readAsset("internetSpeed");
        InternetSpeedBean bean = data != null ? new Gson().fromJson(data, InternetSpeedBean.class) : null;
        if (mView == null) {
            return;
        }
        // A missing speedList also counts as no data.
        if (bean == null || bean.getSpeedList() == null) {
            mView.onShowNoData();
        } else {
            mView.fetchLocalSpeedBeanSuccess(bean.getSpeedList());
        }
    }

    /**
     * Downloads from the server for TEST_TIME (or until MAX_BYTES or the reply ends), then ends
     * with onDownLoadCancel, also after a failure.
     */
    @Override
    public void startDownloadTest() {
        if (mView == null) {
            return;
        }
        // The start callback runs synchronously, before any byte moves.
        mView.onDownLoadStart();
        Observable.<Long>create(emitter -> {
            try {
                // This runs on an io thread because of subscribeOn below; an IOException reaches
                // the error callback unless the subscription is already disposed.
                download(emitter);
            } catch (IOException e) {
                // after a dispose (the page closed) the failure has nobody to go to
                emitter.tryOnError(e);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(mView.bindAutoDispose())
                .subscribe(bytes -> {
                    if (mView != null) {
                        mView.onDownloadProgress(bytes);
                    }
                }, throwable -> {
                    Log.e(TAG, "download test failed: " + throwable);
                    if (mView != null) {
                        // The view gets the throwable's text and then the same Cancel callback as
                        // on normal completion.
                        mView.onShowNetError(throwable.toString());
                        mView.onDownLoadCancel();
                    }
                }, () -> {
                    if (mView != null) {
                        // Normal completion also ends with onDownLoadCancel, and the last progress
                        // value before it is the final total.
                        mView.onDownLoadCancel();
                    }
                });
    }

    /**
     * Uploads to the server for TEST_TIME (or until MAX_BYTES), then ends with onUploadCancel,
     * also after a failure.
     */
    @Override
    public void startUploadTest() {
        if (mView == null) {
            return;
        }
        // As with the download, the start callback comes before any network work.
        mView.onUploadStart();
        Observable.<Long>create(emitter -> {
            try {
                // IOExceptions from building the body or from the response check end up here.
                upload(emitter);
            } catch (IOException e) {
                // after a dispose (the page closed) the failure has nobody to go to
                emitter.tryOnError(e);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(mView.bindAutoDispose())
                .subscribe(bytes -> {
                    if (mView != null) {
                        mView.onUploadProgress(bytes);
                    }
                }, throwable -> {
                    Log.e(TAG, "upload test failed: " + throwable);
                    if (mView != null) {
                        mView.onShowNetError(throwable.toString());
                        // A failed upload gets the error text and then the same end callback as a
                        // finished one.
                        mView.onUploadCancel();
                    }
                }, () -> {
                    if (mView != null) {
                        mView.onUploadCancel();
                    }
                });
    }

    private void download(ObservableEmitter<Long> emitter) throws IOException {
        Request request = new Request.Builder()
                .url(serverUrl(DOWNLOAD_PATH) + "?size=" + MAX_BYTES)
                .build();
        // The call uses the same call factory as the app's API requests.
        Call call = RetrofitFactory.getRetrofit().callFactory().newCall(request);
        // Disposing the subscription cancels the HTTP call, which makes a blocked read throw;
        // tryOnError then drops that exception.
        emitter.setCancellable(call::cancel);
        // The deadline is set before execute, so connection setup counts toward the 5000 ms.
        long end = System.currentTimeMillis() + TEST_TIME;
        long total = 0;
        // Starting at 0 makes the first read always send a report.
        long lastReport = 0;
        try (Response response = call.execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("download test: HTTP " + response.code());
            }
            InputStream in = response.body().byteStream();
            byte[] buffer = new byte[BUFFER_SIZE];
            int read;
            // The read comes last in the condition, so no further read happens once the call is
            // disposed, past the deadline or at the cap. With 8192-byte reads every millisecond,
            // reports go out about every 200 ms, roughly every 25th read.
            while (!emitter.isDisposed() && System.currentTimeMillis() < end && total < MAX_BYTES
                    && (read = in.read(buffer)) != -1) {
                total += read;
                long now = System.currentTimeMillis();
                if (now - lastReport >= PROGRESS_INTERVAL) {
                    lastReport = now;
                    emitter.onNext(total);
                }
            }
        }
        // A final emission gives the exact total even when the last report was under
        // PROGRESS_INTERVAL ago, so the view may see the same total twice.
        emitter.onNext(total);
        emitter.onComplete();
    }

    private void upload(ObservableEmitter<Long> emitter) throws IOException {
        // The deadline is fixed before execute; OkHttp calls writeTo during execute, so connecting
        // counts toward the test time.
        long end = System.currentTimeMillis() + TEST_TIME;
        // No content length is declared, so OkHttp sends the body chunked, which lets its size be
        // decided while writing.
        RequestBody body = new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse("application/octet-stream");
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                byte[] buffer = new byte[BUFFER_SIZE];
                long total = 0;
                long lastReport = 0;
                // The same zero-filled buffer is written each time. Because MAX_BYTES is 8192
                // times 8192, the cap is reached exactly after 8192 writes.
                while (!emitter.isDisposed() && System.currentTimeMillis() < end && total < MAX_BYTES) {
                    sink.write(buffer);
                    total += buffer.length;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= PROGRESS_INTERVAL) {
                        lastReport = now;
                        emitter.onNext(total);
                    }
                }
                // The final total is emitted from writeTo, before the server answers; onComplete
                // waits for the response below.
                emitter.onNext(total);
            }
        };
        Request request = new Request.Builder()
                .url(serverUrl(UPLOAD_PATH))
                .post(body)
                .build();
        Call call = RetrofitFactory.getRetrofit().callFactory().newCall(request);
        // Set before execute, so disposing during the upload cancels the call and stops writeTo.
        emitter.setCancellable(call::cancel);
        try (Response response = call.execute()) {
            // A non-2xx reply becomes an error even though all bytes were sent, and the view then
            // gets onShowNetError.
            if (!response.isSuccessful()) {
                throw new IOException("upload test: HTTP " + response.code());
            }
        }
        emitter.onComplete();
    }

    private static String serverUrl(String path) {
        // Appends the path to the base URL RetrofitFactory.baseUrl resolves, giving the base
        // followed by "api/speed/upload" for the upload test.
        return RetrofitFactory.baseUrl(RetrofitFactory.DEFAULT_BASE_URL) + path;
    }

    private JsonElement readAsset(String key) {
        String json = AssentUtils.getJsonFromAssent(mContext, ASSET_FILE);
        // A missing asset yields null, which both fetch methods report as no data.
        if (json == null) {
            return null;
        }
        try {
            JsonObject root = new JsonParser().parse(json).getAsJsonObject();
            return root.get(key);
        } catch (RuntimeException e) {
            Log.e(TAG, "readAsset " + key + " failed: " + e);
            return null;
        }
    }
}
