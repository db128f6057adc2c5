/*
 * Stand-in for the media-pick library (com.wlf.mediapick, which no registry serves). Picks
 * through the system picker intent (ACTION_GET_CONTENT for pictures or videos) and turns the
 * answer into MediaEntity items, copying content:// items into the app's cache so each has a
 * file path.
 */
package com.wlf.mediapick;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.wlf.mediapick.entity.MediaEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class MediaPicker {
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    private static Context appContext;
    private final Activity activity;
    private int maxPickNum = 1;
    private int mediaType = TYPE_IMAGE;

    private MediaPicker(Activity activity) {
        this.activity = activity;
        appContext = activity.getApplicationContext();
    }

    public static MediaPicker create(Activity activity) {
        return new MediaPicker(activity);
    }

    public MediaPicker setMaxPickNum(int maxPickNum) {
        this.maxPickNum = maxPickNum;
        return this;
    }

    public MediaPicker setMediaType(int mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(mediaType == TYPE_VIDEO ? "video/*" : "image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxPickNum > 1);
        activity.startActivityForResult(intent, requestCode);
    }

    public static ArrayList<MediaEntity> obtainMediaResults(Intent data) {
        ArrayList<MediaEntity> results = new ArrayList<>();
        if (data == null) {
            return results;
        }
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                results.add(entity(clip.getItemAt(i).getUri()));
            }
        } else if (data.getData() != null) {
            results.add(entity(data.getData()));
        }
        return results;
    }

    private static MediaEntity entity(Uri uri) {
        MediaEntity entity = new MediaEntity();
        entity.setUri(uri);
        entity.setPath("file".equals(uri.getScheme()) ? uri.getPath() : copyToCache(uri));
        return entity;
    }

    private static String copyToCache(Uri uri) {
        File file = new File(appContext.getCacheDir(), "pick_" + System.nanoTime() + "_" + uri.getLastPathSegment());
        try (InputStream in = appContext.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file.getPath();
        } catch (Exception e) {
            return uri.toString();
        }
    }
}
