package com.vallaria.ad.main;

import android.view.View;

/**
 * Tells a factory that one of its ads was clicked or shown.
 */
public interface IAdClick {
    void onAdClick(View view);

    void onAdShow();
}
