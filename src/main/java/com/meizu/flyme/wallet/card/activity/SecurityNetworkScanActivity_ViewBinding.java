/*
 * Assigns eight views of a SecurityNetworkScanActivity layout to its fields: the title, back
 * button, scan progress text, result tag, test number, two result lists and the pointer image. A
 * lookup fails if a view is missing or has the wrong type. No click listeners are set here, so
 * unbind only nulls the eight fields, and a second unbind throws IllegalStateException.
 */
package com.meizu.flyme.wallet.card.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meizu.flyme.wallet.widget.TagTextView;
import com.obrinex.fraud.R;

public class SecurityNetworkScanActivity_ViewBinding implements Unbinder {
  private SecurityNetworkScanActivity target;

  public SecurityNetworkScanActivity_ViewBinding(SecurityNetworkScanActivity target) {
    // The decor view is used as the search root, so every view in the activity's content is
    // reachable.
    this(target, target.getWindow().getDecorView());
  }

  public SecurityNetworkScanActivity_ViewBinding(SecurityNetworkScanActivity target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.app_title, "field 'mTvTitle'", TextView.class);
    // The back button is bound as a plain View, and no listener is set on it here.
    target.mBackBtn = Utils.findRequiredView(source, R.id.app_back, "field 'mBackBtn'");
    target.mTvScanProgress = Utils.findRequiredViewAsType(source, R.id.tv_scan_progress, "field 'mTvScanProgress'", TextView.class);
    target.mTtResultBg = Utils.findRequiredViewAsType(source, R.id.tagTextView, "field 'mTtResultBg'", TagTextView.class);
    target.mTvTestNum = Utils.findRequiredViewAsType(source, R.id.tv_test_num, "field 'mTvTestNum'", TextView.class);
    target.mRecyclerScanResult = Utils.findRequiredViewAsType(source, R.id.recycler_scan_result, "field 'mRecyclerScanResult'", RecyclerView.class);
    target.mRecyclerScanContent = Utils.findRequiredViewAsType(source, R.id.recycler_scan_content, "field 'mRecyclerScanContent'", RecyclerView.class);
    target.mIvTestPointer = Utils.findRequiredViewAsType(source, R.id.iv_test_pointer, "field 'mIvTestPointer'", ImageView.class);
  }

  @Override
  public void unbind() {
    SecurityNetworkScanActivity target = this.target;
    // Clearing the target first makes any later unbind call fail at this guard.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mBackBtn = null;
    target.mTvScanProgress = null;
    target.mTtResultBg = null;
    target.mTvTestNum = null;
    target.mRecyclerScanResult = null;
    target.mRecyclerScanContent = null;
    target.mIvTestPointer = null;
  }
}
