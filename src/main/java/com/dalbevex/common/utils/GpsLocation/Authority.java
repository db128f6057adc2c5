/*
 * Asks for location permission when fine location has not been granted.
 */
package com.dalbevex.common.utils.GpsLocation;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * 定位权限
 */
public class Authority {

    /**
     * Request code passed back to the activity's permission result callback, so that it can tell
     * this request apart from others.
     */
    public static final int LOCATION_REQUEST_CODE = 1001;

    /**
     * 未授予定位权限时向用户申请
     */
    public static void CallMobile(Activity activity) {
        // Only fine location is checked, but both fine and coarse are requested. If fine is
        // already granted, nothing is asked.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_REQUEST_CODE);
        }
    }
}
