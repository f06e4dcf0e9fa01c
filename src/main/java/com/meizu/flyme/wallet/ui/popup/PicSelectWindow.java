/*
 * A full-screen popup for choosing camera, gallery or cancel. It reports the choice through
 * IClickListener and is shown over the activity's content view. Camera and gallery taps do not
 * close it. Cancel closes it and reports onCancel once, and any other dismiss, such as an outside
 * touch, also reports onCancel.
 */
package com.meizu.flyme.wallet.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obrinex.fraud.R;

/**
 * 选择拍照或者相册
 */
public class PicSelectWindow extends PopupWindow implements View.OnClickListener{
    protected Context mContext;
    protected TextView cancelTv;
    protected TextView cameraTv;
    protected TextView galleyTv;
    /**
     * The activity's content view, used as the parent for showAtLocation; the context must be an
     * Activity.
     */
    private View mParentView;

    public interface IClickListener{
        void onCamera();
        void onGalley();
        void onCancel();
    }

    private IClickListener mOnClick;

    /**
     * The click listener is stored last, after setContentView; a null listener makes button taps
     * throw but is allowed in dismiss.
     */
    public PicSelectWindow(Context context, OnDismissListener dismissListener, IClickListener clickListener) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mContext = context;
        mParentView = ((Activity)mContext).getWindow().getDecorView().findViewById(android.R.id.content);
        View view = initView(LayoutInflater.from(context));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setElevation(10);
        }
        // A non-null background lets outside touches and the back key dismiss the window on older
        // platform versions.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
        setOnDismissListener(dismissListener);
        setContentView(view);
        mOnClick = clickListener;
    }

    protected View initView(LayoutInflater inflater) {

        ConstraintLayout view = (ConstraintLayout) inflater.inflate(R.layout.pop_pic_select, null);
        cancelTv = view.findViewById(com.smy.credit.R.id.cancel_btn);
        cancelTv.setOnClickListener(this);
        cameraTv = view.findViewById(R.id.photo_btn);
        cameraTv.setOnClickListener(this);
        galleyTv = view.findViewById(R.id.galley_btn);
        galleyTv.setOnClickListener(this);
        return view;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo_btn:
                mOnClick.onCamera();
                break;
            case R.id.galley_btn:
                mOnClick.onGalley();
                break;
            // Calls super.dismiss rather than the override, so onCancel is reported once here and
            // not a second time.
            case com.smy.credit.R.id.cancel_btn:
                mOnClick.onCancel();
                super.dismiss();
                break;
            default:
        }
    }

    /**
     * Outside touches and the back key come through here and are reported as onCancel; the null
     * check covers a listener that was never given.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (mOnClick!=null) {

            mOnClick.onCancel();
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        // On API 24 and later the height is cut to the space below the anchor. For example, a 1920
        // px screen with the anchor's bottom at 400 gives 1520.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            setHeight(height);
        }
        super.showAsDropDown(anchor);
    }

    /**
     * Both show methods place the window on the content view with zero offsets; only the gravity
     * differs.
     */
    public void showAtCenter() {
        showAtLocation(mParentView, Gravity.CENTER, 0, 0);
    }

    public void showAtBottom() {
        showAtLocation(mParentView, Gravity.BOTTOM, 0, 0);
    }

}
