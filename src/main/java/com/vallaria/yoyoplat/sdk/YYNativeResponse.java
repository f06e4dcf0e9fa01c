/*
 * A host app uses this interface to render one native ad and to report when it is shown and
 * clicked.
 */
package com.vallaria.yoyoplat.sdk;

import android.view.View;

import com.vallaria.yoyoplat.bean.AppBean;
import com.vallaria.yoyoplat.bean.ImgsBean;
import com.vallaria.yoyoplat.bean.VideoBean;

import java.util.List;

public interface YYNativeResponse {

    String getTitle();

    String getSubTitle();

    String getIconUrl();

    List<ImgsBean> getImgList();

    int getCType();//创意形式 0——落地页，1——APP下载，2——APP落地页，3——deeplink落地页

    AppBean getApp(); //App信息

    VideoBean getVideo();

    int getCreativeType();

    void onExposed(View view);

    void handleClick(View view);

    /**
     * The coordinates are written into the click tracking URLs.
     */
    void handleClick(View view, int downX, int downY, int upX, int upY);

    void destroy();
}
