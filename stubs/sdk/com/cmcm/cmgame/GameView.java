/* Stand-in for com.cmcm.cmgame (not served by any registry): the view holding the game list. The catalogue is empty here, so the list stays empty; it still reports the list ready. */
package com.cmcm.cmgame;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class GameView extends FrameLayout {

    public GameView(Context context) {
        super(context);
    }

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** fills the view with the game list of the catalogue */
    public void inflate(Activity activity) {
        removeAllViews();
        // the list-ready callback is set after inflate, so it is told once this call returns
        post(() -> {
            IGameListReadyCallback callback = CmGameSdk.getGameListReadyCallback();
            if (callback != null) {
                callback.onGameListReady();
            }
        });
    }
}
