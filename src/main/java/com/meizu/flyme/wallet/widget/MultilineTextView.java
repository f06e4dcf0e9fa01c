package com.meizu.flyme.wallet.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * Text that is centred while it fits on one line and starts at the left once it wraps, so long
 * messages read as a paragraph.
 */
public class MultilineTextView extends AppCompatTextView {

    public MultilineTextView(Context context) {
        super(context);
    }

    public MultilineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultilineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int gravity = getLineCount() > 1 ? Gravity.START | Gravity.CENTER_VERTICAL : Gravity.CENTER;
        if (getGravity() != gravity) {
            setGravity(gravity);
        }
    }
}
