/*
 * Uploads local files to Aliyun OSS, deletes OSS objects, and uploads videos through the VOD
 * client. Outcomes go to an AliyunUploadView supplied at construction. Each OSS method first
 * checks that the access key id is non-empty. It then builds a new STS credential provider, client
 * configuration and OSSClient from its own arguments and stores them in the instance fields, so
 * nothing has to be set up before the first call. Uploads run asynchronously. On success the view
 * receives the object's URL, or the video id for VOD; on failure it receives a short message.
 */
package com.dalbevex.common.utils;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest;
import com.alibaba.sdk.android.oss.model.DeleteObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alibaba.sdk.android.vod.upload.ResumableVODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.alibaba.sdk.android.vod.upload.model.VodUploadResult;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 阿里上传文件
 */
public class AliyunUploadFile {
    /**
     * Log tag used only by the VOD token-expiry callback; the OSS failure paths log under their
     * own literal tags.
     */
    private String TAG = "AliyunUploadFile";
    /**
     * These three fields are reassigned on every OSS call rather than set once, so each upload or
     * delete works from the credentials and endpoint passed to it.
     */
    private OSSCredentialProvider credentialProvider;
    private OSS oss;
    private ClientConfiguration conf;
    /**
     * Receives every success, failure and VOD progress report. It is called without a null check,
     * so the constructor argument must be non-null.
     */
    private AliyunUploadView aliyunUploadView;
    /**
     * Set only by the video overload, which creates a fresh VOD client on each call.
     */
    private VODUploadClientImpl uploader;


    public AliyunUploadFile(AliyunUploadView aliyunUploadView) {
        this.aliyunUploadView = aliyunUploadView;
    }

    //上传图片或者文件，带进度回调
    public void UploadFile(Context context,
                           String accessKeyId,
                           String accessKeySecret,
                           String securityToken,
                           String endpoint,
                           String aliyunBucketName,
                           String objectKey,
                           String uploadFilePath,
                           AliyunUploadProgressCallback aliyunUploadProgressCallback) {
        // Only the access key id is checked; the secret and token go to the provider as given. An
        // empty or null id reports "AccessKeyId=null" and returns before any client exists, so no
        // callback ever fires for that call.
        if (accessKeyId == null || accessKeyId.equals("")) {
            aliyunUploadView.Uploaddefeated("AccessKeyId=null");
            return;
        }

        // The STS provider sends the temporary security token together with the key pair, so
        // callers must pass a token issued with that key.
        credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId,
                accessKeySecret,
                securityToken);
        // The same settings are repeated in the other two OSS methods; changing this copy leaves
        // those calls unchanged.
        conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次

        // A new client is built per call from this endpoint, so consecutive uploads can target
        // different endpoints.
        oss = new OSSClient(context, endpoint, credentialProvider, conf);

        // 构造上传请求
        // uploadFilePath is a local file path. The object is stored under objectKey in the given
        // bucket.
        PutObjectRequest put = new PutObjectRequest(aliyunBucketName, objectKey, uploadFilePath);

