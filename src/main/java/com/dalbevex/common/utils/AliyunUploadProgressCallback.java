/*
 * Receives uploaded and total byte counts while an OSS upload runs.
 */
package com.dalbevex.common.utils;

/**
 * 阿里上传文件进度回调
 */
public interface AliyunUploadProgressCallback {
    void aliyunUploadProgressCallback(long currentSize, long totalSize);
}
