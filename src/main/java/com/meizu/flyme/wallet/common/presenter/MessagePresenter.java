/*
 * Keeps the message list as one Gson JSON array under a single SharedPreferences key. Every
 * operation reads the whole list, changes it and writes it back under the static LOCK, so
 * instances in one process do not lose each other's updates. Writers then post a PushEvent, add or
 * change, via the main-thread handler. Readers answer through MessageContract.View, and
 * messageIsRead answers through the separate MessageView set with setView. New messages go to the
 * front, so the stored order is newest first.
 */
package com.meizu.flyme.wallet.common.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.meizu.flyme.wallet.card.util.GsonUtils;
import com.meizu.flyme.wallet.common.base.BasePresenter;
import com.meizu.flyme.wallet.common.contract.MessageContract;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.module.MessageBean;
import com.meizu.flyme.wallet.module.PushEvent;
import com.meizu.flyme.wallet.util.RxBus;
import com.meizu.flyme.wallet.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The message centre's store: pushed and notification messages kept on the device (newest first,
 * at most MAX_COUNT, in SharedPreferences), their categories (push types) and read state.
 * Changes are announced on RxBus "rxbus_push" on the main thread.
 */
public class MessagePresenter extends BasePresenter<MessageContract.View> {
    private static final String TAG = "MessagePresenter";
    private static final String SP_FILE = "push_message";
    private static final String SP_KEY = "messages";
    /**
     * Storing a 201st message drops the last entry, the oldest.
     */
    private static final int MAX_COUNT = 200;
    /**
     * Static, so it serialises the read-modify-write of every instance in the process.
     */
    private static final Object LOCK = new Object();

    /**
     * Events go through this handler, so RxBus subscribers get them on the main thread even when a
     * store call runs on another thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Kept apart from mView and cleared in detachView.
     */
    private MessageView mMessageView;

    /**
     * Told whether marking a message read worked.
     */
    public interface MessageView {
        void messageStatus(boolean isSuccess, int errorCode, String error, String msgId);
    }

    public MessagePresenter(Context context) {
        this(context, null);
    }

