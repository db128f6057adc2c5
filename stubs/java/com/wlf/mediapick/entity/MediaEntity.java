/*
 * Stand-in for the media-pick library (com.wlf.mediapick, which no registry serves): one
 * picked picture or video.
 */
package com.wlf.mediapick.entity;

import android.net.Uri;

public class MediaEntity {
    private String path;
    private Uri uri;
    private String filekey;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public String getFilekey() {
        return filekey;
    }

    public void setFilekey(String filekey) {
        this.filekey = filekey;
    }
}
