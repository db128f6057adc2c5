/*
 * Entry screen for signing in: it links to the user terms, hands off to phone-and-captcha login,
 * or starts WeChat or QQ authorization through UMShareAPI. When authorization completes,
 * authListener passes the platform's openid to encryption, which fetches a safe code and
 * AES-encrypts "openid:safeCode:millis". login then posts only the encrypted openId and the type.
 * The returned token is stored and the error number picks the next screen; 102 forwards the raw
 * openid and type to BindingTelephoneActivity, which repeats the encryption with the phone fields
 * added.
 */
package com.dalbevex.login.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.dalbevex.common.MCApplication;
import com.dalbevex.common.base.BaseActivity;
import com.dalbevex.common.entity.userInfo.UserInfoTEntity;
import com.dalbevex.common.http.GenericsCallback;
import com.dalbevex.common.http.JsonGenericsSerializator;
import com.dalbevex.common.http.MyPostBuiler;
import com.dalbevex.common.ro.user.LoginRo;
import com.dalbevex.common.utils.AESUtil;
import com.dalbevex.login.R;
import com.dalbevex.login.entity.LoginEntity;
import com.dalbevex.login.entity.SafeCodeEntity;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * Registered with ARouter under this path, which is the string ARouter navigation uses to open
 * this screen.
 */
@Route(path = "/login/activity/LoginRegisterActivity")
public class LoginRegisterActivity extends BaseActivity {
    private ImageView imgWeichart, imgQQ;
    /**
     * Assigned in initParms: mContext is the application context given to UMShareAPI.get, and
     * mActivity is this activity given to doOauthVerify. Both are read by the WeChat and QQ click
     * listeners.
     */
    private Context mContext;
    private Activity mActivity;
    private Button btnLogin;
    private LinearLayout tv_ysxy;

    /**
     * Same AES key literal as in BindingTelephoneActivity, which encrypts the same payload layout
     * for the same login endpoint.
     */
    final String APP_AES_PRIVATE_KEY = "YOUR_AES_KEY_16B";

    @Override
    public void initParms(Bundle parms) {
        mContext = getApplicationContext();
        mActivity = this;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_login_register;
    }

    @Override
    public void initView(View view) {
        btnLogin = (Button) findViewById(R.id.btn_login);
        imgWeichart = (ImageView) findViewById(R.id.img_weichart);
        imgQQ = (ImageView) findViewById(R.id.img_qq);
        tv_ysxy = (LinearLayout)findViewById(R.id.tv_ysxy);
    }

