package com.meizu.flyme.wallet.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Full-screen popup whose content comes from initView, run inside this constructor.
 */
public abstract class BasePopupWindow extends PopupWindow {
    protected Context mContext;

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
}
