package com.vallaria.ad.api;

import com.vallaria.ad.bean.AdConfig;
import com.vallaria.ad.bean.AdResp;
import com.vallaria.ad.bean.YoYoAdBean;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The ad server. Every request but getRewardVideo carries one AES-encrypted query string in
 * "data".
 */
public interface IAdApi {
    @GET("ad/qryAdConfigList")
    Observable<AdConfig> qryAdConfigList(@Query("data") String data);

    @GET("ad/qryYoyoAdConfig")
    Observable<YoYoAdBean> qryYoyoAdConfig(@Query("data") String data);

    @GET("ad/qryCIpShowCount")
    Observable<AdResp> qryCIpShowCount(@Query("data") String data);

    @GET("ad/addCIpShowCount")
    Observable<AdResp> addCIpShowCount(@Query("data") String data);

    @GET("ad/addBounded")
    Observable<AdResp> addBounded(@Query("data") String data);

    @GET("ad/addEventBounded")
    Observable<AdResp> addEventBounded(@Query("data") String data);

    /** the reward server's check of a finished reward video: JSON {"isValid": bool} */
    @GET("reward/verify")
    Observable<String> getRewardVideo(@Query("userId") String userId, @Query("nonce") String nonce,
                                      @Query("sign") String sign);
}
