/*
 * A card that shows one push message, with its title, text and an unread badge. setData binds a
 * MessageBean, and a tap on the content area hides the badge, cancels this app's notifications,
 * lets NotificationUtils post its ongoing notification again if needed, and then forwards the
 * message to CardClickUtils. The NotificationManager is fetched in the constructor and fetched
 * again on click if it is null.
 */
package com.meizu.flyme.wallet.card.view;

import android.app.NotificationManager;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meizu.flyme.wallet.card.util.CardClickUtils;
import com.meizu.flyme.wallet.card.widget.base.BaseLinearLayout;
import com.meizu.flyme.wallet.module.MessageBean;
import com.meizu.flyme.wallet.notification.NotificationUtils;
import com.obrinex.fraud.R;

public class PushMsgCard extends BaseLinearLayout {

    private ConstraintLayout mClContent;
    private TextView mTvTitle;
    private ImageView mIvIcon;
    private TextView mTvDesc;
    private ImageView mIvArrow;
    private TextView mTvRead;

    public NotificationManager mNotificationManager;


    public PushMsgCard(Context context) {
        this(context, null);
    }

    public PushMsgCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The one-argument constructor delegates here, so the manager is fetched on both
        // construction paths.
        mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_push_msg;
    }

    @Override
    protected void initView(View view) {
        setOrientation(LinearLayout.VERTICAL);
        if (view != null) {
            mClContent = view.findViewById(R.id.cl_content);
            // The title, description and arrow ids come from a different R class than the other
            // ids in this layout.
            mTvTitle = view.findViewById(com.smy.credit.R.id.tv_title);
            mIvIcon = view.findViewById(R.id.iv_icon);
            mTvDesc = view.findViewById(com.smy.credit.R.id.tv_desc);
            mIvArrow = view.findViewById(com.smy.credit.R.id.iv_arrow);
            mTvRead = view.findViewById(R.id.tv_not_read_num);
        }
    }

    public void setData(MessageBean messageBean) {
        bindView(messageBean);
    }

    private void bindView(MessageBean messageBean) {
        if (messageBean != null) {
            mTvTitle.setText(messageBean.getPushDesc());
            mTvDesc.setText(messageBean.getContent());
            // The badge is shown only while getIsDetialRead returns false.
            mTvRead.setVisibility(messageBean.getIsDetialRead() ? GONE : VISIBLE);
            mClContent.setOnClickListener(v -> {
                // The badge is hidden in the view right away, and this code does not change the
                // read flag on the bean.
                mTvRead.setVisibility(GONE);
                clearNotifaction();
                CardClickUtils.click(getContext(), messageBean);
            });
        }
    }

    /**
     * cancelAll removes every notification this app has posted. The ongoing notification is
     * requested only afterwards, because doing it first would let cancelAll remove it as well.
     */
    private void clearNotifaction() {
        if (null != mNotificationManager) {
            mNotificationManager.cancelAll();
        } else {
            mNotificationManager = (NotificationManager) getContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.cancelAll();
        }
        NotificationUtils.sendOngoingNotificationIfNeed();
    }

    /**
     * This card holds no bitmap or bean reference, so there is nothing to release here.
     */
    public void onViewRecycled() {
    }
}
