package com.meizu.flyme.wallet.common.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.meizu.flyme.wallet.api.Api;
import com.meizu.flyme.wallet.common.base.BasePresenter;
import com.meizu.flyme.wallet.common.contract.OSSContract;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.util.RetrofitFactory;
import com.meizu.flyme.wallet.util.SPUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;

/**
 * Uploads a local file to the file storage of the app server (Api.uploadFile) as the signed-in
 * user, and hands the view the URL the file is served at.
 */
public class OSSPresenter extends BasePresenter<OSSContract.View> implements OSSContract.Presenter {
    private static final String TAG = OSSPresenter.class.getSimpleName();

    public OSSPresenter(Context context, OSSContract.View view) {
        super(context, view);
    }

    /**
     * Stores the file at filePath as dir/objectName.
     *
     * @param bucketName a storage area put before dir, null for none
     * @param endpoint   the server to store on, null for the app server
     * @param needDelete delete the local file once the upload has ended (it is a temporary copy)
     */
    @Override
    public void uploadToOss(String bucketName, String endpoint, String dir, String filePath, String objectName,
                            boolean needDelete) {
        if (mView == null) {
            return;
        }
        String path = TextUtils.isEmpty(bucketName) ? dir : bucketName + "/" + dir;
        Retrofit retrofit = TextUtils.isEmpty(endpoint) ? RetrofitFactory.getRetrofit()
                : RetrofitFactory.create(RetrofitFactory.baseUrl(endpoint));
        StringBuilder sb = getDefaultBuild();
        sb.append("&userId=").append(SPUtils.getUserId(mContext));
        sb.append("&token_sign=").append(SPUtils.getToken(mContext));
        sb.append("&dir=").append(path);
        sb.append("&objectName=").append(objectName);
        String data = getKey(sb);
        Observable.fromCallable(() -> Base64.encodeToString(readFile(filePath), Base64.NO_WRAP))
                .flatMap(file -> retrofit.create(Api.class).uploadFile(data, file))
                .doFinally(() -> {
                    if (needDelete && !new File(filePath).delete()) {
                        Log.d(TAG, "temporary file not deleted: " + filePath);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(mView.bindAutoDispose())
                .subscribe(bean -> {
                    if (mView == null) {
                        return;
                    }
                    if ("1000".equals(bean.getResp_status()) && !TextUtils.isEmpty(bean.getResp_data())) {
                        mView.ossSuccess(bean.getResp_data());
                    } else {
                        Log.e(TAG, "uploadToOss failed: " + bean.getResp_status() + " " + bean.getResp_info());
                        mView.ossFail();
                    }
                }, e -> {
                    Log.e(TAG, "uploadToOss throwable = " + e);
                    if (mView != null) {
                        mView.ossFail();
                    }
                });
    }

    private static byte[] readFile(String filePath) throws IOException {
        try (InputStream in = new FileInputStream(filePath)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
