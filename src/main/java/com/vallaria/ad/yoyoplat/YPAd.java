/*
 * Wraps one YYNativeResponse from the YoYo native SDK as a YoYoAd. Text and icon getters pass
 * straight through to the response, and the first three image URLs come from its image list. Every
 * getter returns null when the response is null. exposure() and the click handlers first report to
 * the response and then notify the IAdClick callback given at construction. onAdClicked must be
 * called to attach the listeners: the container gets touch tracking that feeds coordinates to the
 * SDK, and each extra view gets a plain click listener.
 */
package com.vallaria.ad.yoyoplat;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.vallaria.ad.main.IAdClick;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.yoyoplat.bean.ImgsBean;
import com.vallaria.yoyoplat.sdk.YYNativeResponse;

public class YPAd implements YoYoAd {
    /**
     * May be null; every method that reads it checks for null first and returns null or skips the
     * SDK call.
     */
    private YYNativeResponse mYoYoAdBean;
    private int adType;
    private String adPlaceId;

    /**
     * Raw screen coordinates from the container's touch listener. The down pair is written on
     * ACTION_DOWN and the up pair on ACTION_UP, and each gesture overwrites them.
     */
    public int downX;
    public int downY;
    public int upX;
    public int upY;
    private IAdClick mIAdClick;

    private boolean isNativeExpress;//是否是模版广告
    /**
     * isNativeExpress is fixed to false here, and nothing in this class changes it.
     */
    YPAd(YYNativeResponse mYoYoAdBean,String adPlaceId,IAdClick mIAdClick) {
        this.mYoYoAdBean = mYoYoAdBean;
        this.mIAdClick = mIAdClick;
        this.isNativeExpress = false;
        setAdPlaceId(adPlaceId);
    }

    @Override
    public String getAdPlaceId() {
        return adPlaceId;
    }

    public void setAdPlaceId(String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    @Override
    public String getTitle() {
        if (mYoYoAdBean != null) {
            return mYoYoAdBean.getTitle();
        } else {
            return null;
        }
    }

    @Override
    public String getDescription() {
        if (mYoYoAdBean != null) {
            return mYoYoAdBean.getSubTitle();
        } else {
            return null;
        }
    }

    @Override
    public String getIconUrl() {
        if (mYoYoAdBean != null) {
            return mYoYoAdBean.getIconUrl();
        } else {
            return null;
        }
    }

    @Override
    public String getSourceName() {
        return "YOYO_PLAT";
    }

    @Override
    public int getSource() {
        return 6;
    }

    @Override
    public String getImgUrl1() {
        // The size check guards get(0). The cast assumes the list holds ImgsBean. For example,
        // with two images getImgUrl1 and getImgUrl2 return URLs, and getImgUrl3 returns null
        // because 2 is not greater than 2.
        if (mYoYoAdBean != null && mYoYoAdBean.getImgList()!=null && mYoYoAdBean.getImgList().size()>0) {
            ImgsBean yyNativeInfoImgs = (ImgsBean) mYoYoAdBean.getImgList().get(0);
            return yyNativeInfoImgs.getUrl();
        } else {
            return null;
        }
    }

    @Override
    public String getImgUrl2() {
        if (mYoYoAdBean != null && mYoYoAdBean.getImgList()!=null && mYoYoAdBean.getImgList().size()>1) {
            ImgsBean yyNativeInfoImgs = (ImgsBean) mYoYoAdBean.getImgList().get(1);
            return yyNativeInfoImgs.getUrl();
        } else {
            return null;
        }
    }

    @Override
    public String getImgUrl3() {
        if (mYoYoAdBean != null && mYoYoAdBean.getImgList()!=null && mYoYoAdBean.getImgList().size()>2) {
            ImgsBean yyNativeInfoImgs = (ImgsBean) mYoYoAdBean.getImgList().get(2);
            return yyNativeInfoImgs.getUrl();
        } else {
            return null;
        }
    }

    @Override
    public String getSdkVersion() {
        return "1.1";
    }

    @Override
    public String getBrandName() {
        return "网盟";
    }

    @Override
    public String getActionType() {
        return "";
    }

    @Override
    public Bitmap getLogo() {
        return null;
    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public int getModel() {
        return 2;
    }

    @Override
    public boolean isNativeExpress() {
        return isNativeExpress;
    }

    @Override
    public void show(Activity activity) {

    }

    @Override
    public void exposure(View view) {
        // The SDK's onExposed runs before onAdShow, and both are skipped when either the response
        // or the view is null.
        if (mYoYoAdBean != null && view != null) {
            mYoYoAdBean.onExposed(view);
            if (mIAdClick != null) {
                mIAdClick.onAdShow();
            }
        }
    }

    @Override
    public void onAdClicked(ViewGroup viewgroup ,View... view) {
        // the container reports touch coordinates, the given views report plain clicks
        if(viewgroup!=null){
            // Returning true for ACTION_DOWN is what lets the container keep getting the MOVE and
            // UP events of the gesture. Because of that, this listener and not the container's own
            // touch handling receives them.
            viewgroup.setOnTouchListener((v, event) -> {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = (int) event.getRawX();
                        downY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        upX = (int) event.getRawX();
                        upY = (int) event.getRawY();
                        // A click is reported on every ACTION_UP, whatever the distance moved. For
                        // example, down at (100,200) and up at (105,600) still calls the SDK with
                        // both pairs.
                        viewGrouphandleClick(viewgroup,downX, downY, upX, upY);
                        break;
                }
                return true;
            });
        }

        // Varargs: when no views are passed, the loop does nothing and only the container reports
        // clicks.
        for (View view1 : view) {
            view1.setOnClickListener(this::handleClick);
        }
    }


    /**
     * Passes the recorded down and up points to the SDK. The IAdClick callback still fires when
     * the response is null.
     */
    private void viewGrouphandleClick(View view, int downX, int downY, int upX, int upY) {
        if (mYoYoAdBean != null) {
            mYoYoAdBean.handleClick(view, downX, downY, upX, upY);
        }
        if (mIAdClick != null) {
            mIAdClick.onAdClick(view);
        }
    }

    /**
     * This is the click path without coordinates, used for the extra views. As with the touch
     * path, the SDK gets the click first and then the callback is notified.
     */
    private void handleClick(View view) {
        if (mYoYoAdBean != null) {
            mYoYoAdBean.handleClick(view);
        }
        if (mIAdClick != null) {
            mIAdClick.onAdClick(view);
        }
    }

    @Override
    public void setAdType(int type) {
        adType = type;
    }

    @Override
    public int getAdType() {
        return adType;
    }

    @Override
    public void release() {

    }
}
