package com.meizu.flyme.wallet.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.meizu.flyme.wallet.logger.Log;

/**
 * Location helpers: the AMap SDK's cached location and the system's last known location.
 */
public class SysUtils {

    private static final String TAG = "SysUtils";

    /**
     * The last location cached by the AMap location SDK, null when it has none.
     */
    public static AMapLocation getAMapCacheLocationInfo(Context context) {
        AMapLocationClient client = null;
        try {
            client = new AMapLocationClient(context.getApplicationContext());
            return client.getLastKnownLocation();
        } catch (Exception e) {
            Log.e(TAG, "getAMapCacheLocationInfo: " + e);
            return null;
        } finally {
            if (client != null) {
                client.onDestroy();
            }
        }
    }

    /**
     * The newest last known location of the system providers (network, gps, passive) as an
     * AMapLocation without address, null when there is none or location permission is missing.
     */
    public static AMapLocation getAMapLocationInfoSys(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        String[] providers = {LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER,
                LocationManager.PASSIVE_PROVIDER};
        for (String provider : providers) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                Log.e(TAG, "getAMapLocationInfoSys " + provider + ": " + e);
            }
        }
        return best == null ? null : new AMapLocation(best);
    }
}
