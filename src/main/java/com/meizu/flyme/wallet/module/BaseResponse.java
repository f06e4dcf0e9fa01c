/*
 * A generic holder for one server reply, with T the payload type of each call. Its fields carry
 * the reply's key names. The status getters fulfil BaseBean, so code can check success without
 * knowing T.
 */
package com.meizu.flyme.wallet.module;

/**
 * The app server's reply envelope: resp_status ("1000" = success), resp_info (message shown on
 * failure) and resp_data (the payload).
 */
public class BaseResponse<T> extends BaseBean {
    private String resp_status;
    private String resp_info;
    private T resp_data;

    public String getResp_status() {
        return resp_status;
    }

    public void setResp_status(String resp_status) {
        this.resp_status = resp_status;
    }

    public String getResp_info() {
        return resp_info;
    }

    public void setResp_info(String resp_info) {
        this.resp_info = resp_info;
    }

    public T getResp_data() {
        return resp_data;
    }

    public void setResp_data(T resp_data) {
        this.resp_data = resp_data;
    }

    @Override
    public String toString() {
        // The payload is printed through its own toString, or as "null" when there is none.
        return "BaseResponse{resp_status='" + resp_status + "', resp_info='" + resp_info
                + "', resp_data=" + resp_data + "}";
    }
}
