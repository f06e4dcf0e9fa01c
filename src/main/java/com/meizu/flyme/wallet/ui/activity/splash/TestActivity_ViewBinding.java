/*
 * Binds TestActivity's layout views for ButterKnife. Six buttons are required and stored both in
 * the activity's fields and here, while the permission and device-data buttons are optional and
 * looked up with findViewById. Every bound view gets a DebouncingOnClickListener that forwards to
 * TestActivity.onClick, so one dispatcher keyed by view id handles all clicks. unbind reverses
 * this and may run only once.
 */
package com.meizu.flyme.wallet.ui.activity.splash;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrinex.fraud.R;

public class TestActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private TestActivity target;

    /**
     * Kept so unbind can remove the click listeners after the activity fields are cleared; the
     * last two stay null when their buttons are absent from the layout.
     */
    private View btnInitView;
    private View btnTokenView;
    private View btnGomeizuView;
    private View btnGetmeizuView;
    private View btnGetLocationView;
    private View btnOpenOldMainPageView;
    private View btnGetPermissionView;
    private View btnGetUmDeviceDataView;

    /**
     * Binds against the window's decor view, so the activity's layout must already be set.
     */
    public TestActivity_ViewBinding(TestActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public TestActivity_ViewBinding(final TestActivity target, View source) {
        this.target = target;

        View view;
        // ButterKnife's findRequiredView throws when the id is absent from the tree, naming the
        // field from the description string; castView then checks the view is a Button.
        view = Utils.findRequiredView(source, R.id.btn_init, "field 'mBtnInit'");
        target.mBtnInit = Utils.castView(view, R.id.btn_init, "field 'mBtnInit'", Button.class);
        btnInitView = view;
        // ButterKnife's debouncing listener ignores a click that arrives while an earlier one is
        // still being handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_token, "field 'mBtnToken'");
        target.mBtnToken = Utils.castView(view, R.id.btn_token, "field 'mBtnToken'", Button.class);
        btnTokenView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_gomeizu, "field 'mBtnGomeizu'");
        target.mBtnGomeizu = Utils.castView(view, R.id.btn_gomeizu, "field 'mBtnGomeizu'", Button.class);
        btnGomeizuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_getmeizu, "field 'mBtnGetmeizu'");
        target.mBtnGetmeizu = Utils.castView(view, R.id.btn_getmeizu, "field 'mBtnGetmeizu'", Button.class);
        btnGetmeizuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The location button lands in mBtnGetBaiduLoan; onClick dispatches on the id, not on the
        // field name.
        view = Utils.findRequiredView(source, R.id.btn_get_location, "field 'mBtnGetBaiduLoan'");
        target.mBtnGetBaiduLoan = Utils.castView(view, R.id.btn_get_location, "field 'mBtnGetBaiduLoan'", Button.class);
        btnGetLocationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_open_old_main_page, "field 'mBtnOpenOldMainPage'");
        target.mBtnOpenOldMainPage = Utils.castView(view, R.id.btn_open_old_main_page, "field 'mBtnOpenOldMainPage'", Button.class);
        btnOpenOldMainPageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Optional view: when findViewById returns null, no listener is set and unbind skips it.
        view = source.findViewById(R.id.btn_get_permission);
        if (view != null) {
            btnGetPermissionView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        }
        view = source.findViewById(R.id.btn_get_um_device_data);
        if (view != null) {
            btnGetUmDeviceDataView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        }
    }

    @Override
    public void unbind() {
        TestActivity target = this.target;
        // A second call throws, because the first nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtnInit = null;
        target.mBtnToken = null;
        target.mBtnGomeizu = null;
        target.mBtnGetmeizu = null;
        target.mBtnGetBaiduLoan = null;
        target.mBtnOpenOldMainPage = null;

        // The six required views were always assigned in the constructor, so they are cleared
        // without null checks.
        btnInitView.setOnClickListener(null);
        btnInitView = null;
        btnTokenView.setOnClickListener(null);
        btnTokenView = null;
        btnGomeizuView.setOnClickListener(null);
        btnGomeizuView = null;
        btnGetmeizuView.setOnClickListener(null);
        btnGetmeizuView = null;
        btnGetLocationView.setOnClickListener(null);
        btnGetLocationView = null;
        btnOpenOldMainPageView.setOnClickListener(null);
        btnOpenOldMainPageView = null;
        if (btnGetPermissionView != null) {
            btnGetPermissionView.setOnClickListener(null);
            btnGetPermissionView = null;
        }
        if (btnGetUmDeviceDataView != null) {
            btnGetUmDeviceDataView.setOnClickListener(null);
            btnGetUmDeviceDataView = null;
        }
    }
}
