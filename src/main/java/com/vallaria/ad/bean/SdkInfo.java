/*
 * Holds a network's SDK version and name, both set once in the constructor with no setters, so
 * listeners receive an instance that cannot be changed.
 */
package com.vallaria.ad.bean;

/**
 * Which ad network answered: its SDK version and its name.
 */
public class SdkInfo {
    private String sdkVersion;
    private String source;

    public SdkInfo(String sdkVersion, String source) {
        this.sdkVersion = sdkVersion;
        this.source = source;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getSource() {
        return source;
    }

    @Override
    public String toString() {
        return "SdkInfo{sdkVersion='" + sdkVersion + "', source='" + source + "'}";
    }
}
