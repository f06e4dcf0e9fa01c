/*
 * Describes the current device for an ad request: the constructor reads the OS release, brand and
 * model from Build, the screen size in pixels and density from the context's display metrics, and
 * the context's package name.
 */
package com.vallaria.yoyoplat.bean;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * The device as the ad server wants it described.
 */
public class DeviceDTO {
    private String os = "android";
    private String osVersion;
    private String brand;
    private String model;
    private int screenWidth;
    private int screenHeight;
    private float density;
    private String packageName;

    public DeviceDTO(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        osVersion = Build.VERSION.RELEASE;
        brand = Build.BRAND;
        model = Build.MODEL;
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
        packageName = context.getPackageName();
    }
}
