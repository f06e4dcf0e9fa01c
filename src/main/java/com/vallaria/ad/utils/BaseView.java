package com.vallaria.ad.utils;

/**
 * What a presenter of the ad module talks to.
 */
public interface BaseView {
}
