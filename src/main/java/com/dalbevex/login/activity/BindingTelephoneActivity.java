/*
 * Binds a phone number to a QQ or WeChat sign-in after the login endpoint answers with error
 * number 102 in LoginRegisterActivity. It reads openId and a login type from the launching Intent
 * and lets the user request a captcha for the typed phone. Confirm then runs two chained requests:
 * encryption fetches a safe code and AES-encrypts the openId with it and a timestamp, and its
 * success callback calls login, which posts phone, captcha, invite code and the encrypted openId.
 * A successful login stores the token and phone alias, then routes on the returned error number.
 */
package com.dalbevex.login.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.dalbevex.common.utils.CountDownTimerUtils;
import com.dalbevex.login.R;
import com.dalbevex.login.entity.CodeEntity;
import com.dalbevex.login.entity.LoginEntity;
import com.dalbevex.login.entity.SafeCodeEntity;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 *  手机绑定
 */
public class BindingTelephoneActivity extends BaseActivity {
    /**
     * These inputs are read when login runs, which is after the safe-code request returns, not at
     * the moment the user taps confirm.
     */
    private EditText edtPhone,edtCode,inviteCode;
    private TextView tvGetCode;
    /**
     * AES key handed to AESUtil.encrypt. LoginRegisterActivity holds the same literal and encrypts
     * the same payload layout for the same login endpoint, so the two should change together.
     */
    final String APP_AES_PRIVATE_KEY = "YOUR_AES_KEY_16B";
    /**
     * Set only in initView from the extras "openId" and "Types". getStringExtra yields null for a
     * missing key, as when LoginActivity starts this screen without a Bundle.
     */
    public String openId,types;
    private ImageView imgreturns,imgEnter;

    @Override
    public int bindLayout() {

        return R.layout.activity_binding_telephone;
    }

    @Override
    public void initView(View view) {
        openId = getIntent().getStringExtra("openId");
        types = getIntent().getStringExtra("Types");

        inviteCode = (EditText)findViewById(R.id.inviteCode);
        edtPhone = (EditText)findViewById(R.id.edt_login_phone);
        edtCode = (EditText)findViewById(R.id.edt_login_code);
        tvGetCode = (TextView)findViewById(R.id.tv_get_code);
        imgEnter = (ImageView) findViewById(R.id.img_login);
        imgreturns = (ImageView) findViewById(R.id.img_return);
        Log.e("tttt", "onResponse: " + openId);
    }

