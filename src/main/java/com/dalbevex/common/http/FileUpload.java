/*
 * Uploads local files to Aliyun OSS through AliyunUploadFile and reports the results through two
 * listener interfaces. A caller gets a FileUploadParameter from getFileUploadParameter, fills in
 * the credentials, endpoint and bucket, and passes it to an upload method. That method writes the
 * object name and local path onto the parameter before each upload starts. Single uploads name the
 * object by the current time in milliseconds plus .mp4 or .png and pass success, failure and, for
 * video, progress on to a SetMonitor. Batch image uploads start one upload per path and report
 * once through SetMultipleFiles, after every upload has answered, using lists and a failure
 * counter kept on this instance.
 */
package com.dalbevex.common.http;

import android.content.Context;
import android.util.Log;

import com.dalbevex.common.utils.AliyunUploadFile;
import com.dalbevex.common.utils.AliyunUploadProgressCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import lombok.experimental.Accessors;

/**
 * 文件上传
 * 上传视频 上传图片
 */

public class FileUpload {

    /**
     * Batch results are appended here by the upload callbacks, and these same list objects are
     * handed to the batch listener.
     */
    private List<String> ImgNameList = new ArrayList<>();//返回的Name集合
    private List<String> ImgUrlList = new ArrayList<>();//返回的Url集合
    /**
     * Tracks the paths of the current batch that have not answered yet; it is cleared at the start
     * of each batch and shrinks as answers arrive.
     */
    private List<String> newUrlList = new ArrayList<>();//待上传的图片
    /**
     * Failed batch uploads; this class only ever increments it.
     */
    private int errorNumber;
    private static FileUpload fileUpload;
    private SetMonitor setMonitor;
    private SetMultipleFiles setMultipleFiles;

    /**
     * aliyunUploadProgressCallback 进度回调
     * UploadSuccess 上传成功 回调 url 和 名称
     * Uploaddefeated 上传失败 回调 msg错误信息
     */
    public interface SetMonitor {
        void aliyunUploadProgressCallback(long currentSize, long totalSize);

        void UploadSuccess(String url, String name);

        void Uploaddefeated(String msg);
    }

    /**
     * 批量图片上传
     * 上传成功返回 图片名称，图片Url，和失败的个数
     */
    public interface SetMultipleFiles {
        void UploadSuccess(List<String> ImgNameList, List<String> ImgUrlList, int errorNumber);
    }


    /**
     * 上传视频
     *
     * @param fileUploadParameter 上传 需要的 参数
     * @param uploadFilePath      本地文件路径
     * @param objectPrefix        上传的文件 路径前缀  如 video/
     * @param setMonitor          进度、错误信息回调
     */
    public void uploadVideo(final FileUploadParameter fileUploadParameter, String uploadFilePath, String objectPrefix, SetMonitor setMonitor) {
        this.setMonitor = setMonitor;

        // The object name is the millisecond time plus .mp4, so the prefix video/ gives
        // video/<millis>.mp4, while UploadSuccess reports the bare name without the prefix.
        final String videoName = Calendar.getInstance().getTimeInMillis() + ".mp4";
        fileUploadParameter.setObjectName(objectPrefix + videoName);
        fileUploadParameter.setUploadFilePath(uploadFilePath);
        AliyunUploadFile uploadFile = new AliyunUploadFile(new AliyunUploadFile.AliyunUploadView() {
            @Override
            public void UploadSuccess(String url) {
                if (setMonitor != null) {
                    setMonitor.UploadSuccess(url, videoName);
                }
            }

            @Override
            public void Uploaddefeated(String msg) {
                if (setMonitor != null) {
                    setMonitor.Uploaddefeated(msg);
                }
            }
        });
        // Each getter is evaluated at call time, after the name and path have been set above.
        uploadFile.UploadFile(fileUploadParameter.getContext(),
                fileUploadParameter.getAccessKeyId(),
                fileUploadParameter.getSecretKeyId(),
                fileUploadParameter.getSecurityToken(),
                fileUploadParameter.getEndpoint(),
                fileUploadParameter.getBucketName(),
                fileUploadParameter.getObjectName(),
                fileUploadParameter.getUploadFilePath(), new AliyunUploadProgressCallback() {//进度条回调
                    @Override
                    public void aliyunUploadProgressCallback(long currentSize, long totalSize) {
                        if (setMonitor != null) {
                            setMonitor.aliyunUploadProgressCallback(currentSize, totalSize);
                        }
                    }
                });
    }


