package com.meizu.flyme.wallet.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.meizu.flyme.wallet.ui.base.InitApp;

import java.util.List;

/**
 * Network checks of the login and card code; same answer as {@link NetWorkUtil}.
 */
public class NetUtils {

    /**
     * Whether the device has a connected network.
     */
    public static boolean checkNetConnected(Context context) {
        return NetWorkUtil.isNetworkConnected(context);
    }

    /**
     * Whether a VPN network is up on the device.
     */
    public static boolean checkVPN() {
        ConnectivityManager manager = (ConnectivityManager) InitApp.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        for (Network network : manager.getAllNetworks()) {
            NetworkCapabilities capabilities = manager.getNetworkCapabilities(network);
            if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                return true;
            }
        }
        return false;
    }

    /**
     * False only when the Wi-Fi the device is connected to is known to be open (no WEP, WPA,
     * SAE or EAP in its scan result). Not on Wi-Fi, or no scan result for it: true.
     */
    public static boolean checkIsCurrentWifiHasPassword() {
        WifiManager wifiManager = (WifiManager) InitApp.getAppContext().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return true;
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info == null || info.getBSSID() == null || info.getNetworkId() == -1) {
            return true;
        }
        List<ScanResult> results = wifiManager.getScanResults();
        if (results == null) {
            return true;
        }
        for (ScanResult result : results) {
            if (info.getBSSID().equalsIgnoreCase(result.BSSID)) {
                String caps = result.capabilities == null ? "" : result.capabilities;
                return caps.contains("WEP") || caps.contains("WPA") || caps.contains("SAE")
                        || caps.contains("EAP");
            }
        }
        return true;
    }
}
