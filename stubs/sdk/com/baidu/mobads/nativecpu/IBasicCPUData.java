/* Stand-in for com.baidu.mobads.nativecpu (not served by any registry): one content item of the content channel, only the members the app calls. */
package com.baidu.mobads.nativecpu;

import android.view.View;

/**
 * One item (news, video or ad) of the content channel.
 */
public interface IBasicCPUData {
    /** the item is shown in view */
    void onImpression(View view);

    /** the item was clicked in view */
    void handleClick(View view);
}
