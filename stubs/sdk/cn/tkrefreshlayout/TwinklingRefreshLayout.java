/* Stand-in for cn.tkrefreshlayout (not served by any registry): a pull-down-to-refresh, pull-up/scroll-to-load-more layout. */
package cn.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.tkrefreshlayout.processor.AnimProcessor;

/**
 * Wraps one scrollable content view. Dragging down at its top opens the header; released at or past
 * the header height it starts a refresh. Dragging up at its end (or, with auto load more, scrolling
 * to its end) asks for more. Heights are set in dp and kept in px.
 */
public class TwinklingRefreshLayout extends FrameLayout {
    /**
     * Share of the finger's travel that moves the content.
     */
    private static final float DRAG_RATE = 0.5f;

    private final FrameLayout mHeadLayout;
    private final CoContext mCoContext = new CoContext();
    private final AnimProcessor mAnimProcessor;
    private final int mTouchSlop;
    private View mChildView;
    private IHeaderView mHeaderView;
    private OnRefreshListener mListener;

    private float mHeadHeight;
    private float mMaxHeadHeight;
    private float mBottomHeight;
    private float mMaxBottomHeight;
    private float mAnimFraction = 1f;

    /**
     * Positive: visible header height; negative: how far the content is pulled up.
     */
    private float mOffset;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadmore = true;
    private boolean mAutoLoadMore;
    private boolean mRefreshing;
    private boolean mLoadingMore;

    private float mTouchY;
    /**
     * 1 while dragging down, -1 while dragging up, 0 otherwise.
     */
    private int mDragState;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeadHeight = dp2px(60);
        mMaxHeadHeight = dp2px(120);
        mBottomHeight = dp2px(60);
        mMaxBottomHeight = dp2px(120);
        mHeadLayout = new FrameLayout(context);
        addView(mHeadLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        mAnimProcessor = new AnimProcessor(mCoContext);
    }

    /**
     * The scrollable view this layout moves; subclasses add it and pass it here.
     */
    protected void setTargetView(View view) {
        mChildView = view;
    }

