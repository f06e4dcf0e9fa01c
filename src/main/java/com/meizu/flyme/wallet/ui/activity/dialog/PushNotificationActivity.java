/*
 * Shows a push message as a full-screen activity with a title, text, an optional image and an
 * optional confirm button. The MessageBean comes in as a Serializable intent extra; initView reads
 * it through initParam, and setPushData fills the views. onNewIntent repeats this, so a new
 * message replaces the one on screen. Confirm clears the app's notifications, hands the message to
 * DZUtils.pushClick and closes; cancel only closes. PushNotificationActivity_ViewBinding fills the
 * view fields and routes both button clicks to onClick.
 */
package com.meizu.flyme.wallet.ui.activity.dialog;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.meizu.flyme.wallet.module.MessageBean;
import com.meizu.flyme.wallet.notification.NotificationUtils;
import com.meizu.flyme.wallet.ui.base.BaseActivity;
import com.meizu.flyme.wallet.util.DZUtils;
import com.meizu.flyme.wallet.util.ImageLoader;
import com.meizu.flyme.wallet.widget.MultilineTextView;
import com.vallaria.ad.R;

import java.io.Serializable;

public class PushNotificationActivity extends BaseActivity implements View.OnClickListener {
    MultilineTextView mTitleTv;
    ImageView mTipsIv;
    MultilineTextView mTipsTv;
    TextView mConfirmTv;
    protected MessageBean mMsg;
    public NotificationManager mNotificationManager;

    /**
     * Exceptions from startActivity are printed and swallowed. The extra key must match the one
     * read in initParam.
     */
    public static void start(Context context, MessageBean msg) {
        try {
            Intent intent = new Intent(context, PushNotificationActivity.class);
            intent.putExtra("extra_key_date", msg);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed because initParam reads getIntent(), which would otherwise still
        // return the first intent.
        setIntent(intent);
        initView();
    }

    private void initParam() {
        Intent intent = getIntent();
        Serializable msg = intent.getSerializableExtra("extra_key_date");
        // The instanceof test also rules out null; a missing or foreign extra leaves the views
        // unchanged.
        if (msg != null && msg instanceof MessageBean) {
            setPushData(((MessageBean) msg));
        }

    }

    @Override
    protected void initView() {
        initParam();
        Window window = getWindow();
        // Zero decor padding, MATCH_PARENT size and top gravity make the layout cover the whole
        // window instead of a dialog-sized area.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.TOP;
        window.setAttributes(lp);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context
                .NOTIFICATION_SERVICE);

    }

    @Override
    protected void loadData(boolean isFirst) {

    }

    public PushNotificationActivity setPushData(MessageBean msg) {
        this.mMsg = msg;
        setTipsTv(msg.getContent(), msg.getImg());
        setTitleTv(msg.getTitle());
        setConfirmBtn(msg.getBtnText(), msg.getBtnColor());
        return this;
    }

    public PushNotificationActivity setTipsTv(String msg, String img) {
        mTipsTv.setText(msg);
        // An empty URL hides the image view, but the loader is still called with it.
        mTipsIv.setVisibility(TextUtils.isEmpty(img) ? View.GONE : View.VISIBLE);
        ImageLoader.loadNormal(mContext, img, mTipsIv);
        return this;
    }

    public PushNotificationActivity setTitleTv(String msg) {
        mTitleTv.setText(msg);
        return this;
    }

    public PushNotificationActivity setConfirmBtn(String msg, String color) {

        try {
            // An empty label hides the button completely and skips the colour handling.
            if (!TextUtils.isEmpty(msg)) {
                mConfirmTv.setText(msg);
                mConfirmTv.setVisibility(View.VISIBLE);
                String colorString = "#2569F2";
                // Only values shaped like "#RRGGBB" or "#AARRGGBB" replace the default: "#FF0000"
                // passes, while "red" or "#F00" keep #2569F2. Color.parseColor can still throw on
                // non-hex digits; the catch absorbs that, along with a background that is not a
                // GradientDrawable.
                if (!TextUtils.isEmpty(color) && color.startsWith("#") && (color.length() == 7 || color.length() ==
                        9)) {
                    colorString = color;
                }

                ((GradientDrawable) mConfirmTv.getBackground()).setColor(Color.parseColor(colorString));
            } else {
                mConfirmTv.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return this;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.obrinex.fraud.R.id.confirm_tv:
                clearNotifaction();
                DZUtils.pushClick(this, mMsg);
                finish();
                break;
            case R.id.cancel_tv:
                finish();
                break;
        }
    }

    private void clearNotifaction() {
        // cancelAll removes every notification this app has posted, not only the one for this
        // message. The manager is fetched here if initView has not set it.
        if (mNotificationManager != null) {
            mNotificationManager.cancelAll();
        } else {
            mNotificationManager = (NotificationManager) mContext.getSystemService(Context
                    .NOTIFICATION_SERVICE);
            mNotificationManager.cancelAll();
        }
        // Runs after cancelAll, so anything it posts is not removed by the clear.
        NotificationUtils.sendOngoingNotificationIfNeed();
    }

    @Override
    protected int getLayoutId() {
        return com.obrinex.fraud.R.layout.pop_push_notification;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    public boolean isSetDefaultBackgroundStatusBar() {
        return false;
    }

    @Override
    public boolean isSetDefaultFitSystemWindows() {
        return false;
    }
}