    @Override
    public void setListener() {
        // Returning relaunches LoginRegisterActivity instead of just finishing, because both
        // screens that open this one finish themselves on the way here.
        imgreturns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(LoginRegisterActivity.class );
                finish();
            }
        });

        tvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCode();
            }
        });
        // Confirm starts the encryption-then-login chain with the values captured from the Intent.
        imgEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                encryption(types, openId);

            }
        });
    }

    /**
     * Fetches a safe code, builds "openId:safeCode:currentMillis", encrypts it, and only then
     * calls login. Because login runs inside the success callback, nothing is posted until the
     * safe code has arrived.
     */
    private void  encryption(final  String type, final  String openId){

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
                            // With openId "o1" and safe code "s1", this yields "o1:s1:" followed
                            // by the current epoch milliseconds, so the encrypted value differs on
                            // every tap even for the same pair.
                            String sourceString = openId + ":" + response.getData() + ":"+ System.currentTimeMillis();
                            String encrypt = AESUtil.encrypt(sourceString, APP_AES_PRIVATE_KEY);
                            login(type,encrypt);
                        }catch (Exception e){
                            e.toString();
                        }
                    }
                });
    }

    /**
     * Posts a JSON LoginRo carrying the encrypted openId, the typed captcha, phone and invite
     * code, an empty password, and the type received from the Intent.
     */
    private void login(String loginType,String encryptOpenId) {
        // Both onError and onResponse dismiss this dialog first, so every outcome of the request
        // closes it.
        showDialog("提示","绑定中...");
        OkHttpUtils.postString()
                .url("https://api.demo-app.example/app_v103/auth/login")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(new Gson().toJson(new LoginRo()
                        .setOpenId(encryptOpenId)
                        .setCaptcha(edtCode.getText().toString())
                        .setPassword("")
                        .setPhone(edtPhone.getText().toString())
                        .setInviteCode(inviteCode.getText().toString())
                        .setType(loginType)
                ))
                .build()
                .execute(new GenericsCallback<LoginEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showShort(e.getMessage());
                        dissmiss();
                    }

                    @Override
                    public void onResponse(LoginEntity response, int id) {
                        dissmiss();
                        // A false success shows the server's message. A true success with null
                        // data does nothing more and leaves this screen open.
                        if (response.getSuccess()) {
                            LoginEntity.Data data = response.getData();
                            if(data != null){
                                // Token and alias are stored before routing so the next screen
                                // already finds them. The same phone text is also passed to
                                // BaseActivity's setUmaddAlias.
                                saveData("token",data.getToken());

                                saveData("alias",edtPhone.getText().toString());
                                setUmaddAlias(edtPhone.getText().toString());

                                // Routing by error number: 100 and 102 just close this screen, and
                                // 101 opens SelectSexActivity first. Any other value keeps the
                                // user here.
                                switch (data.getErrorNo()) {
                                    case "100": //正常登录
                                        finish();
                                        break;
                                    case "101": //注册未完善信息  选择性别...
                                        startActivity(SelectSexActivity.class);
                                        finish();
                                        break;
                                    case "102":
                                        finish();
                                        break;
                                }
                            }
                        }else{
                            ToastUtils.showShort(response.getMessage());
                        }
                    }
                });
    }

    /**
     * Fetches the user profile through MyPostBuiler. On a successful response it stores the data
     * under "UserInfo" using MCApplication.gson and closes the screen. Failures and unsuccessful
     * responses are ignored.
     */
    public void getUserInformation(){
        MyPostBuiler.getBuilder(BindingTelephoneActivity.this,"https://api.demo-app.example/app_v103/user/userInfo")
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

    //获取验证码
    private void getCode(){
        //判断手机号是否正确
        String phone = edtPhone.getText().toString();
        // Empty input is tested first so it gets its own message. After that only the length is
        // checked: the entry must be exactly 11 characters, so "1380013800" (10) is rejected.
        if (phone.isEmpty()) {
            ToastUtils.showShort("请输入手机号码");
            return;
        }
        if (edtPhone.getText().toString().length() != 11) {
            ToastUtils.showShort("请输入正确手机号");
            return;
        }

        showDialog("提示","获取验证码中");
        // The validated text goes unchanged into the phone query parameter of the captcha request.
        OkHttpUtils.get().url("https://api.demo-app.example/app_v103/safe/sentCaptcha?phone=" + edtPhone.getText().toString())
                .build().execute(new GenericsCallback<CodeEntity>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShort("获取验证码失败");
                dissmiss();

            }

            @Override
            public void onResponse(CodeEntity response, int id) {
                dissmiss();
                if (response.getSuccess()) {
                    ToastUtils.showShort("获取验证码成功");
                    // The countdown runs on tvGetCode for 60 * 1000 = 60000 ms in 1000 ms ticks.
                    // It starts only on success, so after a failure the user can ask again at
                    // once.
                    CountDownTimerUtils timerUtils = new CountDownTimerUtils(tvGetCode, 60 * 1000, 1000);
                    timerUtils.start();
                } else {
                    ToastUtils.showShort("获取验证码失败");
                }
            }
        });
    }


    /**
     * BaseActivity hooks with nothing to do on this screen.
     */
    @Override
    public void doBusiness(Context mContext) {

    }

    @Override public View bindView() { return null; }

    @Override public void widgetClick(View v) {  }

    @Override public void initParms(Bundle parms) {   }

    /**
     * Holds a captcha and a phone with getters and setters. As a non-static inner class, each
     * instance is tied to an enclosing activity instance.
     */
    class ResetPhoneRo {
        private String captcha; //验证码
        private String phone; //手机号

        public String getCaptcha() {
            return captcha;
        }

        public void setCaptcha(String captcha) {
            this.captcha = captcha;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
