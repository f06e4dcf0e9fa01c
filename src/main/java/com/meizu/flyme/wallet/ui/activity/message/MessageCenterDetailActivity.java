/*
 * Shows the full detail of one push message. The static start method packs a MessageBean into a
 * new-task intent from the application context. On its first call, loadData reads that bean back
 * and passes it to loadMessage, which fills in the title, content, relative time and an optional
 * image. The view fields are assigned by MessageCenterDetailActivity_ViewBinding. If the intent or
 * the bean is missing, the screen closes itself.
 */
package com.meizu.flyme.wallet.ui.activity.message;

import android.content.Intent;
import android.support.constraint.Group;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meizu.flyme.wallet.module.MessageBean;
import com.meizu.flyme.wallet.ui.base.BaseActivity;
import com.meizu.flyme.wallet.ui.base.InitApp;
import com.meizu.flyme.wallet.util.ImageLoader;
import com.meizu.flyme.wallet.util.TimeUtil;
import com.meizu.flyme.wallet.widget.MultilineTextView;
import com.obrinex.fraud.R;

public class MessageCenterDetailActivity extends BaseActivity {

    ImageView mIvBack;
    TextView mTvAppTitle;
    TextView mTvTime;
    TextView mTvTitle;
    ImageView mIvImg;
    MultilineTextView mTvText;
    View mLine;
    TextView mTvGo;
    ImageView mIvArrow;
    TextView mTvNotReadNum;
    Group mGpGo;

    /**
     * 消息中心 - 普通消息详情
     *
     */
    public static void start(MessageBean bean) {
        // A null bean starts nothing, so this screen is never opened without data.
        if (bean == null) {
            return;
        }
        Intent intent = new Intent(InitApp.getAppContext(), MessageCenterDetailActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required because the start is issued from the application
        // context rather than from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The key "MessageBean" must match the one loadData reads back with getSerializableExtra.
        intent.putExtra("MessageBean", bean);
        InitApp.getAppContext().startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_push_msg_detial;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void loadData(boolean fromInit) {
        // Only the initial load shows the message; later calls with fromInit false leave the
        // screen unchanged.
        if (!fromInit) {
            return;
        } else {
            Intent intent = getIntent();
            if (intent != null) {
                // If the extra is absent the bean is null, and loadMessage then finishes the
                // activity.
                MessageBean bean = (MessageBean) intent.getSerializableExtra("MessageBean");
                loadMessage(bean);
            } else {
                finish();
            }
        }
    }

    /**
     * 展示普通消息详情
     */
    public void loadMessage(MessageBean bean) {
        if (bean == null) {
            finish();
            return;
        }
        mIvBack.setOnClickListener(v -> finish());
        mTvTitle.setText(bean.getTitle());
        mTvAppTitle.setText(R.string.message_center_detail);
        mTvText.setText(bean.getContent());
        mTvTime.setText(TimeUtil.timeDayAgo(bean.getPushTime()));
        // The go-to group and the unread counter in the shared layout are hidden, so this detail
        // shows neither an action link nor a count.
        mGpGo.setVisibility(View.GONE);
        mTvNotReadNum.setVisibility(View.GONE);
        // The image view becomes visible only after the image has loaded. On a load failure, or
        // when there is no image URL, it is set to GONE so no empty gap is left in the layout.
        if (!TextUtils.isEmpty(bean.getImg())) {
            ImageLoader.displayPicR(InitApp.getAppContext(), bean.getImg(), mIvImg, false, 0, new ImageLoader.ImageLoadingListener() {
                @Override
                public void onLoadingFailed(String imageUri, View view, String failReason) {
                    mIvImg.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view) {
                    mIvImg.setVisibility(View.VISIBLE);
                }
            });
        } else {
            mIvImg.setVisibility(View.GONE);
        }
    }

}
