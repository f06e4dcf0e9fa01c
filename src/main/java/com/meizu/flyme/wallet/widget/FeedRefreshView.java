/*
 * A pull-to-refresh header for the tkrefreshlayout library. It shows a prompt while pulling, a
 * spinning loading icon while refreshing, and a count line that fades in when done. The layout
 * drives it through IHeaderView: onPullingDown and onPullReleasing set the prompt, and startAnim
 * starts the endless rotation. onFinish swaps in the count line and, after delayMillis, reports
 * the finish as over through a handler message. reset restores the pulling state and drops any
 * pending message.
 */
package com.meizu.flyme.wallet.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tkrefreshlayout.IHeaderView;
import cn.tkrefreshlayout.OnAnimEndListener;
import cn.tkrefreshlayout.utils.SafeHandler;

import com.obrinex.fraud.R;

public class FeedRefreshView extends FrameLayout implements IHeaderView, Handler.Callback {

    private TextView refreshTextView;
    private ImageView loadingView;
    private LinearLayout llRefresh;

    private ObjectAnimator mLoadingAnimator;

    private TextView tvUpdateCount;
    private LinearLayout llUpdateCount;

    /**
     * The only message this view posts; reset removes it by this code.
     */
    private final int MESSAGE_REFRESH = 1;
    /**
     * How long the count line stays before the listener passed to onFinish is notified.
     */
    private long delayMillis = 1000;
    SafeHandler handler = new SafeHandler(this);

    private int refreshingStrId = R.string.uu_refreshing;
    private int releaseRefreshStrId = R.string.uu_release_refresh;

    public FeedRefreshView(Context context) {
        this(context, null);
    }

    public FeedRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflated without a parent and then added, so the layout's root becomes this
        // FrameLayout's single child.
        final View view = inflate(getContext(), R.layout.view_feed_refresh, null);
        llRefresh = view.findViewById(R.id.ll_refresh);
        // This id is resolved from com.smy.credit.R, unlike the other ids here.
        refreshTextView = view.findViewById(com.smy.credit.R.id.tv);
        loadingView = view.findViewById(R.id.iv_loading);
        llUpdateCount = view.findViewById(R.id.ll_update_count);
        tvUpdateCount = view.findViewById(R.id.tv_update_count);
        addView(view);

        //初始化ObjectAnimator
        mLoadingAnimator = ObjectAnimator.ofFloat(loadingView,
                "rotation", 0f, 360f);
        mLoadingAnimator.setDuration(1000);
        // A null interpolator makes the animator use linear timing, so the icon turns at a steady
        // 360° per second.
        mLoadingAnimator.setInterpolator(null);
        //设置无限循环
        mLoadingAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        //每次循环从头开始
        mLoadingAnimator.setRepeatMode(ObjectAnimator.RESTART);
    }

    public void setTextColor(int color) {
        refreshTextView.setTextColor(color);
    }

    public void setUpdateCount(int updateCount) {
        // Formats the count into feed_update_text; the line is seen only after onFinish fades it
        // in.
        tvUpdateCount.setText(getContext().getString(R.string.feed_update_text, updateCount));
    }

    public void setReleaseRefreshStr(int strId) {
        releaseRefreshStrId = strId;
    }

    public void setRefreshingStr(int strId) {
        refreshingStrId = strId;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingDown(float fraction, float maxHeadHeight, float headHeight) {
        // A new pull while the last result line is still showing first restores the pulling
        // layout, which also cancels a pending end message.
        if (llUpdateCount.getVisibility() != GONE) {
            reset();
        }
        // Below a fraction of 1 the pull prompt shows; at 1 or more it shows the string set
        // through setReleaseRefreshStr.
        if (fraction < 1f) {
            refreshTextView.setText(R.string.uu_pull_down_refresh);
        } else {
            refreshTextView.setText(releaseRefreshStrId);
        }

    }

    @Override
    public void onPullReleasing(float fraction, float maxHeadHeight, float headHeight) {
        // While springing back, only the below-1 case changes the text; at 1 or more the current
        // text stays.
        if (fraction < 1f) {
            refreshTextView.setText(R.string.uu_pull_down_refresh);
        }
    }

    @Override
    public void startAnim(float maxHeadHeight, float headHeight) {
        refreshTextView.setText(refreshingStrId);
        refreshTextView.setVisibility(VISIBLE);
        loadingView.setVisibility(VISIBLE);
        loadingView.setImageResource(R.mipmap.uu_pull_down_refreshing);
        // The isStarted check keeps repeated calls from restarting the spin from 0°.
        if (mLoadingAnimator != null && !mLoadingAnimator.isStarted()) {
            mLoadingAnimator.start();
        }
    }

    @Override
    public void onFinish(OnAnimEndListener animEndListener) {
        // The prompt row is hidden and the count line fades in. The layout learns the finish is
        // over only after delayMillis, so the count stays visible for that long.
        llRefresh.setVisibility(GONE);
        fadeIn(llUpdateCount);
        Message msg = handler.obtainMessage();
        msg.what = MESSAGE_REFRESH;
        msg.obj = animEndListener;
        handler.sendMessageDelayed(msg, delayMillis);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MESSAGE_REFRESH) {
            OnAnimEndListener endListener = (OnAnimEndListener) msg.obj;
            // Hands control back to the refresh layout. Returning false lets the handler's own
            // handleMessage run too, as Handler.Callback defines.
            endListener.onAnimEnd();
        }
        return false;
    }

    @Override
    public void reset() {
        if (mLoadingAnimator != null && mLoadingAnimator.isStarted()) {
            // end() jumps to the final value, 360°, which draws the same as 0°.
            mLoadingAnimator.end();
        }
        // Dropping the pending message means an interrupted finish never calls onAnimEnd.
        handler.removeMessages(MESSAGE_REFRESH);
        llRefresh.setVisibility(VISIBLE);
        llUpdateCount.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
        loadingView.setImageResource(R.mipmap.uu_pull_down_refresh);
        refreshTextView.setVisibility(VISIBLE);
        refreshTextView.setText(R.string.uu_pull_down_refresh);
    }

    private void fadeIn(View view) {
        // A view that is already visible is left alone, so repeated onFinish calls do not restart
        // the fade.
        if (view.getVisibility() == VISIBLE) {
            return;
        }
        view.setVisibility(VISIBLE);
        AlphaAnimation aa = new AlphaAnimation(0.5f, 1.0f);
        aa.setDuration(300);
        // Slides up from 50 pixels below its place while alpha rises from 0.5 to 1, both over 300
        // ms. AnimationSet(true) gives both one shared interpolator.
        TranslateAnimation ta = new TranslateAnimation(Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 50f,
                Animation.ABSOLUTE, 0f);
        ta.setDuration(300);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(aa);
        animationSet.addAnimation(ta);
        view.startAnimation(animationSet);
    }
}
