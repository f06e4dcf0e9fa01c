package com.meizu.flyme.wallet.api;

import com.meizu.flyme.wallet.card.bean.news.NewsListBean;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The news content server (see util.NewsRetrofitFactory).
 */
public interface IRedCorrelation {

    /**
     * News related to a column.
     *
     * @param type   kind of list asked for
     * @param newsId column the news belong to
     * @param page   page number, from 1
     * @param imei   device id
     */
    @GET("api/news/related")
    Observable<NewsListBean> getNewList(@Query("type") String type, @Query("newsId") String newsId,
                                        @Query("page") String page, @Query("imei") String imei);
}
