/*
 * Connects MineFragment's refresh list and top background fields to views in the inflated layout,
 * and clears both through the ButterKnife Unbinder contract.
 */
package com.meizu.flyme.wallet.card.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.tkrefreshlayout.view.PullToRefreshRecyclerView;

import com.obrinex.fraud.R;

public class MineFragment_ViewBinding implements Unbinder
{
    private MineFragment target;

    public MineFragment_ViewBinding(MineFragment target, View source)
    {
        this.target = target;

        target.mPullToRefreshRecyclerView = Utils.findRequiredViewAsType(source, R.id.refresh_recycler_view, "field 'mPullToRefreshRecyclerView'", PullToRefreshRecyclerView.class);
        // This view is looked up without a type check, unlike the list above, which is checked as
        // PullToRefreshRecyclerView.
        target.mIvTopBg = Utils.findRequiredView(source, R.id.iv_top_bg, "field 'mIvTopBg'");
    }

    @Override
    public void unbind()
    {
        // Clearing target first makes any later unbind call throw instead of clearing twice.
        MineFragment target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mPullToRefreshRecyclerView = null;
        target.mIvTopBg = null;
    }
}
