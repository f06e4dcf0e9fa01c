/*
 * Shows each MessageBean as a message-list row. The row holds the title text, a relative push
 * time, a capped unread badge, and an icon and heading chosen from the push type. Icons are loaded
 * from the application context when holders are created and shared by every row. A tap passes the
 * view, the bound bean and the current adapter position to the listener set through setCallBack.
 */
package com.meizu.flyme.wallet.adapter.binder;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meizu.flyme.wallet.module.MessageBean;
import com.meizu.flyme.wallet.ui.base.InitApp;
import com.meizu.flyme.wallet.util.StringUtil;
import com.meizu.flyme.wallet.util.TimeUtil;
import com.obrinex.fraud.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 首页Item
 */

public class PushMsgIndexItemBinder extends ItemViewBinder<MessageBean, PushMsgIndexItemBinder.ViewHolder> {
    private OnItemClickListener mOnItemClickListener = null;
    /**
     * These are the shared icons, reloaded by every onCreateViewHolder; binding sets them on rows
     * but never changes them.
     */
    private Drawable mDrawNotice, mDrawActivity, mDrawLoan;

    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_push_msg, parent, false);
        // The drawables are reloaded for each new holder, so rows bound later use the newest
        // instances.
        initDrawable();
        return new ViewHolder(root);
    }

    private void initDrawable() {
        mDrawNotice = ContextCompat.getDrawable(InitApp.AppContext, R.mipmap.ic_notice);
        // The bounds are set to the intrinsic minimum size so each drawable has a defined drawing
        // area.
        mDrawNotice.setBounds(0, 0, mDrawNotice.getMinimumWidth(), mDrawNotice.getMinimumHeight());
        mDrawActivity = ContextCompat.getDrawable(InitApp.AppContext, R.mipmap.ic_activity);
        mDrawActivity.setBounds(0, 0, mDrawActivity.getMinimumWidth(), mDrawActivity.getMinimumHeight());
        mDrawLoan = ContextCompat.getDrawable(InitApp.AppContext, R.mipmap.ic_loan);
        mDrawLoan.setBounds(0, 0, mDrawLoan.getMinimumWidth(), mDrawLoan.getMinimumHeight());
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MessageBean bean) {
        holder.mTvText.setText(StringUtil.isNull(bean.getTitle()) ? "" : bean.getTitle());
        holder.mTvTime.setText(TimeUtil.timeDayAgo(bean.getPushTime()));
        // A count of 0 or less hides the badge; the text below is still set either way.
        holder.mTvNotReadNum.setVisibility(bean.getNotReadNum() <= 0 ? View.GONE : View.VISIBLE);
        int readStatus = bean.getNotReadNum();
        // Counts above 99 are capped, so 150 shows "99+" and 7 shows "7".
        String notReadNum = readStatus > 99 ? "99+" : String.valueOf(readStatus);
        holder.mTvNotReadNum.setText(notReadNum);
        // Type 1 gets the text "通知提醒" with mDrawLoan, type 2 gets "借贷推荐" with mDrawActivity, and
        // any other value gets "活动推荐" with mDrawNotice. The text is written into the bean itself,
        // so the title below always comes from the type, never from an earlier pushDesc.
        switch (bean.getPushType()) {
            case 1:
                bean.setPushDesc("通知提醒");
                holder.mIvIcon.setImageDrawable(mDrawLoan);
                break;
            case 2:
                bean.setPushDesc("借贷推荐");
                holder.mIvIcon.setImageDrawable(mDrawActivity);
                break;
            default:
                bean.setPushDesc("活动推荐");
                holder.mIvIcon.setImageDrawable(mDrawNotice);
                break;
        }
        holder.mTvTitle.setText(bean.getPushDesc());
        // The listener gets the bean captured at bind time together with the position read at
        // click time.
        holder.itemView.setOnClickListener(view -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(view, bean, holder.getAdapterPosition());
            }
        });
    }

    public void setCallBack(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, MessageBean bean, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvIcon;
        TextView mTvTitle;
        TextView mTvText;
        TextView mTvTime;
        TextView mTvNotReadNum;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
