/*
 * Lets a signed-in user edit and save a nickname. initView fills the input from the stored name
 * and creates the presenter. A click on save must pass a chain of checks before the presenter is
 * asked to change the name, and the presenter reports back through onSuccess or onFailed. Both
 * callbacks keep the loading indicator up for at least one second after submission by posting
 * through the handler. onDestroy removes those posts and detaches the presenter, and a failure
 * with one specific error code offers a dialog that leads to logging in again.
 */
package com.meizu.flyme.wallet.card.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.meizu.flyme.wallet.card.util.ClickDelayUtils;
import com.meizu.flyme.wallet.card.util.ReportCardUtils;
import com.meizu.flyme.wallet.card.util.ToastUtils;
import com.meizu.flyme.wallet.card.widget.CustomDialog;
import com.meizu.flyme.wallet.common.contract.UserInfoContract;
import com.meizu.flyme.wallet.common.presenter.LoginPresenter;
import com.meizu.flyme.wallet.common.presenter.UserInfoPresenter;
import com.meizu.flyme.wallet.ui.activity.login.LoginActivity;
import com.meizu.flyme.wallet.ui.base.BaseFragment;
import com.meizu.flyme.wallet.ui.base.InitApp;
import com.meizu.flyme.wallet.util.DZUtils;
import com.meizu.flyme.wallet.util.NetUtils;
import com.meizu.flyme.wallet.util.SPUtils;
import com.meizu.flyme.wallet.util.SafeHandler;
import com.obrinex.fraud.R;

public class UserDetailNikeNameFragment extends BaseFragment implements View.OnClickListener, UserInfoContract.View , Handler.Callback {
    @BindView(R.id.et_input_nike_name)
    EditText mEtNikeName;
    @BindView(R.id.btn_save)
    TextView mBtnSave;

    private UserInfoPresenter mChangeBaseInfoPresenter;
    /**
     * Measured from mLastSubmitTime: 3000 ms must pass between two sent requests.
     */
    private final long MIN_SUBMIT_TIME = 3 * 1000;//最小提交时间间隔
    private final long MIN_LOADING_SHOW_TIME = 1 * 1000;//loading最小显示时长
    /**
     * Time the last request was actually sent. It starts at 0, so the first click is never
     * throttled, and clicks rejected by validation do not update it.
     */
    private long mLastSubmitTime;

    /**
     * Name stored when the screen opened, used to detect an unchanged entry. It stays null when
     * nothing was stored.
     */
    private String mNikeName;
    /**
     * Created on the first re-login prompt and shown again on later ones.
     */
    private CustomDialog mCustomDialog;
    /**
     * Runs the delayed hide of the loading indicator. It is built with this fragment, which
     * implements Handler.Callback.
     */
    private SafeHandler mSafeHandler = new SafeHandler(this);

    @Override
    protected void onFragmentResume(boolean isFirstLoad) {

    }

    public static UserDetailNikeNameFragment newInstance() {
        return new UserDetailNikeNameFragment();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_user_detail_nike_name;
    }

    @Override
    protected void initView(View view) {
        if (mBtnSave != null) {
            mBtnSave.setOnClickListener(this);
        }
        // If no name is stored, the input stays empty and mNikeName stays null, so any valid entry
        // counts as a change.
        String nikeName = SPUtils.getNikeName(mContext);
        if (mEtNikeName != null && !TextUtils.isEmpty(nikeName)) {
            mNikeName = nikeName;
            mEtNikeName.setText(nikeName);
        }
        mChangeBaseInfoPresenter = new UserInfoPresenter(getContext(), this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_save && mEtNikeName != null) {
            // Checks run in this order: fast repeat click, the 3 s throttle, login, length,
            // change, then network. The first check that fails shows a toast and stops.
            if (ClickDelayUtils.notFastClick()) {
                // The absolute difference also throttles when the clock has moved back. For
                // example, a click 2000 ms after the last send is rejected, while one 3500 ms
                // after passes.
                if (Math.abs(System.currentTimeMillis() - mLastSubmitTime) < MIN_SUBMIT_TIME) {
                    ToastUtils.showShort(R.string.user_detail_submit_frequently);
                } else {

                    //判断是否登陆
                    String userId = SPUtils.getUserId(InitApp.getAppContext());
                    if (TextUtils.isEmpty(userId)) {
                        ToastUtils.showShort(R.string.text_err_login);
                        return;
                    }


                    //判断是否是两位以上
                    if (mEtNikeName.getText() == null
                            || TextUtils.isEmpty(mEtNikeName.getText().toString())
                            || mEtNikeName.getText().toString().length() < 2) {
                        ToastUtils.showShort(R.string.user_detail_nike_name_is_too_short);
                        return;
                    }
                    //判断是否变更
                    String newNikeName = mEtNikeName.getText().toString();
                    if (newNikeName.equals(mNikeName)) {
                        ToastUtils.showShort(R.string.user_detail_nike_name_not_change);
                        return;
                    }

                    //判断网络
                    if (!NetUtils.checkNetConnected(InitApp.getAppContext())) {
                        ToastUtils.showShort(R.string.tt_no_network);
                        return;
                    }

                    if (mChangeBaseInfoPresenter != null) {
                        // The throttle clock starts only when a request is really sent, and the
                        // loading delay in the callbacks is measured from this time.
                        mLastSubmitTime = System.currentTimeMillis();
                        showOrHideLoading(true,InitApp.getAppContext().getString(R.string.user_nike_name_submit_ing));
                        //提交
                        ReportCardUtils.report("mz_report_mine_info_nickname_submit");
                        mChangeBaseInfoPresenter.changeNikeName(newNikeName);
                    }
                }
            }
        }
    }

