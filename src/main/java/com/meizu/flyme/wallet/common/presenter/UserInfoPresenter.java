/*
 * Two paths serve the user data. The static queryUserInfo reads the local greenDAO row of the
 * stored user id off the main thread and hands it to a callback. changeNikeName and changeAvatar
 * both go through changeBaseInfo, which sends one changed field to the server with the stored user
 * id and token. When the reply succeeds, saveLocal writes the same value into the local row, and
 * then the view is told. The TYPE_ constants travel with each request, so the view and saveLocal
 * know which field it was.
 */
package com.meizu.flyme.wallet.common.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.anye.greendao.gen.DaoSession;
import com.anye.greendao.gen.UserInfoDao;
import com.meizu.flyme.wallet.api.Api;
import com.meizu.flyme.wallet.common.base.BasePresenter;
import com.meizu.flyme.wallet.common.contract.UserInfoContract;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.module.UserInfo;
import com.meizu.flyme.wallet.ui.base.InitApp;
import com.meizu.flyme.wallet.util.GreenDaoManager;
import com.meizu.flyme.wallet.util.NetUtils;
import com.meizu.flyme.wallet.util.RetrofitFactory;
import com.meizu.flyme.wallet.util.SPUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Reads the signed-in user from the local store and changes the nickname or avatar on the
 * server; a change that succeeds is written to the local store too.
 */
public class UserInfoPresenter extends BasePresenter<UserInfoContract.View> implements UserInfoContract.Presenter {
    /**
     * These codes are passed back in onSuccess and onFailed. saveLocal treats any code other than
     * TYPE_NIKE_NAME as the avatar.
     */
    public static final int TYPE_NIKE_NAME = 1;
    public static final int TYPE_AVATAR = 2;

    private static final String TAG = UserInfoPresenter.class.getSimpleName();
    /**
     * This text is reported both when the device is offline before sending and when the request
     * itself errors.
     */
    private static final String NO_NETWORK = "无网络，请稍后再试";

    public UserInfoPresenter(Context context, UserInfoContract.View view) {
        super(context, view);
    }

    /**
     * Hands the stored signed-in user to the callback on the main thread; not signed in or not
     * stored gives success = false.
     */
    public static void queryUserInfo(UserInfoContract.UserInfoInterface callback) {
        Context context = InitApp.getAppContext();
        DaoSession session = GreenDaoManager.getInstance().getDaoSession();
        // With no callback there is nobody to answer, so no query is run.
        if (callback == null) {
            return;
        }
        // A missing app context, a missing DAO session or a logged-out state each fail at once,
        // without touching the database.
        if (context == null || session == null || !SPUtils.isLogin(context)) {
            callback.queryUserInfoResult(false, null, "未登录");
            return;
        }
        // greenDAO's rx() gives an RxJava 1 Observable, so the rx.* schedulers are named in full;
        // the imported simple names belong to RxJava 2.
        session.getUserInfoDao().queryBuilder()
                .where(UserInfoDao.Properties.UserId.eq(SPUtils.getUserId(context)))
                .rx()
                .list()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    // Only the first matching row is used. An empty list, or a null first entry,
                    // counts as not found.
                    if (list != null && !list.isEmpty() && list.get(0) != null) {
                        callback.queryUserInfoResult(true, list.get(0), "");
                    } else {
                        callback.queryUserInfoResult(false, null, "未找到用户信息");
                    }
                }, e -> {
                    Log.e(TAG, "queryUserInfo throwable = " + e);
                    // String.valueOf turns a throwable without a message into the text "null"
                    // rather than a null message.
                    callback.queryUserInfoResult(false, null, String.valueOf(e.getMessage()));
                });
    }

    @Override
    public void changeNikeName(String nikeName) {
        // Each field parameter starts with "&" because it is appended after the user id and token
        // already in the builder.
        changeBaseInfo(TYPE_NIKE_NAME, "&nickName=", nikeName);
    }

    @Override
    public void changeAvatar(String avatarUrl) {
        changeBaseInfo(TYPE_AVATAR, "&iconInfo=", avatarUrl);
    }

    private void changeBaseInfo(int type, String param, String value) {
        if (mView == null) {
            return;
        }
        // When offline, the failure is reported at once and no request is made.
        if (!NetUtils.checkNetConnected(mContext)) {
            mView.onFailed(type, NO_NETWORK);
            return;
        }
        StringBuilder sb = getDefaultBuild();
        sb.append("&userId=").append(SPUtils.getUserId(mContext));
        sb.append("&token_sign=").append(SPUtils.getToken(mContext));
        sb.append(param).append(value);
        // The whole builder is turned into the request argument by getKey, so every field must be
        // appended before this call.
        RetrofitFactory.getRetrofit().create(Api.class)
                .updateUserInfo(getKey(sb))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(mView.bindAutoDispose())
                .subscribe(bean -> {
                    // Only the status "1000" is success. saveLocal runs before the view check, so
                    // the local row changes even when the view is gone.
                    if ("1000".equals(bean.getResp_status())) {
                        saveLocal(type, value);
                        if (mView != null) {
                            mView.onSuccess(type, value);
                        }
                    } else if (mView != null) {
                        // The status itself is shown when it is non-empty, and resp_info only when
                        // the status is empty; for example, status "2001" gives onFailed(type,
                        // "2001").
                        mView.onFailed(type, TextUtils.isEmpty(bean.getResp_status()) ? bean.getResp_info() : bean.getResp_status());
                    }
                }, e -> {
                    Log.e(TAG, "changeBaseInfo throwable = " + e);
                    if (mView != null) {
                        mView.onFailed(type, NO_NETWORK);
                    }
                });
    }

    /** writes the changed value into the stored user, if there is one */
    private void saveLocal(int type, String value) {
        DaoSession session = GreenDaoManager.getInstance().getDaoSession();
        if (session == null) {
            return;
        }
        UserInfoDao dao = session.getUserInfoDao();
        // The row is looked up by the stored user id as its key. A user who was never stored
        // locally is skipped.
        UserInfo userInfo = dao.load(SPUtils.getUserId(mContext));
        if (userInfo == null) {
            return;
        }
        if (type == TYPE_NIKE_NAME) {
            userInfo.setNickName(value);
        } else {
            userInfo.setIconInfo(value);
        }
        // Only the one changed field differs; the rest of the loaded row is written back
        // unchanged.
        dao.update(userInfo);
    }
}
