/*
 * Asks the user for microphone access and external-storage read access, requesting both together
 * as soon as either one is found not granted.
 */
package com.dalbevex.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * 申请录音与存储权限（语音备忘用）
 */
public class RequestPermission {

    public void RequestPermission(Activity activity) {
        String[] permissions = {Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE};
        // The loop stops at the first missing permission, because one request with the whole array
        // covers both. The answer arrives in the activity's onRequestPermissionsResult with
        // request code 1.
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, 1);
                return;
            }
        }
    }
}
