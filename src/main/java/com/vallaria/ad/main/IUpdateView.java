package com.vallaria.ad.main;

/**
 * Told when an upload to the ad server succeeded.
 */
public interface IUpdateView {
    void success();
}
