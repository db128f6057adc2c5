/*
 * Wraps the system LocationManager for one page. start registers for updates from GPS or network
 * and passes fixes and provider changes to a GPSLocationListener. start_TimerTask later sends a
 * message to the page's Handler, and stop undoes both. The listener and handler live in fields
 * that the system callbacks and the delayed task read when they run, so clearing them silences
 * later callbacks. Each getInstances call builds a separate manager.
 */
package com.dalbevex.common.utils.GpsLocation;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * GPS 定位（系统 LocationManager）：位置交给 GPSLocationListener，
 * start_TimerTask 之后通过 handler 通知页面按最新位置加载数据
 */
public class GPSLocationManager {

    /** 首次定位后通知页面的延时 */
    private static final long TASK_DELAY = 500;

    private final LocationManager locationManager;
    /**
     * Delayed tasks are posted here rather than on the page's handler, so stop can cancel all of
     * them at once.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Handler handler;
    private GPSLocationListener listener;

    /**
     * Provider enable and disable are reported as status 0 and 1. start reports 2 when the
     * provider is off or cannot be used.
     */
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (listener != null) {
                listener.UpdateLocation(location);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            if (listener != null) {
                listener.UpdateStatus(provider, status, extras);
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
            if (listener != null) {
                listener.UpdateGPSProviderStatus(0);
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            if (listener != null) {
                listener.UpdateGPSProviderStatus(1);
            }
        }
    };

    private GPSLocationManager(Activity activity) {
        // Uses the application context, so the system service does not hold on to the activity.
        locationManager = (LocationManager) activity.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static GPSLocationManager getInstances(Activity activity) {
        return new GPSLocationManager(activity);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * 开始定位；有上次的位置时先回调一次
     *
     * @param isOpenGps 是否使用 GPS（否则用网络定位）
     */
    public void start(GPSLocationListener listener, boolean isOpenGps) {
        this.listener = listener;
        String provider = isOpenGps ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        try {
            // A disabled provider is reported, but registration still goes ahead, so updates can
            // arrive once the provider is turned on.
            if (!locationManager.isProviderEnabled(provider)) {
                listener.UpdateGPSProviderStatus(2);
            }
            // Updates come at most every 2000 ms and only after a move of at least 1 metre;
            // callbacks run on the main looper.
            locationManager.requestLocationUpdates(provider, 2000, 1, locationListener, Looper.getMainLooper());
            // A cached fix is delivered at once, so the page need not wait for the first new
            // update.
            Location last = locationManager.getLastKnownLocation(provider);
            if (last != null) {
                listener.UpdateLocation(last);
            }
        } catch (SecurityException | IllegalArgumentException noPermission) {
            // 未授权或无此定位方式：不定位
            listener.UpdateGPSProviderStatus(2);
        }
    }

    /**
     * 首次定位后调用：稍后向页面的 handler 发一条消息
     */
    public void start_TimerTask() {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    // Sends message code 0 after the 500 ms delay, and only if a handler has been
                    // set.
                    handler.sendEmptyMessage(0);
                }
            }
        }, TASK_DELAY);
    }

    public void stop() {
        // Removes every pending delayed notice, not just the latest one.
        mainHandler.removeCallbacksAndMessages(null);
        locationManager.removeUpdates(locationListener);
        // Cleared last, so a callback that was already queued finds no listener and does nothing.
        listener = null;
    }
}
