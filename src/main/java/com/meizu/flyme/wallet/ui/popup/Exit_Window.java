/*
 * A popup asking whether to exit, with an ad slot. showAtCenter resets the views, then requests an
 * express ad sized to 80% of screen width. The ad callbacks either fill the slot or switch to the
 * no-ad layout. dismiss is gated by isConfirmClick: a call only closes the window when that flag
 * is set, and every call clears the flag. Each tap handler sets the flag first when the tap should
 * close the window.
 */
package com.meizu.flyme.wallet.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.ui.base.BasePopupWindow;
import com.meizu.flyme.wallet.util.ImageLoader;
import com.obrinex.fraud.R;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.IAdFactory;
import com.vallaria.ad.main.IAdView;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.main.YoYoAdManager;

import java.util.List;

public class Exit_Window extends BasePopupWindow implements View.OnClickListener {
    private final String TAG = Exit_Window.class.getSimpleName();
    private IConfirmListener mOnClick;
    private IAdFactory mAdFactory;
    private RelativeLayout mAdFl;
    private TextView mGoOnTv;
    private ImageView mAdIv;
    private TextView mAdEmptyTv;
    private TextView mConfirmTv;
    /**
     * Screen width in pixels, read in the constructor; the context must be an Activity, or the
     * cast throws.
     */
    private final int mWidth;
    /**
     * Gate for dismiss; reset to false after every dismiss call.
     */
    private boolean isConfirmClick;


    public Exit_Window(Context context, IConfirmListener listener) {
        super(context, null);
        mOnClick = listener;
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        mWidth = dm.widthPixels;
    }

    @Override
    protected View initView(LayoutInflater inflater) {
        // The factory can be null; then no ad callback is registered, and showAtCenter falls back
        // to noAd.
        mAdFactory = YoYoAdManager.getAdFactory(mContext);
        if (mAdFactory != null) {
            mAdFactory.setAdView(new IAdView() {
                @Override
                public void adSuccess(SdkInfo sdkInfo, int i, long msgID, List<YoYoAd> list) {
                    Log.d(TAG, "adSuccess requestCode = " + i + ", adList = " + list);
                    mAdFl.setVisibility(View.VISIBLE);
                    mAdEmptyTv.setVisibility(View.GONE);
                    // Only the first ad is used; the list is expected to hold at least one.
                    YoYoAd yoYoAd = list.get(0);
                    // An express ad brings its own view, which goes into the container with the
                    // image hidden. Otherwise the image URL is loaded into mAdIv and the container
                    // is emptied.
                    if (yoYoAd.isNativeExpress()) {
                        mAdIv.setVisibility(View.GONE);
                        mAdFl.removeAllViews();
                        mAdFl.addView(yoYoAd.getView());
                        yoYoAd.exposure(mAdFl);
                        yoYoAd.onAdClicked(mAdFl, mConfirmTv);
                    } else {

                        mAdIv.setVisibility(View.VISIBLE);
                        mAdFl.removeAllViews();
                        ImageLoader.loadNormal(mContext, yoYoAd.getImgUrl1(), mAdIv);
                        yoYoAd.exposure(mAdIv);
                        yoYoAd.onAdClicked(mAdFl, mConfirmTv);
                    }

                }

                @Override
                public void adFail(SdkInfo sdkInfo, int i, long msgID, String s) {
                    Log.d(TAG, "adFail requestCode = " + i + ", err = " + s);
                    noAd();
                }

                @Override
                public void adShow(SdkInfo sdkInfo, int i, long l) {

                }

                @Override
                public void onAdClick(SdkInfo sdkInfo, int i, long msgId, View view) {
                    // Setting the flag before dismiss is what lets an ad click actually close the
                    // popup.
                    isConfirmClick = true;
                    dismiss();
                }
            });
        }
        ConstraintLayout view = (ConstraintLayout) inflater.inflate(R.layout.pop_exit, null);
        // The empty listener makes taps on the root do nothing, so tapping the backdrop does not
        // close the window.
        view.setOnClickListener(v -> {

        });
        mAdFl = view.findViewById(R.id.ad_fl);
        mAdIv = view.findViewById(R.id.ad_iv);
        mConfirmTv = view.findViewById(R.id.confirm_tv);
        mGoOnTv = view.findViewById(R.id.go_on_tv);
        mAdEmptyTv = view.findViewById(R.id.ad_empty_tv);
        mConfirmTv.setOnClickListener(this);
        mGoOnTv.setOnClickListener(this);
        view.findViewById(com.vallaria.ad.R.id.cancel_tv).setOnClickListener(this);
        view.findViewById(R.id.close_btn).setOnClickListener(this);
        return view;
    }

    /**
     * The flag is cleared first, then set again for cancel_tv, close_btn and go_on_tv; only
     * cancel_tv calls confirm. For confirm_tv the flag stays false, so the following dismiss only
     * resets it and the popup stays open.
     */
    @Override
    public void onClick(View v) {
        isConfirmClick = false;
        switch (v.getId()) {
            case com.vallaria.ad.R.id.cancel_tv:
                isConfirmClick = true;
                if (mOnClick != null) mOnClick.confirm();
                break;
            case R.id.close_btn:
            case R.id.go_on_tv:
                isConfirmClick = true;
                break;
           default:
                break;
        }
        dismiss();
    }


    @Override
    public void showAtCenter() {
        mAdEmptyTv.setVisibility(View.GONE);
        mAdFl.setVisibility(View.VISIBLE);
        mGoOnTv.setVisibility(View.GONE);
        mConfirmTv.setVisibility(View.VISIBLE);
        if (mAdFactory != null) {
            // The last argument is 80% of the width; for example, a 1080 px screen gives 864.
            mAdFactory.getExpressAd(65, 1, 1, (int) (mWidth * 0.8));
        } else {
            noAd();
        }
        // Views are reset before showing so that a previous noAd state does not carry over to this
        // showing.
        super.showAtCenter();
    }

    /**
     * Hides the ad area, shows the empty text and the go-on button, and makes confirm INVISIBLE,
     * so it still holds its layout space.
     */
    private void noAd() {
        mAdEmptyTv.setVisibility(View.VISIBLE);
        mAdFl.removeAllViews();
        mAdFl.setVisibility(View.GONE);
        mGoOnTv.setVisibility(View.VISIBLE);
        mConfirmTv.setVisibility(View.INVISIBLE);
    }

    @Override
    public void dismiss() {
        // Dismiss requests that did not set the flag are ignored.
        if (isConfirmClick){
            super.dismiss();
        }
        isConfirmClick = false;
    }

    public interface IConfirmListener {
        void confirm();
    }
}
