/*
 * Lists game entries in a RecyclerView that can be collapsed to the first four entries or expanded
 * to all of them. getItemCount works out the visible count from isExpand. setExpand flips that
 * flag and tells the RecyclerView which rows past the fourth appeared or vanished. Each row tap
 * goes to an optional listener with its game.
 */
package com.meizu.flyme.wallet.card.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Priority;
import com.meizu.flyme.wallet.card.bean.CardGameBean;
import com.meizu.flyme.wallet.card.util.ImageLoader;
import com.obrinex.fraud.R;

import java.util.ArrayList;
import java.util.List;

public class GameCenterMyGameAdapter extends RecyclerView.Adapter<GameCenterMyGameAdapter.ViewHolder> {
    private Context mContext;
    private List<CardGameBean> mData = new ArrayList<>();
    private MyGameClickListener mMyGameClickListener;
    /**
     * False by default, so a new adapter starts collapsed.
     */
    private boolean isExpand;

    public GameCenterMyGameAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Null or empty input clears the list; while collapsed, only the first four new entries become
     * rows.
     */
    public void updateData(List<CardGameBean> data) {
        mData.clear();
        if (data != null && data.size() > 0) {
            mData.addAll(data);
        }
        notifyDataSetChanged();

    }

    public boolean isExpand() {
        return isExpand;
    }

    /**
     * The first four rows look the same in both states, so only the positions from 4 onward are
     * inserted or removed.
     */
    public void setExpand(boolean expand) {
        this.isExpand = expand;
        // The flag is set first because the RecyclerView asks getItemCount while it handles the
        // notification; with 10 games, expanding inserts 6 rows at positions 4 to 9.
        if (expand) {
            notifyItemRangeInserted(4, mData.size() - 4);
        } else {
            notifyItemRangeRemoved(4, mData.size() - 4);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_center_my_game, parent, false);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final CardGameBean game = mData.get(position);
        ImageLoader.loadImage(mContext, game.getIcon(), holder.ivLogo, 1, 12, Priority.IMMEDIATE, R.drawable.ic_defalut_image_banner);
        holder.tvGameName.setText(game.getText1());
        holder.tvDesc.setText(game.getText2());
        // The whole row is the click target; the listener field is read at click time, and the
        // handler is set again on each reused holder.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMyGameClickListener != null) {
                    mMyGameClickListener.onClickMyGameButton(game);
                }
            }
        });
    }

    public void setMyGameClickListener(MyGameClickListener listener) {
        this.mMyGameClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // Collapsed, 10 games give 4 rows and 3 games give 3.
        return isExpand ? mData.size() : Math.min(mData.size(), 4);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivLogo;
        TextView tvGameName;
        TextView tvDesc;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setBackgroundResource(R.drawable.yoyo_ripple_bg);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface MyGameClickListener {
        void onClickMyGameButton(CardGameBean gameConfig);
    }
}
