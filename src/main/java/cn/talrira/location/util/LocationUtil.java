package cn.talrira.location.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Reads the device's last known fix (WGS-84), from the GPS provider first and the network
 * provider next; null when there is none or location permission is missing.
 */
public class LocationUtil {

    private static LocationUtil instance;
    private final LocationManager locationManager;

    private LocationUtil(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized LocationUtil getInstance(Context context) {
        if (instance == null) {
            instance = new LocationUtil(context);
        }
        return instance;
    }

    public Location getLocation() {
        if (locationManager == null) {
            return null;
        }
        try {
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            return location;
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
    }
}
