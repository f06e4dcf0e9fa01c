/* Stand-in for cn.tkrefreshlayout.utils (not served by any registry): a main-thread Handler holding its callback weakly. */
package cn.tkrefreshlayout.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Delivers messages to a callback held weakly, so a delayed message can't keep a view alive.
 */
public class SafeHandler extends Handler {
    private final WeakReference<Handler.Callback> mCallback;

    public SafeHandler(Handler.Callback callback) {
        super(Looper.getMainLooper());
        mCallback = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        Handler.Callback callback = mCallback.get();
        if (callback != null) {
            callback.handleMessage(msg);
        }
    }
}
