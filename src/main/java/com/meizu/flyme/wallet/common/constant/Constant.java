package com.meizu.flyme.wallet.common.constant;

/**
 * App-wide keys and run-time flags. The partner ids and keys are placeholders: fill them in
 * for a real build.
 */
public class Constant {
    /** WeChat open-platform app id used for sharing */
    public static final String SHARE_WX_APPID = "YOUR_WX_APPID";
    /** QQ open-platform app id used for sharing */
    public static final String SHARE_QQ_APPID = "YOUR_QQ_APPID";

    /** credit partner's public key; empty leaves the credit SDK's union login off */
    public static final String SMY_PUBLICKEY = "";
    /** this app's own key pair towards the credit partner */
    public static final String PARTNERS_PRIVATEKEY = "";
    public static final String PARTNERS_PUBLICKEY = "";

    /** the last union login into the credit SDK succeeded */
    public static boolean UNIONLOGIN = false;
    /** the services the first card click needs have been started */
    public static boolean HAS_NECESSARY_SERVICE_INIT = false;
}
