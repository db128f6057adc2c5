/*
 * Returns a representative frame of the video at the path, as chosen by MediaMetadataRetriever, or
 * null when none can be extracted.
 */
package com.dalbevex.common.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

public class GetVideoFirstImageUtil {
    public static Bitmap getVideoThumb(String path) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        media.setDataSource(path);
        return media.getFrameAtTime();
    }
}