    /**
     * 上传图片
     *
     * @param fileUploadParameter 上传 需要的 参数
     * @param uploadFilePath      本地文件路径
     * @param objectPrefix        上传的文件 路径前缀
     */
    public void uploadImage(final FileUploadParameter fileUploadParameter, String uploadFilePath, String objectPrefix, SetMonitor setMonitor) {
        this.setMonitor = setMonitor;
        final String name = Calendar.getInstance().getTimeInMillis() + ".png";
        fileUploadParameter.setObjectName(objectPrefix + name);
        fileUploadParameter.setUploadFilePath(uploadFilePath);
        AliyunUploadFile uploadFile = new AliyunUploadFile(new AliyunUploadFile.AliyunUploadView() {
            @Override
            public void UploadSuccess(String url) {
                if (setMonitor != null) {
                    setMonitor.UploadSuccess(url, name);
                }
            }

            @Override
            public void Uploaddefeated(String msg) {
                if (setMonitor != null) {
                    setMonitor.Uploaddefeated(msg);
                }
            }
        });
        // Unlike uploadVideo, this call passes no progress callback, so this path never calls the
        // monitor's progress method.
        uploadFile.UploadFile(fileUploadParameter.getContext(),
                fileUploadParameter.getAccessKeyId(),
                fileUploadParameter.getSecretKeyId(),
                fileUploadParameter.getSecurityToken(),
                fileUploadParameter.getEndpoint(),
                fileUploadParameter.getBucketName(),
                fileUploadParameter.getObjectName(),
                fileUploadParameter.getUploadFilePath());
    }

    /**
     * 批量图片上传
     *
     * @param fileUploadParameter 上传 所需参数
     * @param fileList            要上传的文件路径集合
     * @param objectPrefix        上传的文件 路径前缀
     * @param setMultipleFiles    图片上传状态回调
     */
    public void uploadImage(final FileUploadParameter fileUploadParameter, final List<String> fileList, final String objectPrefix, SetMultipleFiles setMultipleFiles) {
        this.setMultipleFiles = setMultipleFiles;
        // An empty list reports at once with the current lists and error count, because no upload
        // callback would ever fire to do it.
        if (fileList.size() == 0) {
            this.setMultipleFiles.UploadSuccess(ImgNameList, ImgUrlList, errorNumber);
            return;
        }
        // Clearing first means only this batch's paths decide when the batch is complete.
        if (newUrlList.size() != 0) {
            newUrlList.clear();
        }
        newUrlList.addAll(fileList);
        // The loop reads the caller's list: answers remove entries from newUrlList while it runs.
        for (int i = 0; i < fileList.size(); i++) {
            // The index keeps the names of one batch apart when they start in the same millisecond.
            String name = Calendar.getInstance().getTimeInMillis() + "_" + i + ".png";
            final String finalName = name;
            // The shared parameter object is overwritten on every pass, but the UploadFile call
            // below reads its getters straight away, so each upload gets its own name and path.
            // With the prefix img/ and three files, the names run from img/<millis>_0.png to
            // img/<millis>_2.png.
            fileUploadParameter.setObjectName(objectPrefix + name);
            fileUploadParameter.setUploadFilePath(fileList.get(i));
            Log.e("上传中：", fileList.get(i));
            // Keeping the path lets the callback remove exactly this entry. List.remove drops one
            // matching copy, so duplicate paths still bring the count down to zero.
            final String finalPath = fileList.get(i);
            new AliyunUploadFile(new AliyunUploadFile.AliyunUploadView() {
                @Override
                public void UploadSuccess(String url) {
                    // Results are appended in the order the answers arrive, not list order, so
                    // names and URLs pair up by index but need not follow fileList.
                    ImgUrlList.add(url);
                    ImgNameList.add(finalName);
                    newUrlList.remove(finalPath);
                    Log.e("上传成功：", url + "====" + newUrlList.size());
                    // The batch callback fires from the answer that leaves newUrlList empty.
                    if (FileUpload.this.setMultipleFiles != null && newUrlList.size() == 0) {
                        FileUpload.this.setMultipleFiles.UploadSuccess(ImgNameList, ImgUrlList, errorNumber);
                    }
                }

                @Override
                public void Uploaddefeated(String msg) {
                    if (FileUpload.this.setMultipleFiles != null) {
                        // A failure increments the counter and, like a success, leaves the pending
                        // list, so the batch callback still fires once every upload has answered.
                        errorNumber++;
                    }
                    newUrlList.remove(finalPath);
                    if (FileUpload.this.setMultipleFiles != null && newUrlList.size() == 0) {
                        FileUpload.this.setMultipleFiles.UploadSuccess(ImgNameList, ImgUrlList, errorNumber);
                    }
                }
            }).UploadFile(fileUploadParameter.getContext(),
                    fileUploadParameter.getAccessKeyId(),
                    fileUploadParameter.getSecretKeyId(),
                    fileUploadParameter.getSecurityToken(),
                    fileUploadParameter.getEndpoint(),
                    fileUploadParameter.getBucketName(),
                    fileUploadParameter.getObjectName(),
                    fileUploadParameter.getUploadFilePath());

        }

    }


    //    总体参数 包含 上传的 文件路径  ------------------------------------------------
    public FileUploadParameter getFileUploadParameter() {
        // FileUploadParameter is an inner class, so each instance is bound to the FileUpload that
        // created it.
        return new FileUploadParameter();
    }

    @lombok.Data
    @Accessors(chain = true)
    public class FileUploadParameter {
        Context context;
        /**
         * Lombok capitalizes the first letter in accessor names, so AccessKeyId and endpoint yield
         * getAccessKeyId and getEndpoint, as used above.
         */
        String AccessKeyId;  // 上传需要的 参数
        String SecretKeyId;
        String SecurityToken;
        String endpoint;
        String bucketName;

        String objectName;
        String uploadFilePath;
    }

}
