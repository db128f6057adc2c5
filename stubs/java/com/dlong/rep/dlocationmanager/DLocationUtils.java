// Stand-in for the DLocationManager library (com.dlong.rep), which no registry serves: location
// through Android's LocationManager. register() answers 0 when listening, 2 when no location
// provider is on, 3 without the location permission, 4 when the device has no location service.
package com.dlong.rep.dlocationmanager;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

public class DLocationUtils {

    public static final int OK = 0;
    public static final int NO_PROVIDER = 2;
    public static final int NO_PERMISSION = 3;
    public static final int NO_LOCATION_SERVICE = 4;

    private static DLocationUtils instance;

    private final Context context;
    private LocationManager manager;
    private LocationListener current;

    private DLocationUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public static void init(Context context) {
        instance = new DLocationUtils(context);
    }

    public static DLocationUtils getInstance() {
        if (instance == null) {
            throw new IllegalStateException("DLocationUtils.init(context) first");
        }
        return instance;
    }

    public int register(final OnLocationChangeListener listener) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return NO_LOCATION_SERVICE;
        }
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return NO_PERMISSION;
        }
        String provider = manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER
                : manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER : null;
        if (provider == null) {
            return NO_PROVIDER;
        }
        unregister();
        Location last = manager.getLastKnownLocation(provider);
        if (last != null) {
            listener.getLastKnownLocation(last);
        }
        current = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }

            @Override
            public void onStatusChanged(String p, int status, Bundle extras) {
                listener.onStatusChanged(p, status, extras);
            }

            @Override
            public void onProviderEnabled(String p) {
            }

            @Override
            public void onProviderDisabled(String p) {
            }
        };
        manager.requestLocationUpdates(provider, 2000, 1, current, Looper.getMainLooper());
        return OK;
    }

    public void unregister() {
        if (manager != null && current != null) {
            manager.removeUpdates(current);
        }
        current = null;
    }
}