    public void setHeaderView(IHeaderView headerView) {
        if (headerView == null) {
            return;
        }
        mHeadLayout.removeAllViews();
        mHeadLayout.addView(headerView.getView(),
                new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mHeaderView = headerView;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void setHeaderHeight(float headHeightDp) {
        mHeadHeight = dp2px(headHeightDp);
    }

    public void setMaxHeadHeight(float maxHeadHeightDp) {
        mMaxHeadHeight = dp2px(maxHeadHeightDp);
    }

    public void setMaxBottomHeight(float maxBottomHeightDp) {
        mMaxBottomHeight = dp2px(maxBottomHeightDp);
    }

    public void setEnableRefresh(boolean enableRefresh) {
        mEnableRefresh = enableRefresh;
    }

    public void setEnableLoadmore(boolean enableLoadmore) {
        mEnableLoadmore = enableLoadmore;
    }

    /**
     * Load more as soon as the content is scrolled to its end, without a pull.
     */
    public void setAutoLoadMore(boolean autoLoadMore) {
        mAutoLoadMore = autoLoadMore;
    }

    public CoContext getCoContext() {
        return mCoContext;
    }

    /**
     * Opens the header and refreshes, as a pull would.
     */
    public void startRefresh() {
        post(mAnimProcessor::animHeadToRefresh);
    }

    /**
     * Ends a refresh: the header plays its finish animation, then closes.
     */
    public void finishRefreshing() {
        if (!mRefreshing) {
            return;
        }
        if (mListener != null) {
            mListener.onFinishRefresh();
        }
        if (mHeaderView != null) {
            mHeaderView.onFinish(() -> mAnimProcessor.animHeadBack(true));
        } else {
            mAnimProcessor.animHeadBack(true);
        }
    }

    public void finishLoadmore() {
        mLoadingMore = false;
    }

    public void onPullDownRefreshComplete() {
        finishRefreshing();
    }

    public void onPullUpRefreshComplete() {
        finishLoadmore();
    }

    /**
     * Closes the header at once, ending any refresh, with no listener callback.
     */
    public void onFinishRefreshNotCallback() {
        mAnimProcessor.cancel();
        mRefreshing = false;
        setOffset(0);
        if (mHeaderView != null) {
            mHeaderView.reset();
        }
    }

    /**
     * Called by the subclass when its content has scrolled; loads more once the end is reached.
     */
    protected void loadMoreIfScrolledToEnd() {
        if (mAutoLoadMore && mEnableLoadmore && !mLoadingMore && !mRefreshing
                && mChildView != null && !mChildView.canScrollVertically(1)) {
            mCoContext.startLoadMore();
        }
    }

    /**
     * Moves the header view as the default OnRefreshListener pulling callbacks do.
     */
    void headerPulling(float fraction, boolean releasing) {
        if (mHeaderView == null) {
            return;
        }
        if (releasing) {
            mHeaderView.onPullReleasing(fraction, mMaxHeadHeight, mHeadHeight);
        } else {
            mHeaderView.onPullingDown(fraction, mMaxHeadHeight, mHeadHeight);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mChildView == null) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                mDragState = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                return startDragIfNeeded(ev.getY() - mTouchY);
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mChildView == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                mDragState = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mTouchY;
                if (mDragState == 0 && !startDragIfNeeded(dy)) {
                    return true;
                }
                if (mDragState > 0) {
                    moveTo(Math.max(0, Math.min(dy * DRAG_RATE, mMaxHeadHeight)), false);
                } else {
                    moveTo(Math.min(0, Math.max(dy * DRAG_RATE, -mMaxBottomHeight)), false);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragState > 0) {
                    if (mEnableRefresh && mOffset >= mHeadHeight) {
                        mAnimProcessor.animHeadToRefresh();
                    } else {
                        mAnimProcessor.animHeadBack(false);
                    }
                } else if (mDragState < 0) {
                    mAnimProcessor.animBottomBack(mEnableLoadmore && !mLoadingMore && -mOffset >= mBottomHeight);
                }
                mDragState = 0;
                return true;
            default:
                return true;
        }
    }

    private boolean startDragIfNeeded(float dy) {
        if (mRefreshing || mLoadingMore || mAnimProcessor.isRunning() || mOffset != 0) {
            return false;
        }
        if (dy > mTouchSlop && !mChildView.canScrollVertically(-1)) {
            mDragState = 1;
        } else if (dy < -mTouchSlop && !mChildView.canScrollVertically(1)) {
            mDragState = -1;
        }
        return mDragState != 0;
    }

    private void moveTo(float offset, boolean releasing) {
        setOffset(offset);
        if (offset >= 0) {
            if (!mEnableRefresh) {
                return;
            }
            float fraction = offset / mHeadHeight;
            if (mListener == null) {
                headerPulling(fraction, releasing);
            } else if (releasing) {
                mListener.onPullDownReleasing(this, fraction);
            } else {
                mListener.onPullingDown(this, fraction);
            }
        } else if (mEnableLoadmore && mListener != null) {
            float fraction = -offset / mBottomHeight;
            if (releasing) {
                mListener.onPullUpReleasing(this, fraction);
            } else {
                mListener.onPullingUp(this, fraction);
            }
        }
    }

    private void setOffset(float offset) {
        mOffset = offset;
        int headHeight = mEnableRefresh && offset > 0 ? (int) offset : 0;
        ViewGroup.LayoutParams lp = mHeadLayout.getLayoutParams();
        if (lp.height != headHeight) {
            lp.height = headHeight;
            mHeadLayout.setLayoutParams(lp);
        }
        if (mChildView != null) {
            mChildView.setTranslationY(offset);
        }
    }

    private float dp2px(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    /**
     * The layout's state as seen by its AnimProcessor, plus the settings callers may tune.
     */
    public class CoContext {

        /**
         * Milliseconds of animation per px of travel (1 by default).
         */
        public void setAnimFraction(float animFraction) {
            mAnimFraction = animFraction;
        }

        public float getAnimFraction() {
            return mAnimFraction;
        }

        public AnimProcessor getAnimProcessor() {
            return mAnimProcessor;
        }

        public float getOffset() {
            return mOffset;
        }

        public float getHeadHeight() {
            return mHeadHeight;
        }

        public boolean isRefreshing() {
            return mRefreshing;
        }

        public boolean isLoadingMore() {
            return mLoadingMore;
        }

        public boolean isEnableRefresh() {
            return mEnableRefresh;
        }

        public void moveTo(float offset, boolean releasing) {
            TwinklingRefreshLayout.this.moveTo(offset, releasing);
        }

        /**
         * The header is open at its refresh height.
         */
        public void startRefreshing() {
            mRefreshing = true;
            if (mHeaderView != null) {
                mHeaderView.startAnim(mMaxHeadHeight, mHeadHeight);
            }
            if (mListener != null) {
                mListener.onPullDownToRefresh(TwinklingRefreshLayout.this);
            }
        }

        public void startLoadMore() {
            mLoadingMore = true;
            if (mListener != null) {
                mListener.onPullUpToRefresh(TwinklingRefreshLayout.this);
            }
        }

        /**
         * The header has closed, after a finished refresh or after a pull released too early.
         */
        public void onHeadClosed(boolean finishRefresh) {
            if (mHeaderView != null) {
                mHeaderView.reset();
            }
            if (finishRefresh) {
                mRefreshing = false;
                if (mListener != null) {
                    mListener.onAnimEnd();
                }
            } else if (mEnableRefresh && mListener != null) {
                mListener.onRefreshCanceled();
            }
        }
    }
}
