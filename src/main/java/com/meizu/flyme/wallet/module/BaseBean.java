package com.meizu.flyme.wallet.module;

/**
 * Status part of every app-server reply: resp_status ("1000" = success) and resp_info.
 */
public abstract class BaseBean {

    public abstract String getResp_status();

    public abstract String getResp_info();
}
