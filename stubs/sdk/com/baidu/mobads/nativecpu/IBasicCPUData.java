/* Stand-in for com.baidu.mobads.nativecpu (not served by any registry): one content item of the content channel, only the members the app calls. */
package com.baidu.mobads.nativecpu;

import android.view.View;

import java.util.List;

/**
 * One item (news, video or ad) of the content channel.
 */
public interface IBasicCPUData {
    /** "news", "video" or "ad" */
    String getType();

    String getTitle();

    /** an ad's description */
    String getDesc();

    /** the source of a news or video item */
    String getAuthor();

    /** the cover image of a video or ad */
    String getThumbUrl();

    /** the list images of a news item or ad */
    List<String> getSmallImageUrls();

    /** the item is shown in view */
    void onImpression(View view);

    /** the item was clicked in view */
    void handleClick(View view);
}
