/* Stand-in for com.bytedance.sdk.openadsdk (not served by any registry): the "not interested" dialog. */
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();

        void onRefuse();
    }
}
