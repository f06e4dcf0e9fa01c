/*
 * Shows game banner entries in a RecyclerView, each with a logo, title, subtitle and a start
 * button. updateData replaces the whole list and redraws every row. A tap on the button is passed,
 * with that row's entry, to an optional listener.
 */
package com.meizu.flyme.wallet.card.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meizu.flyme.wallet.card.bean.GameConfigBean;
import com.meizu.flyme.wallet.card.util.ImageLoader;
import com.obrinex.fraud.R;

import java.util.ArrayList;
import java.util.List;

public class GameCenterBannerAdapter extends RecyclerView.Adapter<GameCenterBannerAdapter.ViewHolder> {
    private Context mContext;
    private List<GameConfigBean> mData = new ArrayList<>();
    private BannerClickListener mBannerClickListener;

    public GameCenterBannerAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * A null or empty argument leaves the adapter empty; otherwise the elements are copied into
     * the adapter's own list, so later changes to the caller's list are not seen.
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
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_center_banner, parent, false);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final GameConfigBean config = mData.get(position);
        ImageLoader.loadImage(mContext, config.getImage(), holder.ivGameLogo, 1, 12);
        holder.tvGameName.setText(config.getTitle());
        holder.tvDesc.setText(config.getSubtitle());
        holder.btStartGame.setText(config.getButtonText());


        // A new listener is set on every bind because holders are recycled; it captures this
        // position's entry and reads mBannerClickListener at click time, so a listener set after
        // binding still gets clicks.
        holder.btStartGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBannerClickListener != null) {
                    mBannerClickListener.onClickBannerButton(config);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivGameLogo;
        TextView tvGameName;
        TextView tvDesc;
        Button btStartGame;

        public ViewHolder(View itemView) {
            super(itemView);
            // Assigns the four view fields from the item view through the matching binding class.
            ButterKnife.bind(this, itemView);
        }
    }

    public interface BannerClickListener {
        void onClickBannerButton(GameConfigBean gameConfig);
    }

    public void setBannerClickListener(BannerClickListener listener) {
        this.mBannerClickListener = listener;
    }
}
