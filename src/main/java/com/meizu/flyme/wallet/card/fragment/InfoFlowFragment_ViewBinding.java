/*
 * Connects InfoFlowFragment's indicator and pager fields to views in the inflated layout, and
 * clears them again through the ButterKnife Unbinder contract.
 */
package com.meizu.flyme.wallet.card.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meizu.flyme.wallet.card.widget.FeedViewPagerFixed;
import com.obrinex.fraud.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class InfoFlowFragment_ViewBinding implements Unbinder
{
    private InfoFlowFragment target;

    public InfoFlowFragment_ViewBinding(InfoFlowFragment target, View source)
    {
        this.target = target;

        // findRequiredViewAsType fails if the id is absent or the view has another type; the
        // quoted field name appears in that error.
        target.mIndicator = Utils.findRequiredViewAsType(source, R.id.mi_main_tab, "field 'mIndicator'", MagicIndicator.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'mViewPager'", FeedViewPagerFixed.class);
    }

    @Override
    public void unbind()
    {
        // A second unbind throws, because target is set to null the first time.
        InfoFlowFragment target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mIndicator = null;
        target.mViewPager = null;
    }
}
