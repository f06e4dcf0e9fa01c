package com.meizu.flyme.wallet.api;

import com.google.gson.JsonElement;
import com.meizu.flyme.wallet.card.bean.AntifraudConfigResp;
import com.meizu.flyme.wallet.card.bean.ConfigBean;
import com.meizu.flyme.wallet.card.bean.GameCenterBean;
import com.meizu.flyme.wallet.card.bean.TabListBean;
import com.meizu.flyme.wallet.card.bean.news.FeedTabBean;
import com.meizu.flyme.wallet.card.bean.news.NewsListBean;
import com.meizu.flyme.wallet.module.BaseResponse;
import com.meizu.flyme.wallet.module.ShareConfig;
import com.meizu.flyme.wallet.module.SwithchAdBean;
import com.meizu.flyme.wallet.module.UpdapteBean;
import com.meizu.flyme.wallet.module.UserInfoBean;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The app server (see util.RetrofitFactory). Every call posts one form field "data": the
 * request's query-string parameters encoded with util.Aes (BasePresenter.getKey).
 */
public interface Api {

    /** anti-fraud configuration: risk check rows and black-listed apps */
    @FormUrlEncoded
    @POST("api/antifraud/config")
    Observable<AntifraudConfigResp> getAntifraudConfig(@Field("data") String data);

    /** feed tabs of a display place (parameter displayPlace) */
    @FormUrlEncoded
    @POST("api/feed/tabs")
    Observable<BaseResponse<List<FeedTabBean>>> getFeedTabList(@Field("data") String data);

    /** news of a sub-column (parameters subColumnId, firstLoading) */
    @FormUrlEncoded
    @POST("api/news/list")
    Observable<NewsListBean> newsList(@Field("data") String data);

    /** ad configuration of every display place (card.util.ConfigUtils) */
    @FormUrlEncoded
    @POST("api/config/ad")
    Observable<BaseResponse<ConfigBean>> getConfig(@Field("data") String data);

    /** card list of a home/mine tab (parameters tabType, tabVersion, token_sign); resp_data as sent */
    @FormUrlEncoded
    @POST("api/tab/info")
    Observable<BaseResponse<JsonElement>> getTabInfo(@Field("data") String data);

    /** main tab list (parameter token_sign) */
    @FormUrlEncoded
    @POST("api/tab/list")
    Observable<BaseResponse<TabListBean>> getTabList(@Field("data") String data);

    /** whether a Flyme account is bound already (parameters meizuAccount, phone) */
    @FormUrlEncoded
    @POST("api/user/isMeizuExist")
    Observable<BaseResponse<Boolean>> isMeizuExist(@Field("data") String data);

    /** one-key login with an operator token (parameter token) */
    @FormUrlEncoded
    @POST("api/user/quickLogin")
    Observable<UserInfoBean> quickLogin(@Field("data") String data);

    /** whether a phone number is registered (parameter phone) */
    @FormUrlEncoded
    @POST("api/user/isPhoneUsed")
    Observable<BaseResponse<Boolean>> isPhoneUsed(@Field("data") String data);

    /** sends an SMS code (parameters phone, type) */
    @FormUrlEncoded
    @POST("api/user/sendVerificationCode")
    Observable<BaseResponse<Object>> sendVerificationCode(@Field("data") String data);

    /** registers a phone (parameters phone, registerWay, password, code, meizuAccount, nickName, iconInfo) */
    @FormUrlEncoded
    @POST("api/user/register")
    Observable<UserInfoBean> register(@Field("data") String data);

    /** login with an SMS code (parameters phone, code) */
    @FormUrlEncoded
    @POST("api/user/loginByVerificationCode")
    Observable<UserInfoBean> loginByVerificationCode(@Field("data") String data);

    /** login with a password (parameters phone, password) */
    @FormUrlEncoded
    @POST("api/user/login")
    Observable<UserInfoBean> login(@Field("data") String data);

    /** login with a Flyme account (parameter meizuAccount) */
    @FormUrlEncoded
    @POST("api/user/loginFromMeizu")
    Observable<UserInfoBean> loginFromMeizu(@Field("data") String data);

    /** resets the login or trade password (parameters phone, verificationCodeType, password or tradePwd, code) */
    @FormUrlEncoded
    @POST("api/user/resetPwd")
    Observable<UserInfoBean> resetPwd(@Field("data") String data);

    /** logs out (parameters phone, token_sign, deviceToken, userId) */
    @FormUrlEncoded
    @POST("api/user/loginOut")
    Observable<BaseResponse<Object>> loginOut(@Field("data") String data);

    /** checks that the session is still valid (parameter userId) */
    @FormUrlEncoded
    @POST("api/user/checkLoginValid")
    Observable<BaseResponse<Object>> checkLoginValid(@Field("data") String data);

    /** the app's share content */
    @FormUrlEncoded
    @POST("api/config/share")
    Observable<ShareConfig> getShareConfig(@Field("data") String data);

    /** the app's own ad of a display place (parameter position) */
    @FormUrlEncoded
    @POST("api/ad/customize")
    Observable<SwithchAdBean> getCustomizeAd(@Field("data") String data);

    /** changes the user's nickname or avatar (parameters userId, token_sign, nickName or iconInfo) */
    @FormUrlEncoded
    @POST("api/user/updateUserInfo")
    Observable<BaseResponse<Object>> updateUserInfo(@Field("data") String data);

    /** the game centre's banner and recommended games */
    @FormUrlEncoded
    @POST("api/game/config")
    Observable<BaseResponse<GameCenterBean>> getGameConfig(@Field("data") String data);

    /** the newest version of the app (resp_data: versionCode, versionName, isForce, updateLog, download_url) */
    @FormUrlEncoded
    @POST("api/app/version")
    Observable<UpdapteBean> checkVersion(@Field("data") String data);

    /**
     * stores a file of the user, e.g. the avatar (parameters userId, token_sign, dir, objectName;
     * file: the file's bytes in Base64); resp_data: the URL it is served at
     */
    @FormUrlEncoded
    @POST("api/file/upload")
    Observable<BaseResponse<String>> uploadFile(@Field("data") String data, @Field("file") String file);
}
