package com.meizu.flyme.wallet.card.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.meizu.flyme.wallet.card.bean.CardImageBean;

/**
 * Image view that keeps the aspect ratio of the image the server described: its height follows
 * its measured width. Without a known size it measures as a plain ImageView.
 */
public class ResizableImageView extends AppCompatImageView {
    private int mImageWidth;
    private int mImageHeight;

    public ResizableImageView(Context context) {
        super(context);
    }

    public ResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Takes the ratio from image's width and height; a null image or a missing size clears it.
     */
    public void setSize(CardImageBean image) {
        mImageWidth = image != null ? image.getWidth() : 0;
        mImageHeight = image != null ? image.getHeight() : 0;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mImageWidth > 0 && mImageHeight > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = (int) ((long) width * mImageHeight / mImageWidth);
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
