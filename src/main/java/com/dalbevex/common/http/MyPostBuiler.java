/*
 * Builds OkHttpUtils requests that carry an Authorization header, for JSON POST, form POST and
 * GET. The overloads that take a token use it as given. The overloads that take a Context read the
 * stored "token" preference, which is an empty string when none is saved. Each call returns a new
 * builder, to which the caller adds parameters before executing it.
 */
package com.dalbevex.common.http;

import android.content.Context;

import com.dalbevex.common.utils.SharedPreferencesUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;

import okhttp3.MediaType;

/**
 * 构建带 Authorization 请求头的请求
 */
public class MyPostBuiler {

    /**
     * The media type sends the posted string as JSON encoded in UTF-8.
     */
    public static PostStringBuilder getPostStringBuilder(String url,String token){
        PostStringBuilder builder = OkHttpUtils
                .postString()
                .url(url)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .addHeader("Authorization", token);
        return builder;
    }
    /**
     * The header is added even when the stored token is empty, and it then carries an empty value.
     */
    public static PostStringBuilder getPostStringBuilder(Context context, String url){
        PostStringBuilder builder = OkHttpUtils
                .postString()
                .url(url)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .addHeader("Authorization", SharedPreferencesUtils.getParam(context, "token", "").toString());
        return builder;
    }

    public static GetBuilder getBuilder(String url,String token){
        GetBuilder builder = OkHttpUtils
                .get()
                .url(url)
                .addHeader("Authorization", token);
        return builder;
    }

    public static PostFormBuilder postBuilder(String url,String token){
        PostFormBuilder builder = OkHttpUtils
                .post()
                .url(url)
                .addHeader("Authorization", token);
        return builder;
    }

    public static GetBuilder getBuilder(Context context, String url){
        GetBuilder builder = OkHttpUtils
                .get()
                .url(url)
                .addHeader("Authorization", SharedPreferencesUtils.getParam(context, "token", "").toString());
        return builder;
    }


}
