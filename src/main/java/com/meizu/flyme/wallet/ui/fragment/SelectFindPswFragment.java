/*
 * Shows a fixed list of password-recovery methods, read from a string array resource, in a list
 * fragment. The order in initView matters: initData fills mList before initAdapter wraps it, and
 * the recycler view is taken from the refresh layout before it is set up. Tapping row 0 opens the
 * SMS reset screen, and any other row opens the face reset screen.
 */
package com.meizu.flyme.wallet.ui.fragment;

import android.view.View;

import cn.tkrefreshlayout.OnRefreshListener;
import cn.tkrefreshlayout.TwinklingRefreshLayout;

import com.meizu.flyme.wallet.adapter.base.Register;
import com.meizu.flyme.wallet.adapter.binder.FindPswItemBinder;
import com.meizu.flyme.wallet.ui.activity.login.FaceFindPswActivity;
import com.meizu.flyme.wallet.ui.activity.login.SMSFindPswActivity;
import com.meizu.flyme.wallet.ui.base.BaseListFragment;
import com.meizu.hybrid.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class SelectFindPswFragment extends BaseListFragment implements FindPswItemBinder.OnItemClickListener {

    private MultiTypeAdapter mAdapter;
    /**
     * initData replaces this list with a fixed-size Arrays.asList view, so adding or removing
     * items afterwards throws UnsupportedOperationException.
     */
    private List<String> mList = new ArrayList<>();

    public static SelectFindPswFragment newInstance() {
        return new SelectFindPswFragment();
    }

    @Override
    protected void onFragmentResume(boolean isFirstResume) {
    }

    @Override
    protected void initView(View view) {
        mFlContainer.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        showTiltle(true);
        appTitle.setText(getString(com.obrinex.fraud.R.string.find_pwd));
        initData();
        // Must run before initRecyclerView and initAdapter, which both use mRecyclerView.
        mRecyclerView = refreshLayout.getRefreshableView();
        initRecyclerView();
        initAdapter();
        initEvent();
    }


    private void initData() {
        // Row order follows the resource array, and onItemClick depends on that order.
        mList = Arrays.asList(mContext.getResources().getStringArray(com.obrinex.fraud.R.array.text_find_psw_type));
    }

    private void initEvent() {

        mFlContent.setOnClickListener(view -> toRefresh());

        appBack.setOnClickListener(view -> getActivity().finish());
    }


    @Override
    public void onItemClick(View view, int position) {
        // Only position 0 is matched. For example, with three entries, positions 1 and 2 both open
        // the face screen.
        switch (position) {
            case 0://短信验证重置
                SMSFindPswActivity.newInstance(mContext, false, "");
                break;
            default://人脸识别重置
                startActivity(FaceFindPswActivity.class);
                break;
        }

    }

    private void initAdapter() {
        refreshLayout.setScrollLoadEnabled(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownToRefresh(TwinklingRefreshLayout refreshLayout) {
                toRefresh();
            }

            @Override
            public void onPullUpToRefresh(TwinklingRefreshLayout refreshLayout) {
                loadMore();
            }
        });

        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);


        // The adapter holds mList directly, so initData must have run first or the list would be
        // the empty initial one.
        mAdapter = new MultiTypeAdapter(mList);
        // Registers the row binder with this fragment as its click listener, which routes taps to
        // onItemClick.
        Register.registerFindPsw(mAdapter, this);
        mRecyclerView.setAdapter(mAdapter);

    }


    @Override
    protected void toRefresh() {

    }

    @Override
    protected void loadMore() {

    }

    @Override
    protected void goFinish() {
        getActivity().finish();
    }


    private void endRefresh() {
        refreshLayout.onPullDownRefreshComplete();
        refreshLayout.onPullUpRefreshComplete();
    }

}
