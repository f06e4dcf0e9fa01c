package com.meizu.flyme.wallet.adapter.base;

import com.meizu.flyme.wallet.adapter.binder.FindPswItemBinder;
import com.meizu.flyme.wallet.adapter.binder.PushMsgIndexItemBinder;
import com.meizu.flyme.wallet.adapter.binder.PushMsgItemBinder;
import com.meizu.flyme.wallet.module.MessageBean;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Registers the item binders of the app's MultiType lists, each with its click listener.
 */
public class Register {

    /** message center index: one row per message category */
    public static void registerMsg(MultiTypeAdapter adapter, PushMsgIndexItemBinder.OnItemClickListener listener) {
        PushMsgIndexItemBinder binder = new PushMsgIndexItemBinder();
        binder.setCallBack(listener);
        adapter.register(MessageBean.class, binder);
    }

    /** messages of one category */
    public static void registerMsgList(MultiTypeAdapter adapter, PushMsgItemBinder.OnItemClickListener listener) {
        PushMsgItemBinder binder = new PushMsgItemBinder();
        binder.setCallBack(listener);
        adapter.register(MessageBean.class, binder);
    }

    /** ways to reset the password, one text row each */
    public static void registerFindPsw(MultiTypeAdapter adapter, FindPswItemBinder.OnItemClickListener listener) {
        FindPswItemBinder binder = new FindPswItemBinder();
        binder.setCallBack(listener);
        adapter.register(String.class, binder);
    }
}
