package com.meizu.flyme.wallet.common.contract;

import com.meizu.flyme.wallet.common.base.BaseView;
import com.meizu.flyme.wallet.module.MessageBean;

import java.util.List;

/**
 * The message center: pushed and notification messages kept on the device.
 */
public interface MessageContract {

    interface View extends BaseView {
        /**
         * One message: a newly stored one, or the latest of a category.
         */
        void onLoadMsgResult(boolean success, MessageBean message, String msg);

        /**
         * A list of messages (of a category, or the unread ones).
         */
        void onLoadAllMsgResult(boolean success, List<MessageBean> messages, String msg);
    }
}
