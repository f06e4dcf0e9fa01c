/*
 * Handles a tapped push notification delivered through Umeng's notification-click activity.
 * onMessage parses the "body" extra as JSON into a UMessage and passes it to goActivity.
 * goActivity first runs printOrParsingData, then records the click. It then either routes a
 * MessageBean built from the message's extra map through DZUtils.pushClick, or opens the message's
 * url or activity target. printOrParsingData builds its own MessageBean and queues it on
 * mSafeHandler; handleMessage later passes that bean to PushUtils for the full-screen detail and
 * the pop-up. onDestroy drops any handler messages still pending.
 */
package com.meizu.flyme.wallet.ui.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.module.MessageBean;
import com.meizu.flyme.wallet.ui.base.InitApp;
import com.meizu.flyme.wallet.util.DZUtils;
import com.meizu.flyme.wallet.util.OpenUtils;
import com.meizu.flyme.wallet.util.PushUtils;
import com.meizu.flyme.wallet.util.SPUtils;
import com.meizu.flyme.wallet.util.SafeHandler;
import com.obrinex.fraud.R;
import com.umeng.message.UTrack;
import com.umeng.message.UmengNotifyClickActivity;
import com.umeng.message.entity.UMessage;

import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class MipushTestActivity extends UmengNotifyClickActivity implements Handler.Callback {
    private static String TAG = MipushTestActivity.class.getName();
    /**
     * The handler uses this activity as its Handler.Callback. It is set to null in onDestroy,
     * which is why every use checks it first.
     */
    private SafeHandler mSafeHandler = new SafeHandler(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mipush);
    }

    /*
     * 函数名: onMessage
     * 函数描述: 需要在栈顶活动的onMessage方法中调用super.onMessage(intent);
     */
    @Override
    public void onMessage(Intent intent) {
        // As the note above says, the super call is needed so the Umeng base class handles the
        // intent first.
        super.onMessage(intent);
        // A malformed body raises JSONException, which is only printed, so nothing is opened.
        String message = intent.getStringExtra("body");
        try {
            JSONObject msgBody = new JSONObject(message);
            UMessage msg = new UMessage(msgBody);
            goActivity(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void goActivity(UMessage msg) {//进入指定Activity
        if (msg == null) {
            return;
        }
        printOrParsingData(msg);

        UTrack.getInstance(InitApp.getAppContext()).trackMsgClick(msg);
        // A non-empty extra map is treated as a structured message; otherwise the raw url and
        // activity fields decide what to open.
        Map<String, String> x = msg.extra;
        if (x != null && x.size() > 0) {
            try {
                // The map is serialized to JSON and parsed back so that its string keys populate
                // MessageBean's fields.
                MessageBean messageBean = JSON.parseObject(JSON.toJSONString(x), MessageBean.class);
                if (!TextUtils.isEmpty(msg.msg_id) && messageBean != null) {
                    messageBean.setMsgId(msg.msg_id);
                }
                // The push time is stamped with the moment of the click, not the time the message
                // was sent.
                messageBean.setPushTime(System.currentTimeMillis());
                // The stored user id is attached only when one exists; otherwise the bean keeps
                // whatever the extras gave it.
                if (!TextUtils.isEmpty(SPUtils.getUserId(InitApp.getAppContext()))) {
                    messageBean.setUserId(SPUtils.getUserId(InitApp.getAppContext()));
                }

                int type = messageBean.getPushType();
                // Push types 1 and 2 each get their own description, and any other value falls
                // through to the third label.
                switch (type) {
                    case 1: {
                        messageBean.setPushDesc("通知提醒");
                        break;
                    }
                    case 2: {
                        messageBean.setPushDesc("借贷推荐");
                        break;
                    }
                    default: {
                        messageBean.setPushDesc("活动推荐");
                        break;
                    }
                }
                DZUtils.pushClick(InitApp.getAppContext(), messageBean);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            String url = "";
            if (!TextUtils.isEmpty(msg.url)) {
                url = msg.url;
            }
            // When both url and activity are set, activity wins because it is assigned last.
            if (!TextUtils.isEmpty(msg.activity)) {
                url = msg.activity;
            }
            if (!TextUtils.isEmpty(url)) {
                // Targets starting with "com." are opened in-app through DZUtils.openActivity;
                // anything else goes to OpenUtils.open.
                if (url.startsWith("com.")) {
                    DZUtils.openActivity(url, 0);
                } else {
                    OpenUtils.open(InitApp.getAppContext(), url);
                }
            }
        }
    }

    /**
     * 功能描述: 输出消息或者解析消息。打印输出的时机在解析之后。
     */
    public void printOrParsingData(UMessage msg) {
        Log.e("MipushTestActivity：goActivity title: " + msg.title);
        Log.e("MipushTestActivity：goActivity text: " + msg.text);
        Map<String, String> x = msg.extra;
        if (x != null) {
            Set<String> keySet = x.keySet();
            for (String key : keySet) {
                Log.e("key= " + key + " and value= " + x.get(key));
            }
        }
        // Unlike the bean in goActivity, this one also takes the notification's title, text and
        // message id, which the detail screen displays.
        if (x != null && x.size() > 0) {
            try {
                MessageBean messageBean = JSON.parseObject(JSON.toJSONString(x), MessageBean.class);
                if (messageBean != null) {
                    messageBean.setTitle(msg.title);
                    messageBean.setContent(msg.text);
                    messageBean.setMsgId(msg.msg_id);
                    messageBean.setPushTime(System.currentTimeMillis());
                    if (!TextUtils.isEmpty(SPUtils.getUserId(InitApp.getAppContext()))) {
                        messageBean.setUserId(SPUtils.getUserId(InitApp.getAppContext()));
                    }
                    int type = messageBean.getPushType();
                    switch (type) {
                        case 1: {
                            messageBean.setPushDesc("通知提醒");
                            break;
                        }
                        case 2: {
                            messageBean.setPushDesc("借贷推荐");
                            break;
                        }
                        default: {
                            messageBean.setPushDesc("活动推荐");
                            break;
                        }
                    }

                    // The bean is not handed to PushUtils here; it is queued as a TYPE_DEALPUSH
                    // message and acted on in handleMessage.
                    if (mSafeHandler != null) {
                        Message m = new Message();
                        m.what = TYPE_DEALPUSH;
                        m.obj = messageBean;
                        mSafeHandler.sendMessage(m);
                    }

                    Log.e("MipushTestActivity：goActivity  user" + messageBean.toString());

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false in every case follows the Handler.Callback contract and lets the
        // Handler's own handleMessage still run.
        if (msg == null) {
            return false;
        }
        switch (msg.what) {
            case TYPE_DEALPUSH: {
                if (msg.obj instanceof MessageBean) {
                    // 显示全屏消息详情
                    PushUtils.getInstance().getMessagePresenter().loadMessage((MessageBean) msg.obj);
                    // 走消息 唤醒
                    PushUtils.getInstance().showPop(InitApp.getAppContext(), (MessageBean) msg.obj);
                }
                break;
            }
            default: {
                break;
            }
        }

        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSafeHandler != null) {
            // Passing null removes every pending callback and message, so a queued TYPE_DEALPUSH
            // is not delivered after the activity is gone.
            mSafeHandler.removeCallbacksAndMessages(null);
            mSafeHandler = null;
        }
    }

    /**
     * Because the field is final with a literal initializer, it is a constant variable, which is
     * what allows it as a case label in handleMessage.
     */
    public final int TYPE_DEALPUSH = 0;
}
