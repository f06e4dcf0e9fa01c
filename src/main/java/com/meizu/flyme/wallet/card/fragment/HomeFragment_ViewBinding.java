/*
 * Finds nine views in the inflated home layout by id and assigns them to fields of HomeFragment.
 * Fields declared with a specific type are checked against that type, while the toolbar and
 * background fields are stored as plain views. unbind nulls every field and may run only once.
 */
package com.meizu.flyme.wallet.card.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.tkrefreshlayout.view.PullToRefreshRecyclerView;

import com.meizu.flyme.wallet.card.widget.ResizableImageView;
import com.obrinex.fraud.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent, or if the view is not of the requested type, so a
    // layout missing any of these views fails at binding.
    target.mPullToRefreshRecyclerView = Utils.findRequiredViewAsType(source, R.id.refresh_recycler_view, "field 'mPullToRefreshRecyclerView'", PullToRefreshRecyclerView.class);
    target.mIvTop1 = Utils.findRequiredViewAsType(source, R.id.iv_top_1, "field 'mIvTop1'", ImageView.class);
    target.mIvTop2 = Utils.findRequiredViewAsType(source, R.id.iv_top_2, "field 'mIvTop2'", ImageView.class);
    target.mIvTopTips = Utils.findRequiredViewAsType(source, R.id.iv_top_tips, "field 'mIvTopTips'", ImageView.class);
    target.mToolbar = Utils.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mWhiteBg = Utils.findRequiredView(source, R.id.white_bg, "field 'mWhiteBg'");
    target.mCardsWhiteBg = Utils.findRequiredView(source, R.id.cards_white_bg, "field 'mCardsWhiteBg'");
    target.mIvHeaderAd = Utils.findRequiredViewAsType(source, R.id.iv_header_ad, "field 'mIvHeaderAd'", ResizableImageView.class);
    target.mHeaderBg = Utils.findRequiredView(source, R.id.iv_header_bg, "field 'mHeaderBg'");
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // Clearing target first marks the binding as used, so a repeated unbind call throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPullToRefreshRecyclerView = null;
    target.mIvTop1 = null;
    target.mIvTop2 = null;
    target.mIvTopTips = null;
    target.mToolbar = null;
    target.mWhiteBg = null;
    target.mCardsWhiteBg = null;
    target.mIvHeaderAd = null;
    target.mHeaderBg = null;
  }
}