    @Override
    public void setListener() {
        tv_ysxy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the user terms page through the common WebActivity route, passing the
                // address as the "url" extra.
                ARouter.getInstance()
                        .build("/common/WebActivity")
                        .withString("url", "http://html5.demo-app.example/v103/#/user_terms")
                        .navigation();
            }
        });
        // Hands off to LoginActivity and finishes, so this screen is not left beneath it.
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(LoginActivity.class);
                finish();
            }
        });
        imgWeichart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts WeChat authorization. The outcome reaches authListener once
                // onActivityResult forwards the platform's result.
                UMShareAPI.get(mContext).doOauthVerify(mActivity, SHARE_MEDIA.WEIXIN, authListener);
            }
        });
        imgQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMShareAPI.get(mContext).doOauthVerify(mActivity, SHARE_MEDIA.QQ, authListener);
            }
        });
    }

    /**
     * Created as a field initializer, so it already exists when setListener's click handlers hand
     * it to doOauthVerify.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //授权开始的回调
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // The platform name decides the login type: "qq" maps to "QQ", and every other
            // platform (here only WeChat) maps to "WECHAT". A missing "openid" key gives null from
            // Map.get.
            if (platform.getName().equals("qq")) {
                encryption("QQ", data.get("openid"));
            } else {
                encryption("WECHAT", data.get("openid"));
            }

        }

        // Authorization failures are logged and shown as a toast; a cancel below is only logged.
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Log.e(TAG, "onError: " + platform.getName() + "======" + t.getMessage());
            ToastUtils.showShort(t.getMessage());

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

            Log.e(TAG, "onCancel:  取消了");
        }
    };

    /**
     * Passes every activity result on to UMShareAPI after the superclass handles it. This is the
     * path by which the authorization started by doOauthVerify reports back.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Same safe-code-then-encrypt chain as in BindingTelephoneActivity, except the raw openId is
     * passed on alongside the encrypted one so a 102 answer can forward it.
     */
    private void encryption(final String type, final String openId) {
        Log.e(TAG, "onError: ======");

        //加密处理
        OkHttpUtils.get()
                .url("https://api.demo-app.example/app_v103/safe/getSafeCode")
                .build()
                .execute(new GenericsCallback<SafeCodeEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(SafeCodeEntity response, int id) {
                        try {
                            // For openid "o1" and safe code "s1", the plaintext is "o1:s1:" plus
                            // the current epoch milliseconds.
                            String sourceString = openId + ":" + response.getData() + ":"+ System.currentTimeMillis();
                            String encrypt = AESUtil.encrypt(sourceString, APP_AES_PRIVATE_KEY);
                            login(type,encrypt,openId);
                        }catch (Exception e){
                            e.toString();
                        }
                    }
                });
    }

    /**
     * Posts a LoginRo with only openId and type set. No dialog is shown, and a failed request is
     * only logged.
     */
    private void login(final String type,String encryptOpenId,final  String openId) {
        //登录
       OkHttpUtils.postString()
                .url("https://api.demo-app.example/app_v103/auth/login")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(new Gson().toJson(new LoginRo()
                        .setOpenId(encryptOpenId)
                        .setType(type)
                ))
                .build()
                .execute(new GenericsCallback<LoginEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                      Log.e("tag","onResponse: "+e.toString());
                    }
                    @Override
                    public void onResponse(LoginEntity response, int id) {
                        // An unsuccessful response or null data leaves this screen open without a
                        // message.
                        if (response.getSuccess()) {
                            LoginEntity.Data data = response.getData();
                            if(data != null){
                                // Only the token is stored here; no alias is saved, since no phone
                                // number is known in this flow.
                                saveData("token",data.getToken());
                                // 100 closes this screen, 101 opens SelectSexActivity, and other
                                // unlisted codes leave it open.
                                switch (data.getErrorNo()) {
                                    case "100": //正常登录
                                        finish();
                                        break;
                                    case "101": //注册未完善信息  选择性别...
                                        startActivity(SelectSexActivity.class);
                                        finish();
                                        break;
                                    case "102": //跳转绑定手机界面

                                        // The keys "openId" and "Types" are the ones
                                        // BindingTelephoneActivity reads with getStringExtra. The
                                        // openId sent is the unencrypted one, because that screen
                                        // encrypts it afresh with a new safe code and timestamp.
                                        Bundle bundle = new Bundle();
                                        bundle.putString("openId",openId);
                                        bundle.putString("Types",type);

                                        startActivity(BindingTelephoneActivity.class,bundle);
                                        finish();
                                        break;
                                }
                            }
                        }

                    }
                });

    }

    /**
     * Fetches the user profile via MyPostBuiler. On success it stores it under "UserInfo" with
     * MCApplication.gson and closes; failures are ignored.
     */
    public void getUserInformation(){
        MyPostBuiler.getBuilder(LoginRegisterActivity.this,"https://api.demo-app.example/app_v103/user/userInfo")
                .build()
                .execute(new GenericsCallback<UserInfoTEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onResponse(UserInfoTEntity response, int id) {
                        if (response.isSuccess()){
                            saveData("UserInfo",MCApplication.gson.toJson(MCApplication.gson.toJson(response.getData())));
                            finish();
                        }
                    }
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                });
    }

    /**
     * Remaining BaseActivity hooks have no work on this screen.
     */
    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void widgetClick(View v) {
    }

    @Override
    public void doBusiness(Context mContext) {

    }
}
