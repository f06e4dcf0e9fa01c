/*
 * Shows a horizontally scrolling list of game items. initView binds mRvGame through ButterKnife
 * from the inflated card_game_wrapper layout. setData sorts the items by position in place and
 * then installs a new horizontal LinearLayoutManager and a new CardGameAdapter on each call,
 * replacing any earlier ones. onViewRecycled holds nothing to release.
 */
package com.meizu.flyme.wallet.card.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meizu.flyme.wallet.card.adapter.CardGameAdapter;
import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.bean.CardGameListBean;
import com.meizu.flyme.wallet.card.widget.base.BaseFrameLayout;
import com.meizu.flyme.wallet.logger.Log;
import com.obrinex.fraud.R;

import java.util.Collections;
import java.util.Comparator;

public class CardGameWrapperCard extends BaseFrameLayout {
    private static final String TAG = "CardGameWrapperCard";
    /**
     * Context passed to the layout manager and adapter in setData. It is assigned in the
     * one-argument constructor.
     */
    private Context mContext;

    public CardGameWrapperCard(@NonNull Context context) {
        this(context, null);
        mContext = context;
    }

    public CardGameWrapperCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @BindView(R.id.rv_game)
    RecyclerView mRvGame;

    @Override
    protected void initView(View view) {
        // mRvGame must be bound before setData runs, because setData uses it without a null check.
        ButterKnife.bind(this, view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_game_wrapper;
    }

    public void onViewRecycled() {

    }

    public void setData(CardGameListBean cardBean) {
        if (cardBean == null) {
            return;
        }
        // Sorting in place means the adapter receives the list already ordered by ascending
        // position.
        if (cardBean != null && cardBean.getBeanList() != null)
            Collections.sort(cardBean.getBeanList(), new Comparator<CardBaseBean>() {
                @Override
                public int compare(CardBaseBean o1, CardBaseBean t1) {
                    return o1.getPosition() - t1.getPosition();
                }
            });
        Log.d(TAG, "setData: ");
        // Each call builds a fresh layout manager and adapter, so rebinding fully replaces the
        // previous list state.
        mRvGame.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false));
        CardGameAdapter adapter = new CardGameAdapter(mContext, cardBean.getBeanList());
        mRvGame.setAdapter(adapter);

    }
}
