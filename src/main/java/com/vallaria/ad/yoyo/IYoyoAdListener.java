package com.vallaria.ad.yoyo;

import com.vallaria.ad.bean.YoYoAdBean;

/**
 * The answer to a request for the ad server's own ad.
 */
public interface IYoyoAdListener {
    void success(YoYoAdBean bean);

    void fail(String msg);
}
