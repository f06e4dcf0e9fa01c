package com.meizu.flyme.wallet.card.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the feed tabs, one fragment each; the list can be replaced with update().
 */
public class FeedFragmentPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> mFragments = new ArrayList<>();

    public FeedFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public FeedFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        update(fragments);
    }

    /**
     * Replaces the pages; call notifyDataSetChanged() after.
     */
    public void update(List<Fragment> fragments) {
        mFragments = fragments != null ? new ArrayList<>(fragments) : new ArrayList<>();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    /**
     * Pages are rebuilt on every change, as a replaced list may hold other fragments.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
