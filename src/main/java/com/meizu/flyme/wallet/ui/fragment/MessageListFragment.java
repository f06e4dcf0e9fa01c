/*
 * Shows the messages of one push type as a list, reached from the message center through
 * newInstance with a title and a type. initView reads both arguments, builds the presenter, sets
 * up the RecyclerView inside the refresh layout and wires back and retry taps. Each load starts in
 * showMsg, which clears mList and calls getMsgs for the stored type. The batch comes back in
 * onLoadAllMsgResult, which appends it and marks it read through the presenter, or shows an empty
 * view. Row taps go to the host's OnFragmentReplaceListener so it can open the detail.
 */
package com.meizu.flyme.wallet.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tkrefreshlayout.OnRefreshListener;
import cn.tkrefreshlayout.TwinklingRefreshLayout;
import cn.tkrefreshlayout.view.PullToRefreshRecyclerView;

import com.meizu.flyme.wallet.adapter.base.Register;
import com.meizu.flyme.wallet.adapter.binder.PushMsgItemBinder;
import com.meizu.flyme.wallet.common.contract.MessageContract;
import com.meizu.flyme.wallet.common.presenter.MessagePresenter;
import com.meizu.flyme.wallet.module.MessageBean;
import com.meizu.flyme.wallet.ui.activity.login.LoginActivity;
import com.meizu.flyme.wallet.ui.base.BaseFragment;
import com.meizu.flyme.wallet.util.ListUtils;
import com.obrinex.fraud.R;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 消息列表
 */
