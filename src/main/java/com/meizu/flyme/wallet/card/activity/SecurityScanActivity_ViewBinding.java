/*
 * Binds the security scan screen's views into fields of a SecurityScanActivity and clears them
 * again on unbind. A constructor looks up each view by resource ID under a root view and assigns
 * it to the matching target field. unbind() drops the target reference first and then sets every
 * field it assigned back to null, so the activity stops holding the views.
 */
package com.meizu.flyme.wallet.card.activity;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meizu.flyme.wallet.widget.CleanSafeView;
import com.meizu.flyme.wallet.widget.TagTextView;
import com.obrinex.fraud.R;

public class SecurityScanActivity_ViewBinding implements Unbinder {
    private SecurityScanActivity target;

    /**
     * Uses the window's decor view as the root, so the lookups search the whole activity layout.
     */
    public SecurityScanActivity_ViewBinding(SecurityScanActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SecurityScanActivity_ViewBinding(SecurityScanActivity target, View source) {
        this.target = target;

        // Each lookup is required: a missing view, or one of another class, makes ButterKnife
        // throw, and the quoted field name goes into that error message.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.app_title, "field 'mTvTitle'", TextView.class);
        // Looked up as a plain View with no type check, so any view class with this ID is
        // accepted.
        target.mBackBtn = Utils.findRequiredView(source, R.id.app_back, "field 'mBackBtn'");
        target.mTvScanState = Utils.findRequiredViewAsType(source, R.id.tv_scan_state, "field 'mTvScanState'", TextView.class);
        target.mTvScanProgress = Utils.findRequiredViewAsType(source, R.id.tv_scan_progress, "field 'mTvScanProgress'", TextView.class);
        //未识别风险之前
        target.scanView = Utils.findRequiredViewAsType(source, R.id.scan_view, "field 'scanView'", ConstraintLayout.class);
        target.safeBg = Utils.findRequiredViewAsType(source, R.id.scan_bg, "field 'safeBg'", ImageView.class);
        target.safeFg = Utils.findRequiredViewAsType(source, R.id.safe_fg, "field 'safeFg'", CleanSafeView.class);
        target.safeLine = Utils.findRequiredViewAsType(source, R.id.safe_line, "field 'safeLine'", ImageView.class);
        // 识别到风险之后
        target.mAppScanView = Utils.findRequiredViewAsType(source, R.id.app_scan_view, "field 'mAppScanView'", ConstraintLayout.class);
        target.mIvAppIcon = Utils.findRequiredViewAsType(source, R.id.iv_app_icon, "field 'mIvAppIcon'", ImageView.class);
        // 风险结果展示
        target.mTtResultBg = Utils.findRequiredViewAsType(source, R.id.tagTextView, "field 'mTtResultBg'", TagTextView.class);
        target.mTvScanFinish = Utils.findRequiredViewAsType(source, R.id.tv_scan_finish, "field 'mTvScanFinish'", TextView.class);
        target.mIvSmall = Utils.findRequiredViewAsType(source, R.id.iv_small, "field 'mIvSmall'", ImageView.class);

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        // Reading and clearing the target first makes a second unbind() fail with the exception
        // below instead of repeating the work.
        SecurityScanActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTvTitle = null;
        target.mBackBtn = null;
        target.mTvScanState = null;
        target.mTvScanProgress = null;

        target.scanView = null;
        target.safeBg = null;
        target.safeFg = null;
        target.safeLine = null;

        target.mAppScanView = null;
        target.mIvAppIcon = null;
        target.mTtResultBg = null;
        target.mTvScanFinish = null;
        target.mIvSmall = null;
        target.mRecyclerView = null;
    }
}
