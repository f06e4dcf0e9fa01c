package com.meizu.flyme.wallet.common.contract;

import com.meizu.flyme.wallet.common.base.BaseView;

/**
 * Uploading a file (e.g. the avatar) to the app server's file storage.
 */
public interface OSSContract {

    interface View extends BaseView {
        /** the file is stored; url is where it is served */
        void ossSuccess(String url);

        /** the file could not be read or stored */
        void ossFail();
    }

    interface Presenter {
        void uploadToOss(String bucketName, String endpoint, String dir, String filePath, String objectName,
                         boolean needDelete);
    }
}
