/* Stand-in for net.lucode.hackware.magicindicator (not served by any registry): a scrolling row of tab titles, only the members the app calls. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontally scrolling row of the titles its adapter gives. The title of the selected page is
 * told it is selected, the others that they are not, and the row scrolls to keep it in view.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private final HorizontalScrollView mScrollView;
    private final LinearLayout mTitleContainer;
    private final List<IPagerTitleView> mTitleViews = new ArrayList<>();
    private CommonNavigatorAdapter mAdapter;
    private int mCurrentIndex;
    private boolean mAdjustMode;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            init();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
        mScrollView = new HorizontalScrollView(context);
        mScrollView.setHorizontalScrollBarEnabled(false);
        mScrollView.setFillViewport(true);
        addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTitleContainer = new LinearLayout(context);
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        mScrollView.addView(mTitleContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /** true: the titles share the width evenly instead of scrolling (set before setAdapter) */
    public void setAdjustMode(boolean adjustMode) {
        mAdjustMode = adjustMode;
    }

    public CommonNavigatorAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (mAdapter == adapter) {
            return;
        }
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        init();
    }

    /** rebuilds the titles and selects the current one again */
    private void init() {
        mTitleContainer.removeAllViews();
        mTitleViews.clear();
        if (mAdapter == null) {
            return;
        }
        // Only title views are built here. The library also asks the adapter for an indicator and
        // draws it with the titles, which this stub never does.
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView titleView = mAdapter.getTitleView(getContext(), i);
            if (titleView instanceof View) {
                mTitleViews.add(titleView);
                LinearLayout.LayoutParams params = mAdjustMode
                        ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1)
                        : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mTitleContainer.addView((View) titleView, params);
            }
        }
        if (mCurrentIndex >= mTitleViews.size()) {
            mCurrentIndex = 0;
        }
        dispatchSelection();
    }

    private void dispatchSelection() {
        int total = mTitleViews.size();
        for (int i = 0; i < total; i++) {
            if (i == mCurrentIndex) {
                mTitleViews.get(i).onSelected(i, total);
            } else {
                mTitleViews.get(i).onDeselected(i, total);
            }
        }
        if (mCurrentIndex < total) {
            final View selected = (View) mTitleViews.get(mCurrentIndex);
            mScrollView.post(() -> mScrollView.smoothScrollTo(
                    selected.getLeft() + selected.getWidth() / 2 - mScrollView.getWidth() / 2, 0));
        }
    }

    @Override
    public void onAttachToMagicIndicator() {
        init();
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int total = mTitleViews.size();
        if (position < 0 || position + 1 >= total || positionOffset <= 0) {
            return;
        }
        // The last argument is always true in this stub. The library passes whether the swipe runs
        // left to right, so title effects that depend on direction here always act as for a
        // left-to-right swipe.
        mTitleViews.get(position).onLeave(position, total, positionOffset, true);
        mTitleViews.get(position + 1).onEnter(position + 1, total, positionOffset, true);
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentIndex = position;
        dispatchSelection();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
