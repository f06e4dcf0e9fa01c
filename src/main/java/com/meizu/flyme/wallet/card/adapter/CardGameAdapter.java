/*
 * Binds a list of game beans into a RecyclerView, with each row a GameCard view built in code. The
 * holder keeps its card so binding and recycling reach it directly.
 */
package com.meizu.flyme.wallet.card.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.meizu.flyme.wallet.card.bean.CardGameBean;
import com.meizu.flyme.wallet.card.view.GameCard;

import java.util.List;

/**
 * One GameCard per game of a game row.
 */
public class CardGameAdapter extends RecyclerView.Adapter<CardGameAdapter.ViewHolder> {
    private Context mContext;
    private List<CardGameBean> mData;

    public CardGameAdapter(Context context, List<CardGameBean> data) {
        this.mContext = context;
        // The caller's list is held by reference, not copied, so the caller must notify the
        // adapter after changing it.
        this.mData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Falls back to the parent's context when the adapter was given a null one.
        return new ViewHolder(new GameCard(mContext != null ? mContext : parent.getContext()));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mGameCard.setData(mData.get(position));
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
        // Passes the recycle event to the card before the holder is bound to another game.
        holder.mGameCard.onViewRecycled();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mData == null ? 0 : mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        GameCard mGameCard;

        ViewHolder(GameCard itemView) {
            super(itemView);
            mGameCard = itemView;
        }
    }
}
