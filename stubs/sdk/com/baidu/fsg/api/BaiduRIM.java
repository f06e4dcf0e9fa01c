/* Stand-in for com.baidu.fsg.api (not served by any registry): the risk/identity module of a payment SDK, plain: it keeps the init parameters only. */
package com.baidu.fsg.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry of the identity module. Only its initialisation exists here.
 */
public class BaiduRIM {
    private static final BaiduRIM sInstance = new BaiduRIM();
    private final Map<String, Object> mParams = new HashMap<>();
    private Context mContext;

    public static BaiduRIM getInstance() {
        return sInstance;
    }

    public void initRIM(Context context, Map<String, Object> params) {
        mContext = context.getApplicationContext();
        mParams.clear();
        if (params != null) {
            mParams.putAll(params);
        }
    }

    /** whether initRIM ran */
    public boolean isInit() {
        return mContext != null;
    }
}
