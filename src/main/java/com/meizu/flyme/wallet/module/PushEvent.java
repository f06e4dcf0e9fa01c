package com.meizu.flyme.wallet.module;

/**
 * Sent on RxBus "rxbus_push" when the stored messages change: a message arrived (add, data = its
 * push type) or messages were read (change).
 */
public class PushEvent {
    public enum Type {
        add,
        change
    }

    private Type type;
    private Object data;

    public PushEvent(Type type, Object data) {
        this.type = type;
        this.data = data;
    }

    public Type getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
