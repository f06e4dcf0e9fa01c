/* Stand-in for com.umeng.umverify (not served by any registry): the one-key login SDK's token reply, parsed from its JSON (code, msg, token). */
package com.umeng.umverify.model;

public class UMTokenRet {
    private String code;
    private String msg;
    private String token;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
