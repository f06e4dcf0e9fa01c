package com.meizu.flyme.wallet.card.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meizu.flyme.wallet.card.bean.CardBaseBean;

/**
 * Holder of one card of CardAdapter: binds a bean to its card view and lets the card release
 * what it holds when the row is recycled.
 */
public abstract class CardViewHolder extends RecyclerView.ViewHolder {

    public CardViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Shows the bean in the card; the bean is of the kind the holder's card type stands for.
     */
    public abstract void bindHolder(CardBaseBean bean);

    /**
     * The row left the screen for reuse.
     */
    public void onViewRecycled() {
    }
}
