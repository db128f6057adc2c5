/*
 * Reads one manifest meta-data value from the running app's application entry.
 */
package com.dalbevex.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 设备与安装包相关信息
 */
public class DeviceRelatedUtils {

    /**
     * 渠道名：清单 application 节点下 meta-data 的值，没有时为空
     */
    public static String getChannelName(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing bundle, a missing key or a failed lookup all return an empty string.
            // Non-string values such as numbers come back through toString.
            if (info.metaData != null && info.metaData.get(key) != null) {
                return info.metaData.get(key).toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
