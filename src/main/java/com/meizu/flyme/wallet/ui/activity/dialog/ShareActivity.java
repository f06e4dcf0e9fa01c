/*
 * Shows a full-screen share sheet with a horizontal row of share targets and passes the chosen
 * target, with the share settings fetched from the presenter, to WXUtil. start opens it, the base
 * class drives initPresenter, initView and loadData, and loadData asks ConfigPresenter for the
 * settings, which come back through getShareConfigResult. Taps on the list call confirm, and the
 * ShareInterface callbacks report the outcome. shareSuccess and shareCancel close the sheet, while
 * the other callbacks only log. The cancel button and the two background layouts close the sheet
 * through onClick.
 */
package com.meizu.flyme.wallet.ui.activity.dialog;

import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.meizu.flyme.wallet.common.contract.ShareConfigContract;
import com.meizu.flyme.wallet.common.presenter.ConfigPresenter;
import com.meizu.flyme.wallet.interfaces.ShareInterface;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.module.ShareBtnBean;
import com.meizu.flyme.wallet.module.ShareConfig;
import com.meizu.flyme.wallet.ui.base.BaseActivity;
import com.meizu.flyme.wallet.util.DZUtils;
import com.meizu.flyme.wallet.util.ListUtils;
import com.meizu.flyme.wallet.util.WXUtil;
import com.obrinex.fraud.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ShareActivity extends BaseActivity implements ShareInterface,View.OnClickListener,ShareConfigContract.View {

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as an application context, start
     * the sheet. Any failure to start is printed and swallowed, so callers get no error.
     */
    public static void start(Context context) {
        try {
            Intent intent = new Intent(context, ShareActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    TextView mCancelBtn;
    View mLine;
    RecyclerView mShareRv;
    TextView mTitle;
    ConstraintLayout mClContent;
    ConstraintLayout mContentLl;
    /**
     * Stays null until a successful config result arrives, and confirm refuses to share while it
     * is null.
     */
    private ShareConfig.RespDataBean shareConfig;
    /**
     * Filled once with the five default buttons; the adapter reads this same list.
     */
    private List<ShareBtnBean> shareBtnList = new ArrayList<>();
    private RecyclerView.Adapter mShareAdapter;
    private ConfigPresenter mConfigPresenter;

    @Override
    public boolean isSetDefaultFitSystemWindows() {
        return false;
    }

    @Override
    public boolean isSetDefaultBackgroundStatusBar() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share;
    }

    @Override
    protected void initPresenter() {
        // Passes this activity as the view, so the presenter's answer arrives in
        // getShareConfigResult.
        mConfigPresenter = new ConfigPresenter(mContext,this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Runs initView again, which rebuilds the window layout and adapter. The list is not
        // filled a second time because initRecyclerView only fills it when it is empty.
        initView();
    }

    @Override
    protected void initView() {
        Window window = getWindow();
        // Clears the decor padding and sets MATCH_PARENT width and height with top gravity, so the
        // layout fills the window. Its background layouts can then catch outside taps.
        window.getDecorView().setPadding(0,0,0,0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.TOP;
        window.setAttributes(lp);
        // -1 is MATCH_PARENT for both width and height, repeating the attributes set above.
        window.setLayout(-1, -1);
        initRecyclerView();
    }

    private void initRecyclerView() {
        // The guard keeps repeat calls, such as from onNewIntent, from appending a second set of
        // buttons.
        if (ListUtils.isEmpty(shareBtnList)) {
            DZUtils.addShareBtn(shareBtnList, ShareBtnBean.SHARE_MEDIA.WEIXIN, ShareBtnBean.SHARE_MEDIA.WEIXIN_CIRCLE, ShareBtnBean.SHARE_MEDIA.QQ, ShareBtnBean.SHARE_MEDIA.QZONE, ShareBtnBean.SHARE_MEDIA.COPYURL);
        }
        mShareRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mShareRv.setItemAnimator(new DefaultItemAnimator());
        mShareAdapter = new CommonAdapter<ShareBtnBean>(mContext, R.layout.item_share_btn, shareBtnList) {
            @Override
            protected void convert(ViewHolder holder, final ShareBtnBean item, int position) {
                holder.setImageResource(R.id.icon_iv, item.getIconId());
                holder.setText(R.id.name_tv, item.getName());
                holder.setVisible(R.id.tip_tv, item.isRecommend());
                // Each row's click sends only that row's share media to confirm; the rest of the
                // share data comes from shareConfig.
                holder.itemView.setOnClickListener(view -> ShareActivity.this.confirm(item.getShareMedia()));
            }
        };
        mShareRv.setAdapter(mShareAdapter);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void loadData(boolean refresh) {
        // The presenter is set to null in onDestroy, so a late load after destruction does
        // nothing.
        if (mConfigPresenter != null) {
            mConfigPresenter.getShareConfig();
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // These ids must come from the same R classes that ShareActivity_ViewBinding uses:
        // cancel_btn from com.smy.credit.R, and the two layouts from com.obrinex.fraud.R.
        if (i == com.smy.credit.R.id.cancel_btn || i == R.id.cl_content || i == R.id.content_ll) {
            finish();
        }

    }

    @Override
    public void getShareConfigResult(boolean success, ShareConfig.RespDataBean data, String errMsg) {
        if (success) {
            // A failed result keeps any earlier config, and if none ever succeeds every tap ends
            // in the no-network toast.
            shareConfig = data;
        }
    }

    public void confirm(ShareBtnBean.SHARE_MEDIA shareMedia) {
        // Shows a no-network toast and returns when the config has not arrived yet, so a tap
        // before loading finishes shares nothing.
        if (shareConfig == null){
            showToast("无网络，请稍后再试");
            return;
        }
        WXUtil.getInstance(this).share(shareMedia, shareConfig.getWebpageUrl(), shareConfig.getTitle(), shareConfig.getDescription(),
                shareConfig.getThumbUrl(), this);
    }

    @Override
    public void shareSuccess(int statusCode, String errorMessage) {
        // Success and cancel both close the sheet, while shareError below only logs and leaves it
        // open for another try.
        finish();
        Log.e("shareSuccess: "+statusCode+" msg "+errorMessage);
    }

    @Override
    public void shareCancel(int statusCode, String errorMessage) {
        finish();
        Log.e("shareCancel: "+statusCode+" msg "+errorMessage);
    }

    @Override
    public void shareError(int statusCode, String errorMessage) {
        Log.e("shareError: "+statusCode+" msg "+errorMessage);
    }

    @Override
    public void openSuccess(int statusCode, String errorMessage) {
        Log.e("openSuccess: "+statusCode+" msg "+errorMessage);
    }

    @Override
    public void openError(int statusCode, String errorMessage) {
        Log.e("openError: "+statusCode+" msg "+errorMessage);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // WXUtil is only destroyed when the activity is really finishing. A stop without
        // finishing, such as going to the background, keeps it alive for the pending callbacks.
        if (isFinishing()){
            WXUtil.getInstance(this).destroy();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mConfigPresenter!=null){
            // Detaching and clearing the presenter stops it from calling back into the destroyed
            // activity.
            mConfigPresenter.detachView();
            mConfigPresenter = null;
        }
    }
}
