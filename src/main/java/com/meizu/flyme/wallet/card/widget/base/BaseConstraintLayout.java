package com.meizu.flyme.wallet.card.widget.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.support.constraint.ConstraintLayout;

/**
 * A ConstraintLayout that fills itself from the layout getLayoutId() names while it is constructed, then
 * hands the inflated view to initView. Subclass fields set in initView must have no initialiser.
 */
public abstract class BaseConstraintLayout extends ConstraintLayout {
    protected final String TAG = getClass().getSimpleName();

    public BaseConstraintLayout(Context context) {
        this(context, null);
    }

    public BaseConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        initView(view);
    }

    /** the layout inflated into this view */
    protected abstract int getLayoutId();

    /** finds and sets up the views; view is this view, now holding the layout */
    protected abstract void initView(View view);
}
