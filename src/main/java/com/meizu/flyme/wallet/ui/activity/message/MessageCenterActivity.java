/*
 * Acts as the single router for both message fragments. They call back through their
 * replace-listener interfaces to open a list, open a message, go back or close, and this activity
 * swaps fragments or finishes in response.
 */
package com.meizu.flyme.wallet.ui.activity.message;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.module.MessageBean;
import com.meizu.flyme.wallet.ui.base.UUBaseContainerActivity;
import com.meizu.flyme.wallet.ui.fragment.MessageCenterFragment;
import com.meizu.flyme.wallet.ui.fragment.MessageListFragment;
import com.meizu.flyme.wallet.util.DZUtils;

/**
 * Hosts the message center: the categories (MessageCenterFragment), then the messages of one
 * category (MessageListFragment). A message without an action button opens its detail page;
 * one with a button is handled like a tapped push.
 */
public class MessageCenterActivity extends UUBaseContainerActivity
        implements MessageCenterFragment.OnFragmentReplaceListener, MessageListFragment.OnFragmentReplaceListener {
    private static final String TAG = "MessageCenterActivity";

    public static void start(Context context) {
        try {
            Intent intent = new Intent(context, MessageCenterActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // NEW_TASK allows a start from a non-activity context, and any launch failure is only
            // logged.
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "start Exception : " + e);
        }
    }

    @Override
    protected void loadData(boolean isFirst) {
        if (isFirst) {
            // The first load shows the categories; reloads keep whatever fragment is on screen.
            replaceFragment(MessageCenterFragment.newInstance());
        }
    }

    @Override
    public void toSeeList(String title, int msgType) {
        // Each call replaces the shown fragment with a new list for that title and type, and
        // back() pops the back stack.
        replaceFragment(MessageListFragment.newInstance(title, msgType));
    }

    @Override
    public void toFinish() {
        // Uses finishTransition rather than goFinish, so no main screen is opened even when this
        // is the app's only page.
        finishTransition();
    }

    @Override
    public void toSeeDetial(MessageBean item) {
        if (item == null) {
            return;
        }
        // Null or empty button text counts as no button under TextUtils.isEmpty, so the detail
        // page opens.
        if (TextUtils.isEmpty(item.getBtnText())) {
            MessageCenterDetailActivity.start(item);
        } else {
            // Passes this activity as the context for the push-click handling.
            DZUtils.pushClick(this, item);
        }
    }

    @Override
    public void back() {
        popBackStack();
    }
}
