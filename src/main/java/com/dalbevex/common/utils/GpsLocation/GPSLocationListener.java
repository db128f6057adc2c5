package com.dalbevex.common.utils.GpsLocation;

import android.location.Location;
import android.os.Bundle;

/**
 * GPS 定位回调
 */
public interface GPSLocationListener {

    /**
     * 位置更新
     */
    void UpdateLocation(Location location);

    /**
     * 定位提供者状态变化
     */
    void UpdateStatus(String provider, int status, Bundle extras);

    /**
     * GPS 状态：0 开启，1 关闭，2 不可用，3 暂停服务，4 可用
     */
    void UpdateGPSProviderStatus(int gpsStatus);
}
