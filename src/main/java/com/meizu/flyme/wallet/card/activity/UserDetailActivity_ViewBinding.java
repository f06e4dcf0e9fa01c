/*
 * Binds the title text and back view of a UserDetailActivity by resource ID and clears both on
 * unbind. A missing title or back view makes the lookup throw, and a second unbind() throws
 * IllegalStateException.
 */
package com.meizu.flyme.wallet.card.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrinex.fraud.R;

public class UserDetailActivity_ViewBinding implements Unbinder {
    private UserDetailActivity target;

    public UserDetailActivity_ViewBinding(UserDetailActivity target) {
        // Searches the whole window layout by using its decor view as the root.
        this(target, target.getWindow().getDecorView());
    }

    public UserDetailActivity_ViewBinding(UserDetailActivity target, View source) {
        this.target = target;
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.app_title, "field 'mTvTitle'", TextView.class);
        target.mBackBtn = Utils.findRequiredView(source, R.id.app_back, "field 'mBackBtn'");
    }

    @Override
    public void unbind() {
        UserDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mTvTitle = null;
        target.mBackBtn = null;
    }
}
