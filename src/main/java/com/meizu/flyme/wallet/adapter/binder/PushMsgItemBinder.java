/*
 * Renders one message entry in a multitype RecyclerView list. onCreateViewHolder inflates the row
 * layout, and the ViewHolder binds its views through ButterKnife. onBindViewHolder then fills them
 * from a MessageBean, choosing line limits and visibility from which of content, button text and
 * image the message has. The image case is finished later by the image loader's callbacks. Row
 * clicks go to the listener given by setCallBack, which is read at click time, so it may be set
 * before or after binding.
 */
package com.meizu.flyme.wallet.adapter.binder;

import android.graphics.Color;
import android.support.constraint.Group;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meizu.flyme.wallet.module.MessageBean;
import com.meizu.flyme.wallet.util.ImageLoader;
import com.meizu.flyme.wallet.util.TimeUtil;
import com.meizu.flyme.wallet.widget.MultilineTextView;
import com.obrinex.fraud.R;

import me.drakeet.multitype.ItemViewBinder;

public class PushMsgItemBinder extends ItemViewBinder<MessageBean, PushMsgItemBinder.ViewHolder> {

    /**
     * Null until setCallBack is called; clicks do nothing while it is null.
     */
    private OnItemClickListener mOnItemClickListener;

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater,
                                            ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View root = inflater.inflate(R.layout.item_push_msg_detial, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, MessageBean messageBean) {
        // Without body text the title may take two lines, using the space of the hidden text; with
        // body text the title is held to one line.
        if (TextUtils.isEmpty(messageBean.getContent())) {
            holder.mTvTitle.setMaxLines(2);
            holder.mTvTitle.setText(messageBean.getTitle());
            holder.mTvText.setVisibility(View.GONE);
        } else {
            holder.mTvTitle.setMaxLines(1);
            holder.mTvTitle.setText(messageBean.getTitle());
            holder.mTvText.setText(messageBean.getContent());
            holder.mTvText.setVisibility(View.VISIBLE);
        }

        holder.mTvTime.setText(TimeUtil.timeDayAgo(messageBean.getPushTime()));
        // Without button text, the whole go group and the unread marker are hidden together. The
        // marker shows only when there is a button and getIsDetialRead is false.
        if (TextUtils.isEmpty(messageBean.getBtnText())) {
            holder.mGpGo.setVisibility(View.GONE);
            holder.mTvNotReadNum.setVisibility(View.GONE);
        } else {
            holder.mTvNotReadNum.setVisibility(messageBean.getIsDetialRead() ? View.GONE : View.VISIBLE);
            holder.mGpGo.setVisibility(View.VISIBLE);
            holder.mTvGo.setText(messageBean.getBtnText());
            // Fallback text color, used unless the message supplies one that passes the shape
            // check below.
            String color = "#3178e3";
            // "#RRGGBB" or "#AARRGGBB"
            if (!TextUtils.isEmpty(messageBean.getBtnColor()) && messageBean.getBtnColor().startsWith("#") && (messageBean.getBtnColor().length() == 7 || messageBean.getBtnColor().length() == 9)) {
                // Only the '#' prefix and a length of 7 or 9 are checked. For example, "#FF8800"
                // (length 7) is used, while "#F80" (length 4) or "FF8800" (no '#') falls back to
                // the default.
                color = messageBean.getBtnColor();
            }
            holder.mTvGo.setTextColor(Color.parseColor(color));
        }
        if (!TextUtils.isEmpty(messageBean.getImg())) {
            // The loader reports back later, so image visibility and the text's line limit are set
            // in the callbacks. A loaded image leaves the text at one line; a failed load hides
            // the image and gives the text two lines.
            ImageLoader.displayPicR(holder.itemView.getContext(), messageBean.getImg(), holder.mIvImg, false, 0, new ImageLoader.ImageLoadingListener() {
                @Override
                public void onLoadingFailed(String imageUri, View view, String failReason) {
                    holder.mIvImg.setVisibility(View.GONE);
                    holder.mTvText.setMaxLines(2);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view) {
                    holder.mIvImg.setVisibility(View.VISIBLE);
                    holder.mTvText.setMaxLines(1);
                }
            });
        } else {
            // Set explicitly because a recycled holder may still carry the one-line limit and the
            // visible image from an earlier message.
            holder.mTvText.setMaxLines(2);
            holder.mIvImg.setVisibility(View.GONE);
        }
        // Only the last row shows the bottom layout. With 5 items, position 4 equals 5 - 1 and is
        // VISIBLE; positions 0 to 3 are GONE.
        holder.mLlButtom.setVisibility(holder.getAdapterPosition() != getAdapter().getItems().size() - 1 ? View.GONE : View.VISIBLE);
        // A new listener is set on every bind so it carries the current messageBean. The position
        // is read at click time, so it reflects moves made since binding.
        holder.itemView.setOnClickListener((View v) -> {
            if (mOnItemClickListener != null) {

                mOnItemClickListener.onItemClick(v, messageBean, holder.getAdapterPosition());
            }
        });
    }

    /**
     * The fields are package-private so the binding class in the same package can assign them.
     * ButterKnife.bind in the constructor fills them all before onBindViewHolder uses them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTvTime;
        TextView mTvTitle;
        ImageView mIvImg;
        MultilineTextView mTvText;
        View mLine;
        TextView mTvGo;
        ImageView mIvArrow;
        TextView mTvNotReadNum;
        Group mGpGo;
        LinearLayout mLlButtom;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, MessageBean item, int position);
    }

    public void setCallBack(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
