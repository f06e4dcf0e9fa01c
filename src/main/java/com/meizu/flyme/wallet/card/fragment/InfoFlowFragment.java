/*
 * Shows a tabbed news feed: an indicator strip on top and a pager below, both filled from the tab
 * list the presenter loads. On the first resume the presenter is asked for tabs, and it answers
 * through getTabsSuccess or getTabsFail. update turns each tab into a child fragment and drops any
 * tab it cannot build. It then pushes the same list to both the navigator adapter and the pager
 * adapter, so tab index and page index match. Tab clicks and page swipes both end in
 * reportTabClick, and a shared flag keeps one click from being reported twice.
 */
package com.meizu.flyme.wallet.card.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.meizu.flyme.wallet.card.adapter.FeedFragmentPagerAdapter;
import com.meizu.flyme.wallet.card.adapter.FeedTabNavigatorAdapter;
import com.meizu.flyme.wallet.card.bean.news.FeedTabBean;
import com.meizu.flyme.wallet.card.contract.InfoFlowContract;
import com.meizu.flyme.wallet.card.presenter.InfoFlowPresenter;
import com.meizu.flyme.wallet.card.util.ReportCardUtils;
import com.meizu.flyme.wallet.card.widget.FeedViewPagerFixed;
import com.meizu.flyme.wallet.ui.base.BaseFragment;
import com.obrinex.fraud.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class InfoFlowFragment extends BaseFragment implements InfoFlowContract.View, FeedTabNavigatorAdapter.OnTabItemClickListener
{
    /**
     * Package-private so InfoFlowFragment_ViewBinding can assign them from the layout and set them
     * back to null on unbind.
     */
    MagicIndicator mIndicator;
    FeedViewPagerFixed mViewPager;

    /**
     * After update these two lists are index-aligned: the fragment at index i belongs to the tab
     * at index i, because tabs that produce no fragment are removed.
     */
    private List<FeedTabBean> mFeedTabBeans = new ArrayList<>();
    private List<Fragment> mFragments = new ArrayList<>();

    private FeedFragmentPagerAdapter mFeedFragmentPagerAdapter;
    private FeedTabNavigatorAdapter mNavigatorAdapter;
    private CommonNavigator mNavigator;
    private InfoFlowPresenter mInfoFlowPresenter;
    private int mTabType;
    private int mFeedTabId;
    /**
     * Set by onTabItemClick before it moves the pager, so the page-change listener skips a "slide"
     * report for a move a click caused. reportTabClick resets it to false.
     */
    private boolean mIsClickTabChangePage;
    /**
     * Records that setTabItem was called before any tabs were loaded, so update can apply
     * mFeedTabId once they arrive.
     */
    private boolean mNeedSetTab = false;

    /**
     * Stores the tab type in the arguments, so initArguments can restore it; it is later passed to
     * each NativeInfoFragment and BaiduInfoFragment this fragment creates.
     */
    public static InfoFlowFragment getInstance(int tabType)
    {
        InfoFlowFragment fragment = new InfoFlowFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tab_type", tabType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutID()
    {
        return R.layout.fragment_infoflow;
    }

    @Override
    protected void initView(View view)
    {
        // The presenter and arguments come first because later steps read mTabType. Binding the
        // indicator to the pager must come last, after the pager has its adapter and the navigator
        // has its adapter.
        mInfoFlowPresenter = new InfoFlowPresenter(getContext(), this);
        initArguments();
        initViewPager();
        initNavigatorAdapter();
        initNavigator();
        ViewPagerHelper.bind(mIndicator, mViewPager);
    }

    private void initArguments()
    {
        if (getArguments() != null)
        {
            mTabType = getArguments().getInt("tab_type");
        }
    }

    private void initViewPager()
    {
        mFeedFragmentPagerAdapter = new FeedFragmentPagerAdapter(getChildFragmentManager());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
        {
            @Override
            public void onPageSelected(int position)
            {
                super.onPageSelected(position);
                // Only swipes get reported here; a click-driven change is reported by
                // onTabItemClick with way "click".
                if (!mIsClickTabChangePage)
                {
                    reportTabClick(position, "slide");
                }
            }
        });
        mViewPager.setAdapter(mFeedFragmentPagerAdapter);
    }

    private void initNavigatorAdapter()
    {
        mNavigatorAdapter = new FeedTabNavigatorAdapter(this);
        mNavigatorAdapter.setSelectedColor(getResources().getColor(R.color.TabSelect));
        mNavigatorAdapter.setNormalColor(getResources().getColor(R.color.tab_normal_color));
        // Selected tabs are drawn larger, bold and in the select colour; unselected ones are
        // smaller in the normal colour.
        mNavigatorAdapter.setNormalSize(16);
        mNavigatorAdapter.setSelectedSize(18);
        mNavigatorAdapter.setSelectedTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mNavigatorAdapter.showLine(false);
    }

    private void initNavigator()
    {
        mNavigator = new CommonNavigator(getContext());
        mNavigator.setAdapter(mNavigatorAdapter);
        mIndicator.setNavigator(mNavigator);
    }

    @Override
    protected void onFragmentResume(boolean isFirstLoad)
    {
        // Tabs are fetched on the first load only.
        if (mInfoFlowPresenter != null && isFirstLoad)
        {
            showOrHideLoading(true);
            mInfoFlowPresenter.getTabs();
        }
    }

    @Override
    public void getTabsSuccess(List<FeedTabBean> tabBeans)
    {
        // The incoming list replaces the old state completely, and mFragments is emptied so update
        // rebuilds every page from scratch.
        showOrHideLoading(false);
        mFeedTabBeans.clear();
        mFeedTabBeans.addAll(tabBeans);
        mFragments.clear();
        update();
    }

    private void update()
    {
        Iterator<FeedTabBean> iterator = mFeedTabBeans.iterator();
        while (iterator.hasNext())
        {
            Fragment fragment = getFragment(iterator.next());
            if (fragment != null)
            {
                mFragments.add(fragment);
            }
            else
            {
                // A tab with no fragment is removed from mFeedTabBeans itself, which keeps the tab
                // strip and the pages the same length.
                iterator.remove();
            }
        }

        // The limit equals the tab count, so every page stays alive: with 5 tabs the limit is 5
        // and no tab fragment is torn down when the user pages away.
        mViewPager.setOffscreenPageLimit(mFeedTabBeans.size());
        mNavigatorAdapter.updateTabBeans(mFeedTabBeans);
        mNavigatorAdapter.notifyDataSetChanged();
        mFeedFragmentPagerAdapter.update(mFragments);
        mFeedFragmentPagerAdapter.notifyDataSetChanged();
        // Replays a setTabItem call made before tabs existed; an id of 0 or less is never
        // replayed.
        if (mNeedSetTab && mFeedTabId > 0)
        {
            setTabItem(mFeedTabId);
        }
    }

    /**
     * Landing type 1 always gives a web page. Landing type 2 picks by source type: 1 gives a
     * native feed keyed by the tab id, 2 gives a Baidu feed keyed by the first label type, and any
     * other source type gives a web page. Every other landing type returns null, which makes
     * update drop the tab.
     */
    private Fragment getFragment(FeedTabBean tabBean)
    {
        Fragment fragment = null;
        if (tabBean != null)
        {
            switch (tabBean.getLandingType())
            {
                case 1:
                    H5Fragment h5Fragment = new H5Fragment();
                    h5Fragment.setUrl(tabBean.getLandingUrl());
                    h5Fragment.setTitle(tabBean.getTabName());
                    return h5Fragment;
                case 2:
                    if (tabBean.getSourceType() == 1)
                    {
                        fragment = NativeInfoFragment.getInstants(String.valueOf(tabBean.getTabId()), mTabType);
                    }
                    else if (tabBean.getSourceType() == 2)
                    {
                        // With a null or empty label array the fragment stays null, so the tab is
                        // dropped.
                        if (tabBean.getLabelType() != null && tabBean.getLabelType().length > 0)
                        {
                            fragment = BaiduInfoFragment.getInstants(tabBean.getLabelType()[0], mTabType);
                        }
                    }
                    else
                    {
                        // other source types are shown as a web page
                        H5Fragment webFragment = new H5Fragment();
                        webFragment.setUrl(tabBean.getLandingUrl());
                        webFragment.setTitle(tabBean.getTabName());
                        fragment = webFragment;
                    }
                    break;
                default:
                    return fragment;
            }
        }

        return fragment;
    }

    @Override
    public void getTabsFail()
    {
        showOrHideLoading(false);
    }

    @Override
    public void onTabItemClick(int position)
    {
        // Clearing mNeedSetTab stops a pending tab request from overriding the user's choice.
        // Setting the flag before setCurrentItem is what lets the page listener skip its "slide"
        // report.
        mIsClickTabChangePage = true;
        mNeedSetTab = false;
        if (mViewPager != null)
        {
            mViewPager.setCurrentItem(position, false);
        }
        reportTabClick(position, "click");
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (mInfoFlowPresenter != null)
        {
            mInfoFlowPresenter.detachView();
        }
    }

    /**
     * Selects the tab whose id matches. Example: with tabs of ids [3, 7, 9], setTabItem(7) finds
     * index 1 and calls onTabItemClick(1), which is also reported as a click. If no tab has that
     * id, nothing happens.
     */
    public void setTabItem(int tabId)
    {
        // Tabs not loaded yet, so the request is stored and update applies it after
        // getTabsSuccess.
        if (mFeedTabBeans == null || mFeedTabBeans.size() <= 0)
        {
            mNeedSetTab = true;
            mFeedTabId = tabId;
            return;
        }

        int i = 0;
        for (FeedTabBean bean : mFeedTabBeans)
        {
            if (bean != null && bean.getTabId() == tabId)
            {
                // Guards against the index having no page yet; because update keeps both lists
                // aligned, this normally holds.
                if (mFragments != null && mFragments.size() > i)
                {
                    onTabItemClick(i);
                }
                break;
            }
            i++;
        }
    }

    /**
     * Sends one analytics event describing the tab at position, with way telling whether a click
     * or a swipe caused the change. A position past the end sends nothing.
     */
    private void reportTabClick(int position, String way)
    {
        if (mFeedTabBeans != null && mFeedTabBeans.size() > position)
        {
            FeedTabBean tabBean = mFeedTabBeans.get(position);
            Map<String, String> params = new HashMap<>();
            params.put("tab_name", tabBean.getTabName());
            params.put("tab_id", String.valueOf(tabBean.getTabId()));
            params.put("sort", String.valueOf(tabBean.getSort()));
            params.put("source_type", String.valueOf(tabBean.getSourceType()));
            params.put("landing_type", String.valueOf(tabBean.getLandingType()));
            // Arrays.toString and String.valueOf turn a null label array or URL into the text
            // "null" instead of throwing.
            params.put("label_type", Arrays.toString(tabBean.getLabelType()));
            params.put("landing_url", String.valueOf(tabBean.getLandingUrl()));
            params.put("way", way);
            ReportCardUtils.report("mz_report_information_page_tab_click", params);
        }
        // Always reset, even when nothing was reported, so the next swipe is reported again.
        mIsClickTabChangePage = false;
    }

}
