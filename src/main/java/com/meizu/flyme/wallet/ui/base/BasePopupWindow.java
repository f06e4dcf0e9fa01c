package com.meizu.flyme.wallet.ui.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Full-screen popup over an activity. Its content comes from initView, which runs inside this
 * constructor, so subclass fields it sets are ready right after super(...).
 */
public abstract class BasePopupWindow extends PopupWindow {
    protected Context mContext;

    public BasePopupWindow(Context context, OnDismissListener dismissListener) {
        this(context, dismissListener, true);
    }

    /**
     * @param cancelable whether Back and touches outside the content close the popup
     */
    public BasePopupWindow(Context context, OnDismissListener dismissListener, boolean cancelable) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mContext = context;
        View view = initView(LayoutInflater.from(context));
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(cancelable);
        setFocusable(cancelable);
        setOnDismissListener(dismissListener);
        setContentView(view);
    }

    protected abstract View initView(LayoutInflater inflater);

    /**
     * Shows the popup centred over the activity's content; mContext must be an Activity.
     */
    public void showAtCenter() {
        View parent = ((Activity) mContext).getWindow().getDecorView().findViewById(android.R.id.content);
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }
}
