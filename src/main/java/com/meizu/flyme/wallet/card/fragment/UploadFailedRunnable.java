/*
 * Deferred task that ossFail in UserDetailMainFragment posts with a delay to hide the fragment's
 * loading indicator and then show the upload-failed toast.
 */
package com.meizu.flyme.wallet.card.fragment;

import com.meizu.flyme.wallet.card.util.ToastUtils;
import com.obrinex.fraud.R;

class UploadFailedRunnable implements Runnable {
    final UserDetailMainFragment fragment;
    UploadFailedRunnable(UserDetailMainFragment userDetailMainFragment) {
        this.fragment = userDetailMainFragment;
    }

    @Override
    public void run() {
        fragment.showOrHideLoading(false);
        ToastUtils.showShort(R.string.user_avatar_upload_failed);
    }
}
