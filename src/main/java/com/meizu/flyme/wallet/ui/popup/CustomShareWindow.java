/*
 * A popup that shows share targets in a horizontal list. Tapping an item passes its share medium
 * to the listener's confirm along with the window, and every dismiss reports canncel. The listener
 * must not be null, because both paths call it without checking.
 */
package com.meizu.flyme.wallet.ui.popup;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.meizu.flyme.wallet.module.ShareBtnBean;
import com.meizu.flyme.wallet.ui.base.BasePopupWindow;
import com.obrinex.fraud.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class CustomShareWindow extends BasePopupWindow {
    private RecyclerView mShareRv;
    /**
     * Given a value only after super returns; the item lambdas read it when tapped, so they see
     * the assigned listener.
     */
    private CustomShareWindow.IShareListener mOnClick;

    public CustomShareWindow(Context context, List<ShareBtnBean> list, IShareListener listener) {
        super(context, null);
        mOnClick = listener;
        // mShareRv is set in initView, so this depends on the superclass constructor calling
        // initView. The field has no initializer, so that value is not overwritten once super
        // returns.
        mShareRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mShareRv.setItemAnimator(new DefaultItemAnimator());
        CommonAdapter adapter = new CommonAdapter<ShareBtnBean>(mContext, R.layout.item_share_btn, list) {
            @Override
            protected void convert(ViewHolder holder, ShareBtnBean shareBtnBean, int position) {
                holder.setImageResource(R.id.icon_iv, shareBtnBean.getIconId());
                holder.setText(R.id.name_tv, shareBtnBean.getName());
                holder.setVisible(R.id.tip_tv, shareBtnBean.isRecommend());
                // confirm does not close the window; the listener gets the window so it can
                // dismiss it.
                holder.itemView.setOnClickListener(v -> {
                    mOnClick.confirm(CustomShareWindow.this, shareBtnBean.getShareMedia());
                });
            }
        };
        mShareRv.setAdapter(adapter);
    }

    @Override
    protected View initView(LayoutInflater inflater) {
        ConstraintLayout view = (ConstraintLayout) inflater.inflate(R.layout.pop_share, null);
        mShareRv = view.findViewById(R.id.share_rv);
        // Taps on the root, the cancel button and the content area all dismiss the popup.
        view.setOnClickListener(v -> dismiss());
        view.findViewById(com.smy.credit.R.id.cancel_btn).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.content_ll).setOnClickListener(v -> dismiss());
        return view;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs on every dismiss, so a listener that dismisses inside confirm will also get
        // canncel.
        mOnClick.canncel(this);
    }

    public interface IShareListener {
        void confirm(CustomShareWindow window, ShareBtnBean.SHARE_MEDIA shareMedia);

        void canncel(CustomShareWindow window);
    }

}
