/*
 * Hosts the user detail screens in a Navigation component graph whose start destination is fixed
 * to the main user detail screen. initView wires the back arrow, registers two navigation
 * listeners, and sets the graph. It then moves to the screen named by the fragment_id extra if
 * that differs from the main one. onNavigated hides the keyboard and sets the title from the
 * destination's label string rather than its ID.
 */
package com.meizu.flyme.wallet.card.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavGraph;
import androidx.navigation.Navigation;

import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.ui.base.BaseActivity;
import com.meizu.flyme.wallet.util.KeyboardHelper;
import com.obrinex.fraud.R;

/**
 * @description 用户信息详情页
 */
public class UserDetailActivity extends BaseActivity implements NavController.OnNavigatedListener {
    public static final String TAG = UserDetailActivity.class.getSimpleName();
    public static final String EXTRA_FRAGMENT_ID = "fragment_id";

    /**
     * Package-private so UserDetailActivity_ViewBinding, in the same package, can assign them.
     */
    TextView mTvTitle;
    View mBackBtn;
    private NavController mNavController;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // No click handler is attached when the back view has not been bound by the time initView
        // runs. When attached, it moves up the stack and finishes once nothing is left to pop.
        if (mBackBtn != null) {
            mBackBtn.setOnClickListener(v -> {
                if (!onSupportNavigateUp()) {
                    finish();
                }
            });
        }
        mNavController = Navigation.findNavController(this, R.id.fragment_main);
        // Forwards each navigation to onDestinationChanged with null arguments; this activity
        // itself is registered separately below.
        mNavController.addOnNavigatedListener(new NavController.OnNavigatedListener() {
            @Override
            public void onNavigated(NavController controller, NavDestination destination) {
                onDestinationChanged(controller, destination, null);
            }
        });
        NavGraph navGraph = mNavController.getNavInflater().inflate(R.navigation.nav_graph_user_detail);
        int startId = R.id.userDetailMainFragment;
        if (getIntent() != null) {
            startId = getIntent().getIntExtra(EXTRA_FRAGMENT_ID, R.id.userDetailMainFragment);
        }
        // Forces the main user detail screen as the start whatever the graph resource declares, so
        // a navigated target always sits above it.
        navGraph.setStartDestination(R.id.userDetailMainFragment);
        mNavController.addOnNavigatedListener(this);
        mNavController.setGraph(navGraph);
        if (startId != R.id.userDetailMainFragment) {
            mNavController.navigate(startId);
        }
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void loadData(boolean isReload) {
    }

    @Override
    public boolean onSupportNavigateUp() {
        return mNavController.navigateUp();
    }

    public void onDestinationChanged(NavController controller, NavDestination destination, Bundle arguments) {

    }

    private void setCustomTitle(String title) {
        if (mTvTitle != null && !TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        }
    }

    @Override
    public void onNavigated(NavController controller, NavDestination destination) {
        // Unlabelled destinations are ignored, and labels other than the two below keep the
        // previous title.
        if (destination.getLabel() == null) {
            return;
        }
        KeyboardHelper.hide(mContext);
        String label = destination.getLabel().toString();
        switch (label) {
            case "userDetailMainFragment":
                setCustomTitle(getString(R.string.user_detail_main_title));
                break;
            case "userDetailNikeNameFragment":
                setCustomTitle(getString(R.string.user_detail_nike_name_title));
                break;
        }
    }

    /**
     * Failures from startActivity are caught and logged rather than thrown to the caller; NEW_TASK
     * allows a non-activity context.
     */
    public static void start(Context context) {
        try {
            Intent intent = new Intent(context, UserDetailActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "start Exception : " + e);
        }
    }
}
