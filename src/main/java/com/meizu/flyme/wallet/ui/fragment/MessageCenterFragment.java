/*
 * Shows the message-center screen: a refreshable list of MessageBean summaries loaded through
 * MessagePresenter. Each load starts in showMsg, which empties mList and asks the presenter for
 * messages. Results come back one at a time in onLoadMsgResult, which appends them and then
 * switches the empty view on or off. Loads start on resume, on pull-down refresh and on any RxBus
 * "rxbus_push" event whose type is not change. Tapping a row asks the host, when it implements
 * OnFragmentReplaceListener, to open that message type's list. onDestroy unregisters the bus and
 * detaches the presenter.
 */
package com.meizu.flyme.wallet.ui.fragment;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.meizu.flyme.wallet.adapter.base.Register;
import com.meizu.flyme.wallet.adapter.binder.PushMsgIndexItemBinder;
import com.meizu.flyme.wallet.common.contract.MessageContract;
import com.meizu.flyme.wallet.common.presenter.MessagePresenter;
import com.meizu.flyme.wallet.module.MessageBean;
import com.meizu.flyme.wallet.module.PushEvent;
import com.meizu.flyme.wallet.ui.activity.login.LoginActivity;
import com.meizu.flyme.wallet.ui.base.BaseFragment;
import com.meizu.flyme.wallet.ui.base.BaseListFragment;
import com.meizu.flyme.wallet.util.ListUtils;
import com.meizu.flyme.wallet.util.RxBus;
import com.obrinex.fraud.R;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 消息中心
 */
public class MessageCenterFragment extends BaseListFragment implements MessageContract.View, PushMsgIndexItemBinder.OnItemClickListener {

    private MessagePresenter mMessagePresenter;

    private MultiTypeAdapter msgAdapter;

    /**
     * This list is the adapter's backing list, so it must be changed in place with clear and add
     * rather than replaced, or the adapter would keep showing the old list.
     */
    private List<MessageBean> mList = new ArrayList<>();

    /**
     * Kept so that onDestroy can unregister this same observable from RxBus under the same key.
     */
    private Observable<PushEvent> mObservable;
    /**
     * Set only in onAttachToContext when the host context implements the interface; otherwise it
     * stays null and row clicks and goFinish do nothing.
     */
    public OnFragmentReplaceListener mOnFragmentReplaceListener;

