/*
 * Personal-info card that shows the user's nickname and avatar and routes taps to the profile,
 * login or loans tab. initView, called from the base layout, locates the child views. setData then
 * queries user info and fills the title and avatar from the result, falling back to prompts that
 * depend on login state. Click handling reads the login state at tap time, so the same title opens
 * either the detail screen or the login screen.
 */
package com.meizu.flyme.wallet.card.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meizu.flyme.wallet.card.activity.UserDetailActivity;
import com.meizu.flyme.wallet.card.bean.CardAccountBean;
import com.meizu.flyme.wallet.card.util.ReportCardUtils;
import com.meizu.flyme.wallet.card.util.ScreenUtils;
import com.meizu.flyme.wallet.card.widget.base.BaseLinearLayout;
import com.meizu.flyme.wallet.common.contract.UserInfoContract;
import com.meizu.flyme.wallet.common.presenter.UserInfoPresenter;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.module.UserInfo;
import com.meizu.flyme.wallet.ui.activity.login.LoginActivity;
import com.meizu.flyme.wallet.ui.base.InitApp;
import com.meizu.flyme.wallet.util.AppManager;
import com.meizu.flyme.wallet.util.DisplayUtils;
import com.meizu.flyme.wallet.util.ImageLoader;
import com.meizu.flyme.wallet.util.OpenUtils;
import com.meizu.flyme.wallet.util.SPUtils;
import com.obrinex.fraud.R;

/**
 * 个人卡片
 */
public class AccountCard extends BaseLinearLayout implements View.OnClickListener {

    /**
     * The title view is found through a resource id from another R class, and onClick compares
     * against that same id.
     */
    private TextView mTvTitle;
    private ImageView mIvIcon;
    private TextView mTvLoan;

    public AccountCard(Context context) {
        this(context, null);
    }

    public AccountCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView(View view) {
        if (view == null) {
            return;
        }
        // Lays the card out at full screen width, shifted 7 dp left, with 24 dp top and 11 dp
        // bottom padding.
        setOrientation(LinearLayout.HORIZONTAL);
        AppManager.getInstance().getCurrentActivity();
        view.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        setTranslationX(-DisplayUtils.dp2px(7));
        view.setPadding(0, DisplayUtils.dp2px(24), 0, DisplayUtils.dp2px(11));
        mTvTitle = view.findViewById(com.smy.credit.R.id.tv_title);
        mIvIcon = view.findViewById(R.id.iv_icon);
        mTvLoan = view.findViewById(R.id.tv_loan);
    }

    public void setData(CardAccountBean cardBean) {
        bindView(cardBean);
    }

    /**
     * A null bean leaves the views untouched and attaches no click listeners.
     */
    private void bindView(CardAccountBean cardBean) {
        if (cardBean == null) {
            return;
        }
        // The result callback fills the views; the click listeners below are attached whatever the
        // query outcome.
        UserInfoPresenter.queryUserInfo(new UserInfoContract.UserInfoInterface() {
            @Override
            public void queryUserInfoResult(boolean success, UserInfo userInfo, String s) {
                if (success && userInfo != null) {
                    if (mTvTitle != null) {
                        Log.e("queryUserInfoResult> 昵称0 " + SPUtils.isLogin(getContext()));
                        //昵称为空时，未登录显示登录提示，已登录显示设置昵称提示
                        String nickname = null;
                        // An empty nickname shows the login prompt when logged out and the
                        // set-nickname prompt when logged in.
                        if (TextUtils.isEmpty(userInfo.getNickName())) {
                            if (!SPUtils.isLogin(getContext())) {
                                nickname = getResources().getString(R.string.settings_goto_login);
                            } else {
                                nickname = getResources().getString(R.string.user_detail_set_nike_name);
                            }
                        } else {
                            nickname = userInfo.getNickName();
                        }
                        mTvTitle.setText(nickname);
                    }
                    if (mIvIcon != null) {
                        String iconInfo = userInfo.getIconInfo();
                        // A non-empty icon value is loaded as the image source, with the default
                        // head used for placeholder, error and fallback; otherwise the default
                        // head is set directly.
                        if (!TextUtils.isEmpty(iconInfo)) {
                            ImageLoader.loadNormal(getContext(), iconInfo, mIvIcon,
                                    R.mipmap.ic_default_head, R.mipmap.ic_default_head, R.mipmap.ic_default_head);
                        } else {
                            mIvIcon.setImageResource(R.mipmap.ic_default_head);;
                        }
                    }
                } else {
                    // On a failed query or missing user info, the title still follows login state
                    // and the avatar resets to the default head.
                    Log.e("queryUserInfoResult> 昵称1 " + SPUtils.isLogin(getContext()));
                    if (mTvTitle != null) {
                        String userName = getResources().getString(SPUtils.isLogin(getContext()) ?
                                R.string.user_detail_set_nike_name : R.string.settings_goto_login);
                        mTvTitle.setText(userName);
                    }
                    if (mIvIcon != null) {
                        mIvIcon.setImageResource(R.mipmap.ic_default_head);
                    }
                }
            }
        });

        if (mIvIcon != null) {
            mIvIcon.setOnClickListener(this);
        }
        if (mTvTitle != null) {
            mTvTitle.setOnClickListener(this);
        }
        if (mTvLoan != null) {
            mTvLoan.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Avatar and title share one action; only the logged-in path reports a click event before
        // opening the user detail screen.
        if (viewId == R.id.iv_icon || viewId == com.smy.credit.R.id.tv_title) {
            if (SPUtils.isLogin(getContext())) {
                ReportCardUtils.report("mz_report_mine_info_login_click");
                UserDetailActivity.start(getContext());
            } else {
                LoginActivity.start(getContext());
            }
        } else if (viewId == R.id.tv_loan) {
            // The loan text opens an in-app wallet URI that selects the loans tab with a
            // borrow-click flag.
            OpenUtils.open(InitApp.getAppContext(), "wallet://com.haosheng.wallet/tab?tabName=Loans&isClickBorrow=1");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_account;
    }

    public void onViewRecycled() {

    }
}
