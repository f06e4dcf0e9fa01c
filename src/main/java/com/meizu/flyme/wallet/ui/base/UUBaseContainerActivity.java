/*
 * Hosts BaseFragment instances in the fl_container frame of fragment_container and manages back
 * navigation among them. The first fragment goes in without animation, later ones slide in, and
 * transactions from the one-argument helpers join the back stack under an empty name.
 * onBackPressed offers the key to each visible fragment, last added first, and otherwise pops the
 * stack, finishing through finishTransition when one entry or none remains.
 */
package com.meizu.flyme.wallet.ui.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.meizu.flyme.wallet.util.ListUtils;
import com.obrinex.fraud.R;

import java.util.List;

/**
 * 容器帮助类
 */
public abstract class UUBaseContainerActivity extends BaseActivity {
    /**
     * 切换Fragment
     *
     * @param fragment
     */
    protected synchronized void replaceFragment(BaseFragment fragment) {
        // With no fragments yet, zero animation IDs mean the first screen appears without a slide.
        if (ListUtils.isEmpty(getSupportFragmentManager().getFragments())) {
            replaceFragment(fragment, 0,0, 0, 0, "");
        } else {
            replaceFragment(fragment,
                    R.anim.translate_right_in,R.anim.translate_left_out,
                    R.anim.translate_left_in,R.anim.translate_right_out
                    ,"");
        }
    }

    /**
     * 切换Fragment
     *
     * @param fragment
     */
    protected synchronized void replaceFragment(BaseFragment fragment, int enterAnim, int exitAnim, int popEnter, int popExit, String fragmentTag) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The tag is the fragment's class simple name, so two fragments of one class share a tag.
        ft.setCustomAnimations(enterAnim, exitAnim, popEnter, popExit).replace(R.id.fl_container, fragment,fragment.TAG);
        // Only a null tag skips the back stack; the empty string from the helpers still adds an
        // entry.
        if (fragmentTag != null) ft.addToBackStack(fragmentTag);
        // Commits even after state is saved, so the transaction may be lost on restore instead of
        // throwing.
        ft.commitAllowingStateLoss();
    }

    /**
     * 添加Fragment
     *
     * @param fragment
     */
    protected void addFragment(BaseFragment fragment) {
        if (ListUtils.isEmpty(getSupportFragmentManager().getFragments())) {
            addFragment(fragment, 0, 0, 0, 0,"");
        } else {
            addFragment(fragment,
                    R.anim.translate_right_in,R.anim.translate_left_out,
                    R.anim.translate_left_in,R.anim.translate_right_out,
                    "");
        }
    }

    /**
     * 添加Fragment
     *
     * @param fragment
     */
    protected void addFragment(BaseFragment fragment, int enterAnim, int exitAnim, int popEnter, int popExit, String fragmentTag) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // A fragment already added is shown instead, since adding it again would throw.
        if (!fragment.isAdded()) {
            ft.setCustomAnimations(enterAnim, exitAnim, popEnter, popExit).add(R.id.fl_container, fragment);
        } else {
            ft.setCustomAnimations(enterAnim, exitAnim, popEnter, popExit);
            ft.show(fragment);
        }
        if (fragmentTag != null) ft.addToBackStack(fragmentTag);
        ft.commitAllowingStateLoss();
    }

    protected void popBackStack() {
        // Example: after adding A then B the count is 2, so back pops B; at count 1 back finishes
        // instead of emptying the container.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finishTransition();
        }
    }

    /**
     * 重写返回
     */
    @Override
    public void onBackPressed() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (int i = fragments.size() - 1; i >= 0; i--) {
                Fragment fragment = fragments.get(i);
                if (fragment == null) {
                    continue;
                }
                if (!fragment.isVisible()) {
                    continue;
                }
                // Skips fragments whose visibility hint is false, such as pager pages that are not
                // current.
                if (!fragment.getUserVisibleHint()) {
                    continue;
                }
                if (fragment instanceof BaseFragment) {
                    BaseFragment baseFragment = (BaseFragment) fragment;
                    if (baseFragment.onBackPressed()) {
                        return;
                    }
                }
            }
        }

        // Reached when no visible fragment consumed the key.
        popBackStack();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void loadData(boolean isRefresh) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_container;
    }
}
