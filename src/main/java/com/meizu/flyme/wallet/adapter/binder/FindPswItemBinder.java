/*
 * Shows each String item of a MultiType RecyclerView list as a row with the text in mTvContent.
 * The top view is shown only on the first row. A tap reports the row's current adapter position to
 * the listener set through setCallBack, if one is set.
 */
package com.meizu.flyme.wallet.adapter.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrinex.fraud.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Find password Item
 */
public class FindPswItemBinder extends ItemViewBinder<String, FindPswItemBinder.ViewHolder> {
    OnItemClickListener mOnItemClickListener;

    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_find_psw, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull String content) {
        holder.mTvContent.setText(content);
        // Only position 0 shows the top view; other rows explicitly hide it, so recycled holders
        // don't keep it visible.
        holder.mTvTop.setVisibility(holder.getAdapterPosition() == 0 ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(view -> {
            if (mOnItemClickListener != null) {
                // The position is read at click time, not bind time, so it reflects any moves
                // since binding; RecyclerView gives -1 if the item has been removed.
                mOnItemClickListener.onItemClick(view, holder.getAdapterPosition());
            }
        });
    }

    public void setCallBack(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvContent;
        TextView mTvTop;

        public ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife fills the view fields using the generated ViewHolder_ViewBinding class.
            ButterKnife.bind(this, itemView);
        }
    }
}