        // 异步上传时设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Forwards raw byte counts unchanged; for example, 512000 of 2048000 means a
                // quarter is done. The progress callback argument must be non-null once progress
                // starts arriving.
                aliyunUploadProgressCallback.aliyunUploadProgressCallback(currentSize, totalSize);
            }
        });

        // Returns at once. The result arrives later through one of the two callbacks below, not on
        // the caller's stack.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The URL is built by the client from the bucket name and key, not read from the
                // upload result.
                aliyunUploadView.UploadSuccess(oss.presignPublicObjectURL(aliyunBucketName,
                        objectKey));
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                    Log.e("123", "" + clientException);
                    // The two checks are independent. If both exceptions are set, the view gets
                    // two failure calls: the network one first, then the service one.
                    aliyunUploadView.Uploaddefeated("网络异常");
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("123", "" + serviceException);
                    aliyunUploadView.Uploaddefeated("服务异常");
                }
            }
        });


    }

    //上传图片或者文件
    public void UploadFile(Context context,
                           String accessKeyId,
                           String accessKeySecret,
                           String securityToken,
                           String endpoint,
                           String aliyunBucketName,
                           String objectKey,
                           String uploadFilePath) {
        // Follows the same flow as the overload above but drops progress reporting. Failures are
        // logged under descriptive tags instead of a numeric one.
        if (accessKeyId == null || accessKeyId.equals("")) {
            aliyunUploadView.Uploaddefeated("AccessKeyId=null");
            return;
        }

        credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId,
                accessKeySecret,
                securityToken);
        conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次

        oss = new OSSClient(context, endpoint, credentialProvider, conf);

        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(aliyunBucketName, objectKey, uploadFilePath);
        // An empty progress listener, so the view hears only the final success or failure.
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            }
        });
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                aliyunUploadView.UploadSuccess(oss.presignPublicObjectURL(aliyunBucketName,
                        objectKey));
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                    Log.e("clientExcepion", "网络异常-" + clientException);
                    aliyunUploadView.Uploaddefeated("网络异常");
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("serviceException", "服务异常-" + serviceException);
                    aliyunUploadView.Uploaddefeated("服务异常");
                }
            }
        });


    }

    /**
     * 删除文件或者图片
     *
     * @param context
     * @param aliyunAccessKeyId
     * @param aliyunAccessKeySecret
     * @param aliyunSecurityToken
     * @param aliyunEndpoint
     * @param aliyunBucketName
     * @param objectName
     */
    public void DeleteFile(Context context,
                           String aliyunAccessKeyId,
                           String aliyunAccessKeySecret,
                           String aliyunSecurityToken,
                           String aliyunEndpoint,
                           String aliyunBucketName,
                           String objectName) {
        // A missing key id is reported through the upload failure method, because the view has no
        // separate delete callback.
        if (aliyunAccessKeyId == null || aliyunAccessKeyId.equals("")) {
            aliyunUploadView.Uploaddefeated("AccessKeyId=null");
            return;
        }

        credentialProvider = new OSSStsTokenCredentialProvider(aliyunAccessKeyId,
                aliyunAccessKeySecret,
                aliyunSecurityToken);
        conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次

        oss = new OSSClient(context, aliyunEndpoint, credentialProvider, conf);

        // 创建删除请求。
        DeleteObjectRequest delete = new DeleteObjectRequest(aliyunBucketName, objectName);
        // 异步删除。
        oss.asyncDeleteObject(delete, new OSSCompletedCallback<DeleteObjectRequest, DeleteObjectResult>() {
            // The view is not told when a delete succeeds.
            @Override
            public void onSuccess(DeleteObjectRequest request, DeleteObjectResult result) {
            }

            @Override
            public void onFailure(DeleteObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // Only a local client exception is printed. A service exception is dropped, so
                // callers get no signal from a delete either way.
                if (clientException != null) {
                    clientException.printStackTrace();
                }
            }

        });

    }

    /**
     * 上传视频文件
     *
     * @param context
     * @param vodsParameter
     */
    public void UploadFile(Context context, VodsParameter vodsParameter) {

        // A new VOD client is stored in the field on each call. The callback below must be built
        // before init, which takes it as an argument.
        uploader = new VODUploadClientImpl(context);

        // Maps VOD events onto the view: finish passes the video id, failure passes the server
        // message, and progress forwards the file info with byte counts.
        ResumableVODUploadCallback callback = new ResumableVODUploadCallback() {
            @Override
            public void onUploadFinished(UploadFileInfo info, VodUploadResult result) {
                // The view's success method receives a video id here, not a URL, so callers must
                // know which overload started the upload.
                aliyunUploadView.UploadSuccess(result.getVideoid());
            }

            @Override
            public void onUploadFailed(UploadFileInfo info, String code, String message) {
                aliyunUploadView.Uploaddefeated(message);
            }

            @Override
            public void onUploadProgress(UploadFileInfo info, long uploadedSize, long totalSize) {
                aliyunUploadView.onUploadProgress(info, uploadedSize, totalSize);
            }

            @Override
            public void onUploadTokenExpired() {
                // This only logs the expiry; nothing in this class supplies a new token.
                Log.e(TAG, "凭证过期:");
            }
        };
        // Checked after the client and callback are created but before init, so an empty id leaves
        // that client unused and nothing is uploaded.
        if (vodsParameter.getAccessKeyId() == null || vodsParameter.getAccessKeyId().equals("")) {
            aliyunUploadView.Uploaddefeated("AccessKeyId=null");
            return;
        }
        // The expiry time is passed as the string held in VodsParameter.
        uploader.init(vodsParameter.getAccessKeyId(),
                vodsParameter.getAccessKeySecret(),
                vodsParameter.getSecurityToken(),
                vodsParameter.getExpriedTime(), callback);
        VodInfo vodInfo = new VodInfo();
        // The title is the current epoch time in milliseconds, written as decimal text.
        vodInfo.setTitle(System.currentTimeMillis() + "");

        // Exactly one file is queued per call. The start call below begins the upload, and results
        // return only through the callback.
        uploader.addFile(vodsParameter.getVideoPath(),
                vodInfo);
        uploader.start();


    }

    /**
     * Every method has an empty default, so implementers override only the events they need.
     * Progress reaches this interface only from the VOD path; OSS progress goes to
     * AliyunUploadProgressCallback instead.
     */
    public static interface AliyunUploadView {
        //上传成功
        default void UploadSuccess(String url) {
        }

        //上传失败
        default void Uploaddefeated(String message) {
        }

        //上传进度
        default void onUploadProgress(UploadFileInfo info, long uploadedSize, long totalSize) {
        }
    }


    /**
     * Lombok generates the getters and setters. With chained accessors each setter returns this,
     * e.g. new VodsParameter().setVideoPath(p).setAccessKeyId(id).
     */
    @Data
    @Accessors(chain = true)
    public static class VodsParameter {
        String videoPath;
        String accessKeyId;
        String accessKeySecret;
        String securityToken;
        String expriedTime;
    }

}
