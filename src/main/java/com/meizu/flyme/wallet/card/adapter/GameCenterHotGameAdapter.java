/*
 * Lists hot games in a RecyclerView with a logo, name, description and an action label. updateData
 * swaps the list and rebinds all rows. A tap on the action label and a tap elsewhere on the row go
 * to two separate callbacks of one optional listener.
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
import com.meizu.flyme.wallet.card.bean.GameConfigBean;
import com.meizu.flyme.wallet.card.util.ImageLoader;
import com.obrinex.fraud.R;

import java.util.ArrayList;
import java.util.List;

public class GameCenterHotGameAdapter extends RecyclerView.Adapter<GameCenterHotGameAdapter.ViewHolder> {
    private Context mContext;
    private List<GameConfigBean> mData = new ArrayList<>();
    private HotGameClickListener mHotGameClickListener;

    public GameCenterHotGameAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Null or empty input clears the list; otherwise the elements are copied in, and every row is
     * rebound.
     */
    public void updateData(List<GameConfigBean> data) {
        mData.clear();
        if (data != null && data.size() > 0) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_center_hot_game, parent, false);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final GameConfigBean config = mData.get(position);
        // Passes immediate priority and a default banner drawable resource to ImageLoader along
        // with the logo URL.
        ImageLoader.loadImage(mContext, config.getImage(), holder.ivGameLogo, 1, 12, Priority.IMMEDIATE, R.drawable.ic_defalut_image_banner);
        holder.tvGameName.setText(config.getTitle());
        holder.tvDesc.setText(config.getSubtitle());
        holder.tvAction.setText(config.getButtonText());

        // The action label has its own click listener and so takes the tap, which means tapping it
        // fires only onClickHotGameButton, not the row callback.
        holder.tvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHotGameClickListener != null) {
                    mHotGameClickListener.onClickHotGameButton(config);
                }
            }
        });

        // Both listeners capture this position's entry and read the listener field at click time;
        // they are replaced on each bind because holders are reused.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHotGameClickListener != null) {
                    mHotGameClickListener.onClickHotGameItem(config);
                }
            }
        });

    }

    /**
     * Sets the listener used for both action and row taps; passing null stops the callbacks.
     */
    public void setBannerClickListener(HotGameClickListener listener) {
        this.mHotGameClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public interface HotGameClickListener {
        void onClickHotGameButton(GameConfigBean config);
        void onClickHotGameItem(GameConfigBean config);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivGameLogo;
        TextView tvGameName;
        TextView tvDesc;
        TextView tvAction;

        public ViewHolder(View itemView) {
            super(itemView);
            // The ripple background covers the whole row, which the row click listener makes
            // tappable.
            itemView.setBackgroundResource(R.drawable.yoyo_ripple_bg);
            ButterKnife.bind(this, itemView);
        }
    }
}
