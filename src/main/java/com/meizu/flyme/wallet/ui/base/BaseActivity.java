package com.meizu.flyme.wallet.ui.base;

import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.meizu.flyme.wallet.card.activity.MainActivity;
import com.meizu.flyme.wallet.card.util.BarUtils;
import com.meizu.flyme.wallet.card.util.ReportCardUtils;
import com.meizu.flyme.wallet.card.util.ToastUtils;
import com.meizu.flyme.wallet.ui.Dialog.LoadingDialog;
import com.meizu.flyme.wallet.util.AppManager;
import com.obrinex.fraud.R;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

/**
 * Base activity: lays out getLayoutId(), binds its views, then runs initView, initPresenter,
 * initEvent and loadData(true) in that order.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected final String TAG = getClass().getSimpleName();
    protected BaseActivity mContext;
    protected LoadingDialog mLoadingDialog;
    private Unbinder mUnbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(getLayoutId());
        if (isSetDefaultBackgroundStatusBar()) {
            BarUtils.setStatusBarColor(this, getResources().getColor(R.color.white));
            BarUtils.setStatusBarLightMode(this, true);
        }
        if (isSetDefaultFitSystemWindows()) {
            ViewGroup content = findViewById(android.R.id.content);
            if (content.getChildCount() > 0) {
                content.getChildAt(0).setFitsSystemWindows(true);
            }
        }
        mUnbinder = ButterKnife.bind(this);
        // the presenter first: views start their loads through it (VLionGameActivity.initView)
        initPresenter();
        initView();
        initEvent();
        loadData(true);
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initPresenter();

    protected abstract void initEvent();

    /**
     * @param isFirst true for the load that onCreate starts
     */
    protected abstract void loadData(boolean isFirst);

    /** a white status bar with dark icons */
    public boolean isSetDefaultBackgroundStatusBar() {
        return true;
    }

    /** the layout keeps clear of the status bar */
    public boolean isSetDefaultFitSystemWindows() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        ReportCardUtils.onPageStart(TAG);
        ReportCardUtils.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ReportCardUtils.onPageEnd(TAG);
    }

    @Override
    protected void onDestroy() {
        showOrHideLoading(false);
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        super.onDestroy();
    }

    /**
     * Streams converted with this are disposed at this activity's ON_DESTROY.
     */
    public <X> AutoDisposeConverter<X> bindAutoDispose() {
        return AutoDispose.autoDisposable(
                AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)
        );
    }

    protected void showToast(String message) {
        ToastUtils.showShort(message);
    }

    /**
     * 显示或隐藏加载框
     */
    public void showOrHideLoading(boolean isShow, String... tips) {
        if (isFinishing() || isDestroyed()) {
            if (!isShow && null != mLoadingDialog) {
                mLoadingDialog.dismiss();
            }
            return;
        }
        if (null == mLoadingDialog) {
            mLoadingDialog = new LoadingDialog(this);
        }
        if (isShow) {
            if (tips != null && tips.length > 0) {
                mLoadingDialog.setTip(tips[0]);
            }
            mLoadingDialog.show();
        } else {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Leaves this page; when it is the app's only page (opened from the launcher, a notification
     * or a link), the main screen is opened first so the user lands there.
     */
    public void goFinish() {
        if (AppManager.getInstance().mActivityStack.size() <= 1 && !(this instanceof MainActivity)) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finishTransition();
    }

    /** finishes with the slide-out that matches the fragments' slide-in */
    protected void finishTransition() {
        finish();
        overridePendingTransition(R.anim.translate_left_in, R.anim.translate_right_out);
    }
}
