/*
 * Draws the header of a pull-to-refresh layout: a status text plus an icon that shows a pull arrow
 * while dragging and spins during refresh. The layout calls onPullingDown and onPullReleasing with
 * the pull fraction, startAnim when refreshing starts, onFinish when it ends, and reset to return
 * to idle. onFinish does not end at once: it posts a message through the handler, and
 * handleMessage hides the views and notifies the listener after delayMillis.
 */
package com.meizu.flyme.wallet.card.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tkrefreshlayout.IHeaderView;
import cn.tkrefreshlayout.OnAnimEndListener;
import cn.tkrefreshlayout.utils.SafeHandler;

import com.obrinex.fraud.R;

public class HomeRefreshHeaderView extends FrameLayout implements IHeaderView, Handler.Callback {

    /**
     * Message code shared by onFinish, handleMessage and reset, so a pending finish can be matched
     * and cancelled.
     */
    private final int MESSAGE_REFRESH = 0x01;
    private ObjectAnimator mAnimator;
    private ImageView loadingView;
    private TextView refreshTextView;
    private long delayMillis = 1 * 1000L;
    SafeHandler handler = new SafeHandler(this);
    /**
     * Text shown while refreshing; a change through setRefreshingStrId takes effect at the next
     * startAnim call.
     */
    private int refreshingStrId = R.string.uu_refreshing;

    public HomeRefreshHeaderView(Context context) {
        this(context, null);
    }

    public HomeRefreshHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeRefreshHeaderView(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        View view = View.inflate(getContext(), R.layout.home_refresh_header_view, null);
        refreshTextView = view.findViewById(com.smy.credit.R.id.tv);
        loadingView = view.findViewById(R.id.iv_loading);
        addView(view);

        // One turn per second, repeating without end; a null interpolator gives linear timing, so
        // the spin speed stays constant.
        mAnimator = ObjectAnimator.ofFloat(loadingView, "rotation", 0f, 360f);
        mAnimator.setDuration(1000);
        mAnimator.setInterpolator(null);
        mAnimator.setRepeatCount(-1);
        mAnimator.setRepeatMode(ValueAnimator.RESTART);
    }

    @Override
    public View getView() {
        return this;
    }

    public void setTextColor(int color) {
        refreshTextView.setTextColor(color);
    }

    public void setRefreshingStrId(int refreshingStrId) {
        this.refreshingStrId = refreshingStrId;
    }

    @Override
    public void onPullingDown(float fraction, float maxHeadHeight,
                              float headHeight) {
        if (loadingView.getVisibility() != View.VISIBLE) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.setImageResource(R.mipmap.uu_pull_down_refresh);
        }
        if (refreshTextView.getVisibility() != View.VISIBLE) {
            refreshTextView.setVisibility(View.VISIBLE);
        }
        // A fraction of 1.0 or more switches the prompt: 0.6 shows the pull-down text and 1.2
        // shows the release text.
        if (fraction < 1.0f) {
            refreshTextView.setText(R.string.uu_pull_down_refresh);
        } else {
            refreshTextView.setText(R.string.uu_release_refresh);
        }
    }

    @Override
    public void onPullReleasing(float fraction, float maxHeadHeight,
                                float headHeight) {
        // While springing back, the pull-down text is restored only below 1.0; at 1.0 or more the
        // current text stays.
        if (fraction < 1.0f) {
            refreshTextView.setText(R.string.uu_pull_down_refresh);
        }
    }

    @Override
    public void startAnim(float maxHeadHeight, float headHeight) {
        refreshTextView.setText(refreshingStrId);
        refreshTextView.setVisibility(VISIBLE);
        loadingView.setVisibility(VISIBLE);
        loadingView.setImageResource(R.mipmap.uu_pull_down_refreshing);
        // The isStarted() check keeps a running animator from being restarted, which would jump
        // the icon back to 0 degrees.
        if (mAnimator != null && !mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    @Override
    public void onFinish(OnAnimEndListener animEndListener) {
        Message msg = handler.obtainMessage();
        msg.what = MESSAGE_REFRESH;
        msg.obj = animEndListener;
        // With the default delayMillis of 1000, the header keeps its refreshing look for one
        // second before the listener hears that the animation has ended.
        handler.sendMessageDelayed(msg, delayMillis);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MESSAGE_REFRESH) {
            OnAnimEndListener listener = (OnAnimEndListener) msg.obj;
            loadingView.setVisibility(View.GONE);
            refreshTextView.setVisibility(View.GONE);
            // The listener comes from msg.obj, so it is the one passed to the matching onFinish
            // call.
            listener.onAnimEnd();
        }
        return false;
    }

    @Override
    public void reset() {
        if (mAnimator != null) {
            if (mAnimator.isStarted()) {
                mAnimator.end();
            }
        }
        // Drops a finish message that is still pending, so a reset within the delay does not later
        // hide the views and call onAnimEnd.
        handler.removeMessages(MESSAGE_REFRESH);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setImageResource(R.mipmap.uu_pull_down_refresh);
        refreshTextView.setText(R.string.uu_pull_down_refresh);
        // Icon and text are set back to their pull-down content and then hidden, ready for the
        // next pull.
        loadingView.setVisibility(View.GONE);
        refreshTextView.setVisibility(View.GONE);
    }

    public void setDelayMillis(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    public void setRefreshViewAlpha(float alpha) {
        if (refreshTextView != null) {
            refreshTextView.setAlpha(alpha);
        }
        if (loadingView != null) {
            loadingView.setAlpha(alpha);
        }
    }

    public void setColor(int color) {
        if (loadingView != null) {
            loadingView.setColorFilter(color);
        }
        if (refreshTextView != null) {
            refreshTextView.setTextColor(color);
        }
    }
}
