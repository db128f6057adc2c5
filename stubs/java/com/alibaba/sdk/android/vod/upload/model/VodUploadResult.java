/*
 * Stand-in for Aliyun's VOD upload SDK (no registry serves it): the id the service gave the video.
 */
package com.alibaba.sdk.android.vod.upload.model;

public class VodUploadResult {
    private final String videoid;

    public VodUploadResult(String videoid) {
        this.videoid = videoid;
    }

    public String getVideoid() {
        return videoid;
    }
}