public class MessageListFragment extends BaseFragment implements MessageContract.View,
        PushMsgItemBinder.OnItemClickListener {

    View mAppBack;
    AppCompatTextView mAppTitle;
    AppCompatTextView mAppRight;
    RelativeLayout mAppRe;
    View mLineFull;
    FrameLayout mFlContent;
    LinearLayout mLlRootview;
    PullToRefreshRecyclerView mRefreshLayout;
    /**
     * Not bound from the layout: initView takes it from mRefreshLayout, so it is null until
     * initView has run.
     */
    private RecyclerView mRecyclerView;
    private MessagePresenter mMessagePresenter;

    private MultiTypeAdapter msgAdapter;

    /**
     * The adapter's backing list; it is typed Object for MultiTypeAdapter and here holds the
     * MessageBean items from each load.
     */
    private List<Object> mList = new ArrayList<>();

    /**
     * Set to zero by toRefresh and increased by loadMore; showMsg and getMsgs do not read it.
     */
    private int pageIndex;

    /**
     * The message type read from the arguments in initView; every load requests it again.
     */
    private int mPushType;


    public OnFragmentReplaceListener mOnFragmentReplaceListener;

    public interface OnFragmentReplaceListener extends BaseFragment.OnFragmentInteractionListener {

        void toSeeDetial(MessageBean item);
    }

    /**
     * Per-message results are not used here; this screen takes its data only through
     * onLoadAllMsgResult.
     */
    @Override
    public void onLoadMsgResult(boolean isSuccess, MessageBean result, String msg) {

    }

    /**
     * @param title    标题
     * @param jumpType 消息类型
     */
    public static MessageListFragment newInstance(String title, int jumpType) {

        // The title and type go into the arguments Bundle rather than fields, so they are still
        // there when the fragment is recreated and initView reads them again.
        MessageListFragment msgFragment = new MessageListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra_key_date", title);
        bundle.putInt("extra_key_date1", jumpType);
        msgFragment.setArguments(bundle);

        return msgFragment;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_msg_list;
    }

    @Override
    protected void initView(View view) {
        //标题
        String title = getArguments().getString("extra_key_date");
        //消息类型
        mPushType = getArguments().getInt("extra_key_date1");

        // An empty or missing title falls back to the fixed heading "消息列表".
        mAppTitle.setText(TextUtils.isEmpty(title) ? "消息列表" : title);

        mMessagePresenter = new MessagePresenter(mContext, this);
        // The RecyclerView lives inside the pull-to-refresh widget, so it has to be taken from
        // that widget before it can be set up below.
        mRecyclerView = mRefreshLayout.getRefreshableView();

        mRecyclerView.setBackgroundColor(
                mContext.getResources().getColor(R.color.color_f4f4f4));
        // The layout manager is set before initAdapter attaches the adapter, so the list can lay
        // out as soon as data arrives.
        initRecyclerView();
        initAdapter();

        initEvent();

    }

    /**
     * 初始化 RecyclerView
     */
    public void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private View initLoginView() {
        View view = View.inflate(mContext, R.layout.view_login, null);
        TextView tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
        TextView tvToLogin = (TextView) view.findViewById(com.smy.credit.R.id.btn_login);
        tvEmpty.setTextColor(ContextCompat.getColor(mContext, R.color.color_8b9aab));
        tvEmpty.setText(getString(R.string.text_push_msg_null));
        tvToLogin.setOnClickListener(v -> {
            LoginActivity.start(mContext);
        });

        return view;
    }

    /**
     * Builds the placeholder shown when the type has no messages or a load failed.
     */
    private View initEmptyView() {
        View view = View.inflate(mContext, R.layout.view_empty, null);
        TextView tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
        tvEmpty.setTextColor(ContextCompat.getColor(mContext, R.color.color_8b9aab));
        tvEmpty.setText(getString(R.string.text_push_msg_null));
        return view;
    }

    private void initEvent() {

        // Tapping the empty or error area reloads, which is the retry path because pull gestures
        // are switched off in initAdapter.
        mFlContent.setOnClickListener(view -> toRefresh());
        // Back goes through the host when one is attached; otherwise the activity is finished, but
        // not once the fragment is destroyed, when getActivity may be null.
        mAppBack.setOnClickListener(v -> {
            if (null != mOnFragmentReplaceListener) {
                mOnFragmentReplaceListener.back();
            } else {
                if (!isDestroyed()) {
                    getActivity().finish();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume refreshes the read state after coming back from a detail
        // screen.
        showMsg();
    }

    /**
     * 加载消息
     */
    private void showMsg() {
        // Clearing before the request means the single batch in onLoadAllMsgResult replaces the
        // list instead of adding to it.
        mList.clear();
        if (msgAdapter != null) {
            msgAdapter.notifyDataSetChanged();
        }
        if (mMessagePresenter != null) {
            mMessagePresenter.getMsgs(mPushType);
        }
    }

    /**
     * 初始化 适配器
     */
    private void initAdapter() {

        // The refresh listener is installed even though refresh and load-more are switched off
        // just below; toRefresh and loadMore still run through the retry tap or through other
        // callers of the listener.
        mRefreshLayout.setScrollLoadEnabled(true);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onPullDownToRefresh(TwinklingRefreshLayout refreshLayout) {
                toRefresh();
            }

            @Override
            public void onPullUpToRefresh(TwinklingRefreshLayout refreshLayout) {
                loadMore();
            }
        });

        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadmore(false);
        msgAdapter = new MultiTypeAdapter(mList);
        // Registers the list-row binder with this fragment as its click listener, which routes row
        // taps to onItemClick.
        Register.registerMsgList(msgAdapter, this);
        mRecyclerView.setAdapter(msgAdapter);

    }


    @Override
    public void onItemClick(View view, MessageBean item, int position) {
        if (null != mOnFragmentReplaceListener) {
            // The host opens the detail for the tapped bean; with no host attached, the tap does
            // nothing.
            mOnFragmentReplaceListener.toSeeDetial(item);

            // The list is redrawn only when the bean still reports its detail as unread after the
            // host call, so the row can update its read marker.
            if (!item.getIsDetialRead()) {
                msgAdapter.notifyDataSetChanged();
            }
        }
    }

    protected void toRefresh() {
        pageIndex = 0;
        showMsg();
    }

    protected void loadMore() {
        pageIndex++;
        showMsg();
    }

    @Override
    public void onLoadAllMsgResult(boolean isSuccess, List<MessageBean> result, String msg) {
        // A late callback after destruction is dropped so no views are touched.
        if (isDestroyed()) {
            return;
        }
        if (isSuccess) {
            if (!ListUtils.isEmpty(result)) {

                // The overlay is hidden before rows are added so a placeholder left from an
                // earlier empty or failed load does not cover the list.
                mFlContent.setVisibility(View.GONE);
                mList.addAll(result);
                msgAdapter.notifyDataSetChanged();

                if (mMessagePresenter != null) {
                    // Only a non-empty batch is sent back to be marked read; empty and failed
                    // loads change nothing on the presenter side.
                    mMessagePresenter.setMsgsIsRead(result);
                }
            } else {
                onShowNoData();
            }
        } else {
            // A failed load shows the empty view and the presenter's message, and the rows cleared
            // by showMsg stay cleared.
            onShowNoData();
            showToast(msg);
        }

        // Runs on every outcome so no refresh indicator is left spinning.
        endRefresh();
    }

    /**
     * 显示无记录布局
     */
    private void onShowNoData() {
        // Unlike the message center, this shows the placeholder without checking mList, because
        // callers reach it only on an empty or failed load.
        mFlContent.setVisibility(View.VISIBLE);
        mFlContent.removeAllViews();

        View emptyView = initEmptyView();
        mFlContent.addView(emptyView);
    }

    /**
     * 刷新完成。
     */
    private void endRefresh() {

        mRefreshLayout.onPullDownRefreshComplete();
        mRefreshLayout.onPullUpRefreshComplete();
    }


    @Override
    public void onAttachToContext(Context context) {
        super.onAttachToContext(context);
        // A host that does not implement the interface leaves the listener null, so back falls
        // through to finishing the activity.
        if (context instanceof OnFragmentReplaceListener) {
            mOnFragmentReplaceListener = (OnFragmentReplaceListener) context;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching and clearing the presenter makes any later showMsg skip the request.
        if (mMessagePresenter != null) {
            mMessagePresenter.detachView();
            mMessagePresenter = null;
        }
    }

    @Override
    protected void onFragmentResume(boolean isFirstLoad) {

    }
}
