/*
 * Binds the game activity's layout views to the activity's fields and connects three clicks to its
 * methods, using Butter Knife helpers. The constructor finds each view by id under a root view and
 * assigns it to the activity. It also keeps the three clickable views so that unbind can later
 * remove their listeners. unbind clears the activity's view fields, may run only once, and throws
 * if called again.
 */
package com.meizu.flyme.wallet.card.activity;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrinex.fraud.R;
import com.vallaria.ad.utils.CircleBarView;

public class VLionGameActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind, which sets it to null so that a repeated unbind can be detected.
     */
    private VLionGameActivity target;

    /**
     * These clickable views are kept only so that unbind can detach their listeners.
     */
    private View skipBtnView;
    private View refreshIvView;
    private View closeIvView;

    public VLionGameActivity_ViewBinding(VLionGameActivity target) {
        // Uses the window's decor view as the search root, so any id in the activity's window can
        // be found.
        this(target, target.getWindow().getDecorView());
    }

    public VLionGameActivity_ViewBinding(VLionGameActivity target, View source) {
        this.target = target;

        View view;
        // Each findRequired call throws if the id is missing or the view has another type, so the
        // layout must contain every id listed here.
        target.mVLionParent = Utils.findRequiredViewAsType(source, R.id.vlion_parent, "field 'mVLionParent'", RelativeLayout.class);
        target.mWebviewContainer = Utils.findRequiredViewAsType(source, R.id.webview_container, "field 'mWebviewContainer'", FrameLayout.class);
        target.mVLionBannerTop = Utils.findRequiredViewAsType(source, R.id.vlion_banner_top, "field 'mVLionBannerTop'", LinearLayout.class);
        target.mVLionBannerBottom = Utils.findRequiredViewAsType(source, R.id.vlion_banner_bottom, "field 'mVLionBannerBottom'", LinearLayout.class);
        target.mVLionBannerCover = Utils.findRequiredViewAsType(source, R.id.vlion_banner_cover, "field 'mVLionBannerCover'", LinearLayout.class);
        target.mClSplash = Utils.findRequiredViewAsType(source, R.id.cl_splash, "field 'mClSplash'", ConstraintLayout.class);
        target.mVLionSplashView = Utils.findRequiredViewAsType(source, R.id.vlion_splash_view, "field 'mVLionSplashView'", LinearLayout.class);
        // The view is looked up untyped first because it has two roles: it is cast into the field
        // and it also gets the click listener.
        view = Utils.findRequiredView(source, R.id.skip_btn, "field 'skipBtn' and method 'closeSplashAd'");
        target.skipBtn = Utils.castView(view, R.id.skip_btn, "field 'skipBtn'", CircleBarView.class);
        skipBtnView = view;
        // DebouncingOnClickListener ignores further clicks until its re-enable runs on the main
        // thread, so a quick double tap calls closeSplashAd only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.closeSplashAd();
            }
        });
        target.mVLionRetry = Utils.findRequiredViewAsType(source, R.id.vlion_retry, "field 'mVLionRetry'", LinearLayout.class);
        target.mVLionLlFunction = Utils.findRequiredViewAsType(source, R.id.vlion_ll_function, "field 'mVLionLlFunction'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.vlion_iv_refresh, "field 'mVlionIvRefresh' and method 'refreshWebView'");
        target.mVlionIvRefresh = Utils.castView(view, R.id.vlion_iv_refresh, "field 'mVlionIvRefresh'", ImageView.class);
        refreshIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.refreshWebView();
            }
        });
        // The close view has no field on the activity; only its click listener is bound.
        view = Utils.findRequiredView(source, R.id.vlion_iv_closed, "method 'closeGame'");
        closeIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.closeGame();
            }
        });
    }

    @Override
    public void unbind() {
        VLionGameActivity target = this.target;
        // Stops a second unbind, which would otherwise fail on the click views that are already
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mVLionParent = null;
        target.mWebviewContainer = null;
        target.mVLionBannerTop = null;
        target.mVLionBannerBottom = null;
        target.mVLionBannerCover = null;
        target.mClSplash = null;
        target.mVLionSplashView = null;
        target.skipBtn = null;
        target.mVLionRetry = null;
        target.mVLionLlFunction = null;
        target.mVlionIvRefresh = null;

        // Each anonymous listener captures the activity, so the listeners are removed to stop the
        // views from keeping it alive.
        skipBtnView.setOnClickListener(null);
        skipBtnView = null;
        refreshIvView.setOnClickListener(null);
        refreshIvView = null;
        closeIvView.setOnClickListener(null);
        closeIvView = null;
    }
}
