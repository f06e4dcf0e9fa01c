/* Stand-in for com.youth.banner (not served by any registry): loads the image of one banner page, only the members the app calls. */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Makes the view of one banner page and shows the page's item (path) in it.
 */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
