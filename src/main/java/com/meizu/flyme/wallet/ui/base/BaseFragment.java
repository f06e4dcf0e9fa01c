/*
 * Provides a fragment base that wraps each subclass layout in a shared outer container, binds
 * views with ButterKnife, and turns pager visibility hints and hide/show changes into
 * onFragmentResume and onFragmentPause calls. Loading is gated by prepareFetchData, which fires
 * only once onActivityCreated has marked the view ready and the fragment is visible, and tells the
 * subclass whether this is the first load. Page start and end reports go to ReportCardUtils,
 * paired through lastTag so an end is only reported after a start. It also offers a lazily created
 * loading dialog, navigation helpers guarded by checkIsAdd, and an AutoDispose converter tied to
 * ON_DESTROY.
 */
package com.meizu.flyme.wallet.ui.base;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.meizu.flyme.wallet.card.util.ReportCardUtils;
import com.meizu.flyme.wallet.card.util.ToastUtils;
import com.meizu.flyme.wallet.ui.Dialog.LoadingDialog;
import com.obrinex.fraud.R;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

public abstract class BaseFragment extends Fragment{

    /**
     * Keeps initView to one call per instance, since onViewCreated runs again each time the
     * retained mView is shown anew.
     */
    protected boolean isFirst;

    /**
     * Starts false, so a fragment that never gets a visibility hint, a hidden change or
     * setVisibleToUser never reaches onFragmentResume.
     */
    public boolean isVisibleToUser;
    /**
     * Set after the first onFragmentResume; resetDataInitiated clears it so the next resume is
     * reported as a first load again.
     */
    protected boolean isDataInitiated;
    protected boolean isViewInitiated;
    protected boolean isViewPager;
    protected Activity mContext;
    private Unbinder unbinder;
    private LoadingDialog mLoadingDialog;
    /**
     * Holds TAG between a reported page start and its end; empty or null means no start is open.
     */
    private String lastTag;

    protected final String TAG = getClass().getSimpleName();

    protected OnFragmentInteractionListener mListener;

    /**
     * Outlives onDestroyView, so a recreated view reuses the same tree and its state.
     */
    public ViewGroup mView;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must be set before prepareFetchData, which skips the resume callback while this is
        // false.
        isViewInitiated = true;
        prepareFetchData();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView;

        // A reused mView may still sit in its old parent, and a view can have only one parent, so
        // it is detached before being returned.
        if (mView == null) {
            mView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.activity_base, container, false);

            // A zero layout ID falls back to the superclass view, and nothing is added if that is
            // null.
            if (getLayoutID() != 0)
                contentView = inflater.inflate(getLayoutID(), container, false);
            else {
                contentView = super.onCreateView(inflater, container, savedInstanceState);
            }

            if (contentView != null)
                mView.addView(contentView);
        } else if (mView.getParent() != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }


        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding repeats on every onViewCreated, replacing the unbinder, while initView below
        // runs only the first time.
        unbinder = ButterKnife.bind(this,view);
        if (!isFirst) {
            isFirst = true;
            initView(view);
        }
    }

    protected abstract void initView(View view);

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isViewPager = true;
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser){
            lastTag = TAG;
            prepareFetchData();
            ReportCardUtils.onPageStart(TAG);
        }
        else
        {
            // Pause fires on every hide, before the check below decides whether a page end is
            // reported.
            onFragmentPause();
            // Ends the page report only when the matching start set lastTag, so a hide without a
            // prior show reports nothing.
            if (TextUtils.isEmpty(lastTag)||!lastTag.equals(TAG)){
                return;
            }
            lastTag = "";
            ReportCardUtils.onPageEnd(TAG);

        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isVisibleToUser = !hidden;
        if (!hidden){
            prepareFetchData();
            lastTag = TAG;
            ReportCardUtils.onPageStart(TAG);
        }
        else {

            onFragmentPause();
            if (TextUtils.isEmpty(lastTag)||!lastTag.equals(TAG)){
                return;
            }
            lastTag = "";
            ReportCardUtils.onPageEnd(TAG);
        }
    }

    public void prepareFetchData() {
        // Example: setUserVisibleHint(true) before onActivityCreated finds isViewInitiated false
        // and does nothing; onActivityCreated then calls onFragmentResume(true), and later calls
        // pass false.
        if (isVisibleToUser && isViewInitiated) {
            onFragmentResume(!isDataInitiated);
            isDataInitiated = true;
        }
    }

    public void setVisibleToUser(boolean visibleToUser) {
        isVisibleToUser = visibleToUser;
    }

    public void resetDataInitiated() {
        isDataInitiated = false;
    }
    public boolean onBackPressed() {
        return false;
    }

    protected abstract void onFragmentResume(boolean isFirstLoad);

    protected void onFragmentPause() {
    }


    protected abstract int getLayoutID();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachToContext(context);
    }

    public void onAttachToContext(Context context) {
        // Takes the host activity, not the passed context; mListener is set only when the context
        // implements the interface.
        mContext = getActivity();
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        // On API 23 and up, attachment setup runs only from onAttach(Context).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            onAttachToContext(activity);
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dialog is dismissed before unbinding so it does not outlive the view.
        showOrHideLoading(false);
        unbinder.unbind();
    }

    public boolean isDestroyed(){
        // True when the fragment is detached, has no activity, or its activity is finishing or
        // destroyed.
        return !isAdded() || getActivity() == null || ((getActivity() != null) && (getActivity().isFinishing() || getActivity().isDestroyed()));
    }

    /**
     * Streams converted with this are disposed when the fragment reaches ON_DESTROY.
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
        // Once destroyed, show requests are dropped and only an existing dialog is dismissed.
        if (isDestroyed()) {
            if (!isShow) {
                if (null != mLoadingDialog) {
                    mLoadingDialog.dismiss();
                }
            }
            return;
        }
        if (null == mLoadingDialog) {
            // Created once against mContext and reused for later calls.
            mLoadingDialog = new LoadingDialog(mContext);
        }
        if (isShow) {
            // Only the first tip is used; a tip set earlier stays on the reused dialog when a
            // later call passes none.
            if (tips != null && tips.length > 0) {
                mLoadingDialog.setTip(tips[0]);
            }
            mLoadingDialog.show();
        } else {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Activity跳转
     *
     * @param activity
     */
    public void startActivity(Class<? extends Activity> activity) {
        // The two-argument overload repeats this check.
        if (!checkIsAdd(activity)) {
            return;
        }
        startActivity(activity, null);
    }

    /**
     * Activity跳转
     *
     * @param activity
     * @param bundle
     */
    public void startActivity(Class<? extends Activity> activity, Bundle bundle) {
        if (!checkIsAdd(activity)) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(getActivity(), activity);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 页面跳转
     *
     * @param activity
     */
    public void OnIntent(Class<? extends Activity> activity) {
        if (!checkIsAdd(activity)) {
            return;
        }
        startActivity(new Intent(getActivity(), activity));
    }

    public boolean checkIsAdd(Class<? extends Activity> c) {
        // False for a null class as well as when the fragment has no host activity.
        return isAdded() && getActivity() != null && c != null;
    }

    /**
     * Hosts implementing this are picked up as mListener in onAttachToContext.
     */
    public interface OnFragmentInteractionListener {
        void back();
    }
}
