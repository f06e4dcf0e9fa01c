/*
 * Holds the context and view for a presenter and builds an account query string,
 * "token_sign=<token>&account_id=<id>", from SPUtils. getTokenIdKey encrypts that string with Aes
 * through getKey, or returns an empty string when no account id is stored.
 */
package com.vallaria.ad.utils;

import android.content.Context;

public class BasePresenter<T extends BaseView> {
    protected T mView;
    protected Context mContext;

    public BasePresenter(Context context, T view) {
        super();
        mContext = context;
        mView = view;
    }

    protected StringBuilder getTokenId() {
        StringBuilder builder = new StringBuilder();

        String id = SPUtils.getId(mContext);
        // Only the id decides here; a stored token without an id still yields an empty builder.
        if (StringUtil.isNull(id)) {
            return builder;
        } else {
            return builder.append("token_sign=").append(SPUtils.getToken(mContext)).append("&account_id=").append(id);
        }
    }

    protected String getTokenIdKey() {
        StringBuilder builder = getTokenId();
        if (StringUtil.isNull(builder.toString())) {
            return "";
        } else {
            return getKey(builder);
        }
    }

    protected String getKey(StringBuilder builder) {
        return Aes.encode(builder.toString(), "YOUR_KEY");
    }

}