    public static MessageCenterFragment newInstance() {
        return new MessageCenterFragment();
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
     * Builds the placeholder shown when no message arrived, with the empty-message text in the
     * grey colour.
     */
    private View initEmptyView() {
        View view = View.inflate(mContext, R.layout.view_empty, null);
        TextView tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
        tvEmpty.setTextColor(ContextCompat.getColor(mContext, R.color.color_8b9aab));
        tvEmpty.setText(getString(R.string.text_push_msg_null));
        return view;
    }

    @Override
    protected void initView(View view) {
        // The base initView runs first, before the presenter, adapter and bus subscription are set
        // up here.
        super.initView(view);
        showTiltle(true);
        appTitle.setText(mContext.getString(R.string.text_push_msg_title));

        mMessagePresenter = new MessagePresenter(mContext, this);
        initAdapter();

        // The bus subscription is made after the presenter and adapter exist, so an early event
        // finds both when it calls showMsg.
        initObservable();

    }

    private void initObservable() {

        mObservable = RxBus.getInstance()
                .register("rxbus_push");
        // Events of type change are ignored and null events are skipped; every other push event
        // reloads the whole list.
        mObservable.as(bindAutoDispose()).subscribe(pushEvent -> {
            if (pushEvent != null && pushEvent.getType() != PushEvent.Type.change) {
                showMsg();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from a message list reloads the summaries,
        // including their unread counts.
        showMsg();
    }

    /**
     * 加载消息
     */
    private void showMsg() {
        // The list is emptied and the adapter told at once, so old rows disappear before the new
        // results are appended one by one.
        mList.clear();
        if (msgAdapter != null) {
            msgAdapter.notifyDataSetChanged();
        }
        if (mMessagePresenter != null) {
            // Both null checks let this run safely before initView has built the adapter and
            // presenter, and after onDestroy has cleared the presenter.
            mMessagePresenter.showMessage(1, 2, 3);
        }
    }

    /**
     * 初始化 适配器
     */
    private void initAdapter() {
        //消息首页不需要
        refreshLayout.setEnableLoadmore(false);
        // Load-more is switched off because this screen shows a fixed set of summaries; only
        // pull-down refresh reaches toRefresh.
        mFlContainer.setBackgroundColor(
                mContext.getResources().getColor(R.color.color_F8F8F8));
        msgAdapter = new MultiTypeAdapter(mList);
        Register.registerMsg(msgAdapter, this);
        mRecyclerView.setAdapter(msgAdapter);

    }


    @Override
    public void onItemClick(View view, MessageBean item, int position) {

        if (null != mOnFragmentReplaceListener) {
            // The tapped row's push description becomes the next screen's title, and its push type
            // is looked up by adapter position in mList.
            mOnFragmentReplaceListener.toSeeList(item.getPushDesc(), mList.get(position).getPushType());

            // The unread badge is cleared on the local bean right away and the list redrawn,
            // without waiting for a reload.
            item.setNotReadNum(0);
            msgAdapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void toRefresh() {
        showMsg();
    }

    @Override
    protected void loadMore() {

    }


    @Override
    protected void onFragmentResume(boolean isFirstLoad) {

    }

    @Override
    public void onLoadMsgResult(boolean isSuccess, MessageBean result, String msg) {
        // A result can arrive after the fragment is destroyed; returning early avoids touching
        // views that are gone.
        if (isDestroyed()) {
            return;
        }
        if (isSuccess) {
            if (result != null) {
                mList.add(result);
                msgAdapter.notifyDataSetChanged();
            }

        } else {
            // A failed load shows only the presenter's message; rows added earlier stay in the
            // list.
            showToast(msg);
        }

        // Runs after every result, success or failure, so the empty view is rebuilt from the
        // current size of mList each time.
        onShowNoData();
        endRefresh();

    }

    @Override
    public void onLoadAllMsgResult(boolean isSuccess, List<MessageBean> result, String msg) {

    }


    /**
     * 显示无记录布局
     */
    private void onShowNoData() {
        // Old placeholder views are removed first so repeated calls never stack more than one
        // empty view.
        mFlContent.removeAllViews();

        if (ListUtils.isEmpty(mList)) {
            mFlContent.setVisibility(View.VISIBLE);

            View emptyView = initEmptyView();
            mFlContent.addView(emptyView);
        } else {
            mFlContent.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新完成。
     */
    private void endRefresh() {

        // Both the pull-down and pull-up indicators are stopped, whichever of them started this
        // load.
        refreshLayout.onPullDownRefreshComplete();
        refreshLayout.onPullUpRefreshComplete();
    }


    @Override
    public void onAttachToContext(Context context) {
        super.onAttachToContext(context);
        if (context instanceof OnFragmentReplaceListener) {
            mOnFragmentReplaceListener = (OnFragmentReplaceListener) context;
        }
    }

    @Override
    protected void goFinish() {
        // Closing is passed to the host; with no listener, goFinish does nothing.
        if (null != mOnFragmentReplaceListener) {
            mOnFragmentReplaceListener.toFinish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregistering with the same key and observable used in initObservable stops later pushes
        // from reaching a destroyed fragment.
        if (mObservable != null) {
            RxBus.getInstance().unregister("rxbus_push", mObservable);
            mObservable = null;
        }
        if (mMessagePresenter != null) {
            // Detaching lets the presenter drop its reference to this view, and clearing the field
            // makes showMsg skip any later load.
            mMessagePresenter.detachView();
            mMessagePresenter = null;
        }

    }

    /**
     * A host that wants row taps and closing handled must implement this; otherwise both actions
     * are ignored.
     */
    public interface OnFragmentReplaceListener extends BaseFragment.OnFragmentInteractionListener {
        void toSeeList(String title, int msgType);

        void toFinish();
    }
}
