/*
 * Stand-in for Aliyun's VOD upload SDK (no registry serves it): the video's title.
 */
package com.alibaba.sdk.android.vod.upload.model;

public class VodInfo {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
