/*
 * Logs each HTTP exchange that passes through OkHttp. It turns the request body into text,
 * forwards the request, then reads the response body without consuming it, and writes both to the
 * Android log at error level. In the logged copy of the headers the Authorization value is
 * replaced by "***", while the request that is sent keeps its real value. The same response object
 * is returned, so later code reads it as usual.
 */
package com.dalbevex.common.http;

import android.util.Log;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

/**
 *  自定义拦截器 打印请求与响应报文
 */
public class CustomizeLoggerInterceptor implements Interceptor {

    private String TAG = "UrlLogger";

    @Override
    public Response intercept(Chain chain) throws IOException {

        Charset UTF8 = Charset.forName("UTF-8");

        // 请求部分报文
        Request request = chain.request();
        RequestBody requestBody = request.body();
        String requestBodyString = null;
        if (requestBody != null) {
            Buffer requestBuffer = new Buffer();
            // writeTo serializes the body into a local buffer so that it can be read back as text
            // for the log.
            requestBody.writeTo(requestBuffer);
            MediaType contentType = requestBody.contentType();
            Charset charset = UTF8;
            if (contentType != null) {
                // The charset comes from the Content-Type and falls back to UTF-8 when the type
                // names none.
                charset = contentType.charset(UTF8);
            }
            requestBodyString = requestBuffer.readString(charset);

        }

         // 响应部分报文
        Response response = chain.proceed(request);
        ResponseBody responseBody = response.body();
        String responseBodyString = null;
        if (responseBody != null) {
            BufferedSource source = responseBody.source();
            // Requesting Long.MAX_VALUE bytes makes the source load the whole body into its buffer
            // before it is read.
            source.request(Long.MAX_VALUE);
            Buffer responseBuffer = source.buffer();
            MediaType contentType = responseBody.contentType();
            Charset charset = UTF8;
            if (contentType != null) {
                try {
                    charset = contentType.charset(UTF8);
                } catch (UnsupportedCharsetException e) {
                    e.printStackTrace();
                }
            }
            // Reading from a clone leaves the source buffer full, so the caller can still read the
            // response body afterwards.
            responseBodyString = responseBuffer.clone().readString(charset);
        }

        // 日志中隐藏令牌
        Headers requestHeaders = request.headers();
        if (requestHeaders.get("Authorization") != null) {
            // newBuilder produces a separate Headers copy, so only the logged text is masked and
            // the request itself is unchanged.
            requestHeaders = requestHeaders.newBuilder().set("Authorization", "***").build();
        }

        //发送请求
        Log.e(TAG, String.format("发送请求\n" +
                "|---------------------------------------------------------------------------------------\n" +
                "|method：%s\n" +
                "|url：%s\n" +
                "|headers: %s\n" +
                "|body：%s\n" +
                "|----------------------------------------------------------------------------------------",
                request.method(),
                request.url(),
                requestHeaders,
                requestBodyString));

        //收到响应
        Log.e(TAG, String.format("\n收到响应\n" +
                "|---------------------------------------------------------------------------------------\n" +
                "|状态码：%s %s\n" +
                "|请求url：%s\n" +
                "|请求body：%s\n" +
                "|响应body：%s\n" +
                "|----------------------------------------------------------------------------------------",
                response.code(),
                response.message(),
                response.request().url(),
                requestBodyString,
                responseBodyString));
        return response;
    }
}
