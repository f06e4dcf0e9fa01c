/* Stand-in for com.samoyed.sdk (not served by any registry): the credit states the SDK reports, by the value it sends and their description. */
package com.samoyed.sdk;

public enum SmyCreditStatus {
    EXAMINE("0", "审核中"),
    PASS("1", "已通过"),
    APPLY("2", "认证申请中"),
    REJECT("3", "已拒绝"),
    SUPPLEMENT("4", "待补件"),
    PASS_HAS_BORRROW("10", "通过,有借款"),
    PASS_NO_BORRROW("11", "通过,无借款"),
    APPLY_0Y("20", "认证申请中0Y"),
    APPLY_1Y("21", "认证申请中1Y"),
    APPLY_2Y("22", "认证申请中2Y"),
    APPLY_3Y("23", "认证申请中3Y");

    private final String value;
    private final String des;

    SmyCreditStatus(String value, String des) {
        this.value = value;
        this.des = des;
    }

    public String getValue() {
        return value;
    }

    public String getDes() {
        return des;
    }
}
