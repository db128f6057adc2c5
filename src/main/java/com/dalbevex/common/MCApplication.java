/*
 * Sets up process-wide state when the app starts: a static application context, a shared Gson, and
 * a static draft of new-user profile fields that registration screens fill in step by step. The
 * home video list is held on the application instance. onCreate stores the context, then installs
 * the HTTP client that all OkHttpUtils calls use, then starts the router.
 */
package com.dalbevex.common;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalbevex.common.entity.homeVideo.HomeEntity;
import com.dalbevex.common.http.CustomizeLoggerInterceptor;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import lombok.Data;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 应用入口：全局 context、gson、注册资料草稿，初始化网络与路由
 */
public class MCApplication extends Application {

    /**
     * Set in onCreate; it stays null until the application object is created.
     */
    public static Context context;
    public static Gson gson = new Gson();
    /**
     * 新用户资料草稿，注册各步骤依次填写，最后整体提交 user/updateUserInfo
     */
    public static UserData userData = new UserData();

    /**
     * 首页视频列表，视频播放页从这里取
     */
    private List<HomeEntity> homeEntities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // Every OkHttpUtils request goes through this client, with 15-second connect and read
        // timeouts.
        OkHttpUtils.initClient(buildClient());
        ARouter.init(this);
    }

    /**
     * 网络客户端：打印报文；设置了 mechong.api 时，所有请求都发往该地址（路径与参数不变）
     */
    private OkHttpClient buildClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    // An absent or empty mechong.api property passes the request through
                    // unchanged.
                    String api = System.getProperty("mechong.api", "");
                    if (api.isEmpty()) {
                        return chain.proceed(request);
                    }
                    HttpUrl target = HttpUrl.get(api);
                    // Only the scheme, host and port are swapped. A request for /video/list?page=2
                    // still asks for /video/list?page=2, but on the server named in the property.
                    HttpUrl url = request.url().newBuilder()
                            .scheme(target.scheme()).host(target.host()).port(target.port()).build();
                    return chain.proceed(request.newBuilder().url(url).build());
                })
                .addInterceptor(new CustomizeLoggerInterceptor())
                .build();
    }

    public List<HomeEntity> getHomeEntities() {
        return homeEntities;
    }

    /**
     * Stores the reference it is given without copying, so the caller and the player page share
     * one list.
     */
    public void setHomeEntities(List<HomeEntity> homeEntities) {
        this.homeEntities = homeEntities;
    }

    /**
     * 注册资料草稿（性别、身高、体重、昵称、生日、签名、标签）
     */
    @Data
    public static class UserData {
        private String gender;
        private String stature;
        private String weight;
        private String nickName;
        private String birthday;
        private String motto;
        private List<String> tags;
    }
}