    public MessagePresenter(Context context, MessageContract.View view) {
        super(context, view);
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public MessagePresenter setView(MessageView messageView) {
        mMessageView = messageView;
        return this;
    }

    /**
     * Stores a received message; one with the same id replaces the stored one.
     */
    public void loadMessage(MessageBean bean) {
        if (bean == null) {
            return;
        }
        synchronized (LOCK) {
            List<MessageBean> list = readAll();
            // A message with an empty id is never deduplicated. The loop runs backwards so that
            // removals do not shift the indices still to visit, and every copy with the same id is
            // dropped.
            if (!TextUtils.isEmpty(bean.getMsgId())) {
                for (int i = list.size() - 1; i >= 0; i--) {
                    if (bean.getMsgId().equals(list.get(i).getMsgId())) {
                        list.remove(i);
                    }
                }
            }
            // A zero or negative push time is replaced by the current time before storing.
            if (bean.getPushTime() <= 0) {
                bean.setPushTime(System.currentTimeMillis());
            }
            list.add(0, bean);
            // Trimming after inserting at the front always drops from the end, the oldest
            // messages.
            while (list.size() > MAX_COUNT) {
                list.remove(list.size() - 1);
            }
            writeAll(list);
        }
        Log.d(TAG, "loadMessage " + bean.getMsgId());
        // The event is posted after the lock is released and carries the message's push type.
        postEvent(new PushEvent(PushEvent.Type.add, bean.getPushType()));
    }

    /**
     * Marks one message read; the MessageView set before is told the outcome.
     */
    public void messageIsRead(String msgId) {
        boolean found = false;
        synchronized (LOCK) {
            List<MessageBean> list = readAll();
            for (MessageBean bean : list) {
                // An empty or null id matches nothing, so found stays false. The MessageView then
                // gets -1 and "message not found", and nothing is written or posted.
                if (!TextUtils.isEmpty(msgId) && msgId.equals(bean.getMsgId())) {
                    bean.setIsDetialRead(true);
                    found = true;
                }
            }
            // The store is rewritten only when at least one message changed.
            if (found) {
                writeAll(list);
            }
        }
        if (found) {
            postEvent(new PushEvent(PushEvent.Type.change, msgId));
        }
        if (mMessageView != null) {
            mMessageView.messageStatus(found, found ? 0 : -1, found ? "" : "message not found", msgId);
        }
    }

    /**
     * The newest message of each push type, with the type's unread count, one onLoadMsgResult
     * each (null for a type without messages).
     */
    public void showMessage(int... pushTypes) {
        if (pushTypes == null) {
            return;
        }
        List<MessageBean> list;
        // A snapshot is read under the lock, and the per-type scans below run unlocked.
        synchronized (LOCK) {
            list = readAll();
        }
        for (int pushType : pushTypes) {
            MessageBean latest = null;
            int notRead = 0;
            for (MessageBean bean : list) {
                if (bean.getPushType() != pushType) {
                    continue;
                }
                // The list is newest first, so the first match is the latest of its type.
                if (latest == null) {
                    latest = bean;
                }
                if (!bean.getIsDetialRead()) {
                    notRead++;
                }
            }
            if (latest != null) {
                // The unread count is set only on the bean read for this call and is never saved.
                // For a type with three messages, two unread, the newest gets notReadNum 2.
                latest.setNotReadNum(notRead);
            }
            if (mView != null) {
                // A type with no messages is still reported, as success with a null message, so
                // the view gets one callback per requested type.
                mView.onLoadMsgResult(true, latest, "");
            }
        }
    }

    /**
     * All messages of a push type, newest first.
     */
    public void getMsgs(int pushType) {
        List<MessageBean> result = new ArrayList<>();
        synchronized (LOCK) {
            for (MessageBean bean : readAll()) {
                if (bean.getPushType() == pushType) {
                    result.add(bean);
                }
            }
        }
        if (mView != null) {
            mView.onLoadAllMsgResult(true, result, "");
        }
    }

    /**
     * The newest message of a push type (only an unread one when onlyNotRead), or null.
     */
    public void getSpecifyMsgs(int pushType, boolean onlyNotRead) {
        MessageBean result = null;
        synchronized (LOCK) {
            for (MessageBean bean : readAll()) {
                // With onlyNotRead, the newest unread message wins, even if a newer read one of
                // that type exists.
                if (bean.getPushType() == pushType && (!onlyNotRead || !bean.getIsDetialRead())) {
                    result = bean;
                    break;
                }
            }
        }
        if (mView != null) {
            // success is false only when nothing matched.
            mView.onLoadMsgResult(result != null, result, "");
        }
    }

    /**
     * All unread messages, newest first.
     */
    public void getAllNotReadMsgs() {
        List<MessageBean> result = new ArrayList<>();
        synchronized (LOCK) {
            for (MessageBean bean : readAll()) {
                if (!bean.getIsDetialRead()) {
                    result.add(bean);
                }
            }
        }
        if (mView != null) {
            mView.onLoadAllMsgResult(true, result, "");
        }
    }

    /**
     * Marks these messages read (by id).
     */
    public void setMsgsIsRead(List<MessageBean> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        boolean changed = false;
        synchronized (LOCK) {
            List<MessageBean> list = readAll();
            for (MessageBean bean : list) {
                // Already read entries are skipped. The others are marked when a given message
                // with a non-empty id has the same id; null entries in the argument are ignored.
                if (bean.getIsDetialRead()) {
                    continue;
                }
                for (MessageBean read : messages) {
                    if (read != null && !TextUtils.isEmpty(read.getMsgId()) && read.getMsgId().equals(bean.getMsgId())) {
                        bean.setIsDetialRead(true);
                        changed = true;
                        break;
                    }
                }
            }
            if (changed) {
                writeAll(list);
            }
        }
        if (changed) {
            // The batch change event carries a null id, unlike the single id sent by
            // messageIsRead.
            postEvent(new PushEvent(PushEvent.Type.change, null));
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        // The MessageView is dropped as well, so no read status goes to a detached screen.
        mMessageView = null;
    }

    private List<MessageBean> readAll() {
        String json = (String) SPUtils.get(mContext, SP_KEY, "", SP_FILE);
        List<MessageBean> list = GsonUtils.fromJson(json, new TypeToken<List<MessageBean>>() {
        }.getType());
        // A null parse result becomes an empty mutable list, so callers can add and remove without
        // null checks.
        return list != null ? list : new ArrayList<>();
    }

    private void writeAll(List<MessageBean> list) {
        // The whole array is rewritten on every change, so the cost grows with the list, up to
        // MAX_COUNT entries.
        SPUtils.put(mContext, SP_KEY, GsonUtils.toJson(list), SP_FILE);
    }

    private void postEvent(PushEvent event) {
        mMainHandler.post(() -> RxBus.getInstance().post("rxbus_push", event));
    }
}
