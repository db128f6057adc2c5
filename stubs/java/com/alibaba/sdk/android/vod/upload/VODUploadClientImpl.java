/*
 * Stand-in for Aliyun's VOD upload SDK (no registry serves it). It sends each queued file to the
 * video service named by the system property mechong.api (the backend stand-in here, route
 * vod/upload), reads the video id from its JSON answer, and reports progress, success or failure
 * on the main thread.
 */
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.alibaba.sdk.android.vod.upload.model.VodUploadResult;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class VODUploadClientImpl {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<UploadFileInfo> files = new ArrayList<>();
    private String accessKeyId;
    private String securityToken;
    private ResumableVODUploadCallback callback;

    public VODUploadClientImpl(Context context) {
    }

    /**
     * accessKeySecret and expireTime are ignored here, and nothing in this stub ever calls
     * onUploadTokenExpired.
     */
    public void init(String accessKeyId, String accessKeySecret, String securityToken, String expireTime,
                     ResumableVODUploadCallback callback) {
        this.accessKeyId = accessKeyId;
        this.securityToken = securityToken;
        this.callback = callback;
    }

    public void addFile(String filePath, VodInfo vodInfo) {
        files.add(new UploadFileInfo(filePath, vodInfo));
    }

    public void start() {
        final List<UploadFileInfo> queue = new ArrayList<>(files);
        files.clear();
        new Thread(() -> {
            for (UploadFileInfo info : queue) {
                upload(info);
            }
        }, "vod-upload").start();
    }

    private void upload(UploadFileInfo info) {
        File file = new File(info.getFilePath());
        String service = System.getProperty("mechong.api", "");
        if (!file.isFile()) {
            fail(info, "FileNotExist", "file not found: " + info.getFilePath());
            return;
        }
        if (service.isEmpty() || accessKeyId == null || accessKeyId.isEmpty()) {
            fail(info, "InvalidArgument", "no video service or credentials");
            return;
        }
        String title = info.getVodInfo() == null ? "" : String.valueOf(info.getVodInfo().getTitle());
        Request request = new Request.Builder()
                .url(service + "/vod/vod/upload?title=" + title)
                .header("x-acs-security-token", securityToken == null ? "" : securityToken)
                .post(RequestBody.create(MediaType.parse("video/mp4"), file))
                .build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            String body = response.body() == null ? "" : response.body().string();
            if (!response.isSuccessful()) {
                fail(info, String.valueOf(response.code()), body);
                return;
            }
            JsonObject json = JsonParser.parseString(body).getAsJsonObject();
            String videoId = json.getAsJsonObject("data").get("videoId").getAsString();
            long size = file.length();
            // Progress is reported once, at full size, just before onUploadFinished. The real SDK
            // reports it while the file goes out.
            mainHandler.post(() -> {
                callback.onUploadProgress(info, size, size);
                callback.onUploadFinished(info, new VodUploadResult(videoId));
            });
        } catch (Exception e) {
            fail(info, "UploadError", String.valueOf(e.getMessage()));
        }
    }

    private void fail(UploadFileInfo info, String code, String message) {
        mainHandler.post(() -> callback.onUploadFailed(info, code, message));
    }
}
