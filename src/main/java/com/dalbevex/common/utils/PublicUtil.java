/*
 * Small helpers: converting dp to pixels with the screen density, and looking up the address of a
 * coordinate on a worker thread, then handing it back on the activity's main thread.
 */
package com.dalbevex.common.utils;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

/**
 * 公共工具
 */
public class PublicUtil {

    /**
     * dp 转 px
     */
    public static int dp2px(int dp, Context context) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5, which becomes 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Reverse-geocodes lat/lng to at most one result. The lookup blocks on the network, so it runs
     * on its own thread; onFound gets the address on the main thread, or null when the lookup
     * throws or finds nothing.
     */
    public static void reverseGeocode(Activity activity, double lat, double lng, Consumer<Address> onFound) {
        new Thread(() -> {
            List<Address> locationList = null;
            try {
                // Asks for at most one result, so only the first address is ever used.
                locationList = new Geocoder(activity, Locale.getDefault()).getFromLocation(lat, lng, 1);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Address address = locationList != null && locationList.size() > 0 ? locationList.get(0) : null;
            // The callback is posted through runOnUiThread, so onFound can update views directly.
            activity.runOnUiThread(() -> onFound.accept(address));
        }).start();
    }
}
