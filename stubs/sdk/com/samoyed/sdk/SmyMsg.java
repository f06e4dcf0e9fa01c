/* Stand-in for com.samoyed.sdk (not served by any registry): an answer of the credit SDK: code ("0" = the request was handled), data and message. */
package com.samoyed.sdk;

public class SmyMsg<T> {
    private final String code;
    private final T data;
    private final String message;

    public SmyMsg(String code, T data, String message) {
        this.code = code;
        this.data = data;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