    @Override
    public void onSuccess(int type, String content) {
        // type 1: nickname update
        if (type == 1) {
            // Remaining time to keep the loading shown. A reply 300 ms after sending gives a 700
            // ms delay, and a reply after 1200 ms gives -200 and takes the immediate branch.
            long delayTime = MIN_LOADING_SHOW_TIME - (System.currentTimeMillis() - mLastSubmitTime);
            //保证loading 显示一定时长
            SPUtils.setNikeName(mContext, content);

            // A delay of 1000 ms or more arises only when no time or negative time has passed, and
            // then the result shows at once. A null handler after onDestroy also takes the
            // immediate branch.
            if (mSafeHandler != null && delayTime > 0 && delayTime<MIN_LOADING_SHOW_TIME) {
                mSafeHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showOrHideLoading(false);
                        ToastUtils.showShort(R.string.user_nike_name_submit_success);
                        if (getActivity() != null) {
                            // Going back leaves the nickname screen after a successful save.
                            getActivity().onBackPressed();
                        }
                    }
                }, delayTime);
            } else {
                showOrHideLoading(false);
                ToastUtils.showShort(R.string.user_nike_name_submit_success);
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        }
    }

    @Override
    public void onFailed(int type, String errorCode) {
        // type 1: nickname update
        if (type == 1) {
            // Same minimum display time as in onSuccess, counted from mLastSubmitTime.
            long delayTime = MIN_LOADING_SHOW_TIME - (System.currentTimeMillis() - mLastSubmitTime);
            if (mSafeHandler != null && delayTime > 0 && delayTime<MIN_LOADING_SHOW_TIME) {
                mSafeHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showOrHideLoading(false);
                        ToastUtils.showShort(getString(R.string.user_detail_submit_failed));
                        // Only this exact error code adds the re-login dialog, and every failure
                        // still shows the generic failure toast first.
                        if (!TextUtils.isEmpty(errorCode) && errorCode.equals("1206")) {
                            showToLoginDialog();
                        }
                    }
                }, delayTime);
            } else {
                showOrHideLoading(false);
                ToastUtils.showShort(getString(R.string.user_detail_submit_failed));
                if (!TextUtils.isEmpty(errorCode) && errorCode.equals("1206")) {
                    showToLoginDialog();
                }
            }

        }
    }

    private void showToLoginDialog() {
        // Reuses the dialog built on an earlier failure instead of building a second one.
        if (mCustomDialog != null) {
            mCustomDialog.show();
            return;
        }
        mCustomDialog = new CustomDialog(getActivity());
        mCustomDialog.setTitle(R.string.text_login_tips)
                .setMessage(R.string.text_err_login)
                .setMessageGravity(Gravity.CENTER)
                .setRightBtnText(R.string.login_notice)
                .setRightBtnTextColor(getResources().getColor(R.color.mainColor))
                .setRightBtnClickListener(v -> {
                    mCustomDialog.dismiss();
                    // The confirm button logs out and calls DZUtils.exit before opening the login
                    // screen, then closes the host activity.
                    new LoginPresenter(mContext, null).loginOut();
                    DZUtils.exit(mContext);
                    LoginActivity.start(getContext(), -1, true);
                    getActivity().finish();
                })
                .setLeftBtnText(android.R.string.cancel)
                .setLeftBtnTextColor(getResources().getColor(R.color.secondColorGray8))
                .setLeftBtnClickListener(v -> {
                    mCustomDialog.dismiss();
                    // The cancel button closes the host activity too.
                    getActivity().finish();
                }).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mSafeHandler != null){
            // Dropping pending posts keeps a delayed hide or toast from running after the fragment
            // is destroyed.
            mSafeHandler.removeCallbacksAndMessages(null);
            mSafeHandler = null;
        }
        if (mChangeBaseInfoPresenter != null) {
            mChangeBaseInfoPresenter.detachView();
            mChangeBaseInfoPresenter = null;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false leaves every message unhandled; this class uses the handler only for
        // posted runnables.
        return false;
    }
}
