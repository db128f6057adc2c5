/*
 * Robolectric tests that drive the login screens by clicking their views, then check what the
 * server stored and which activity each screen started next. landing() opens the first screen
 * through ARouter, and next() follows every later screen from the intent the previous one
 * recorded. getCode fills in the phone number, requests a code and reads the issued code back from
 * the server. savedUser finds the logged-in user through the token the app saved in
 * SharedPreferences. The helpers register no users, so each test inserts its own.
 */
package com.dalbevex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalbevex.common.utils.SharedPreferencesUtils;
import com.dalbevex.login.activity.BindingTelephoneActivity;
import com.dalbevex.login.activity.LoginActivity;
import com.dalbevex.login.activity.LoginRegisterActivity;
import com.dalbevex.login.activity.SelectSexActivity;
import com.dalbevex.testing.TestSupport;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.BackendServer;

/**
 * Phone login, WeChat/QQ login and phone binding from the login landing screen, against the
 * backend stand-in, and the errorNo routing they share.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Assigned in setUp before every test; getCode, registeredUser and savedUser all read it.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    /** The landing screen as ConvertUtil and the tabs open it: ARouter /login/activity/LoginRegisterActivity. */
    private LoginRegisterActivity landing() {
        // ARouter navigation does not hand back the activity, so the test reads the intent
        // Robolectric recorded on the application.
        ARouter.getInstance().build("/login/activity/LoginRegisterActivity").navigation();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Fails here if the route resolved to any other class.
        assertEquals(LoginRegisterActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs the lifecycle through resume, so click listeners are attached before the
        // test uses the views.
        return Robolectric.buildActivity(LoginRegisterActivity.class, intent).setup().get();
    }

    /**
     * getNextStartedActivity consumes the recorded intent, so each call advances exactly one
     * screen; if nothing was started, the null intent fails with a NullPointerException.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private LoginActivity phoneScreen() {
        LoginRegisterActivity landing = landing();
        // The button both finishes the landing screen and starts LoginActivity.
        landing.findViewById(R.id.btn_login).performClick();
        assertTrue(landing.isFinishing());
        return next(landing, LoginActivity.class);
    }

    /** Asks for the SMS code on a phone or binding screen; returns the code the stand-in sent. */
    private String getCode(Activity screen, String phone) {
        ((EditText) screen.findViewById(R.id.edt_login_phone)).setText(phone);
        screen.findViewById(R.id.tv_get_code).performClick();
        // The code request runs asynchronously, so captchaFor is read only after the success toast
        // text appears.
        TestSupport.waitFor(() -> "获取验证码成功".equals(TestSupport.toastText()));
        return server.captchaFor(phone);
    }

    private Map<String, Object> registeredUser(String phone) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("phone", phone);
        user.put("registered", true);
        // qqLoginOfABoundRegisteredUserJustCloses adds qqOpenId to the returned map before logging
        // in.
        return server.store().insert("users", user);
    }

    private Map<String, Object> savedUser() {
        // Falls back to "" when no token was saved, in which case the lookup finds the user for an
        // empty token.
        String token = SharedPreferencesUtils.getParam(RuntimeEnvironment.getApplication(), "token", "").toString();
        return server.store().user(token);
    }

    @Test
    public void phoneLoginOfANewUserSavesTheTokenAndOpensTheProfileSteps() {
        LoginActivity login = phoneScreen();
        String code = getCode(login, "13900000011");
        TextView getCode = login.findViewById(R.id.tv_get_code);
        // While the countdown runs, the label shows digits followed by the seconds suffix and
        // cannot be clicked again.
        assertTrue(getCode.getText().toString().matches("\\d+秒"));
        assertFalse(getCode.isClickable());

        ((EditText) login.findViewById(R.id.edt_login_code)).setText(code);
        ((EditText) login.findViewById(R.id.inviteCode)).setText("INV42");
        login.findViewById(R.id.img_login).performClick();
        // Login is asynchronous; the screen finishes only after the server answers.
        TestSupport.waitFor(login::isFinishing);

        assertEquals("13900000011", savedUser().get("phone"));
        assertEquals("INV42", savedUser().get("inviteCode"));
        // The user is not registered, so the flow goes on to the gender step.
        next(login, SelectSexActivity.class);
        // Advancing the main looper by 61 seconds runs the countdown to its end, so the label
        // resets.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals("重新获取", getCode.getText().toString());
    }

    @Test
    public void phoneChecksAndAWrongCodeShowMessagesAndARegisteredUserJustCloses() {
        // Registered beforehand, so a successful login starts no profile steps.
        registeredUser("13900000012");
        LoginActivity login = phoneScreen();
        login.findViewById(R.id.tv_get_code).performClick();
        // An empty phone field is rejected before any request is made.
        assertEquals("请输入手机号码", TestSupport.toastText());
        ((EditText) login.findViewById(R.id.edt_login_phone)).setText("1390000001");
        login.findViewById(R.id.tv_get_code).performClick();
        // Ten digits fail the format check, and no code is issued for that number.
        assertEquals("请输入正确手机号", TestSupport.toastText());
        assertNull(server.captchaFor("1390000001"));

        String code = getCode(login, "13900000012");
        ((EditText) login.findViewById(R.id.edt_login_code)).setText("000000".equals(code) ? "111111" : "000000");
        login.findViewById(R.id.img_login).performClick();
        TestSupport.waitFor(() -> "验证码错误".equals(TestSupport.toastText()));
        assertFalse(login.isFinishing());

        ((EditText) login.findViewById(R.id.edt_login_code)).setText(getCode(login, "13900000012"));
        login.findViewById(R.id.img_login).performClick();
        TestSupport.waitFor(login::isFinishing);
        // For a registered user the screen just closes and starts nothing.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("13900000012", savedUser().get("phone"));
    }

    @Test
    public void weChatLoginOfAnUnknownOpenIdBindsAPhone() {
        // Sets the open id the WeChat authorization hands back for this test.
        UMShareAPI.setOpenId(SHARE_MEDIA.WEIXIN, "wx-open-1");
        LoginRegisterActivity landing = landing();
        landing.findViewById(R.id.img_weichart).performClick();
        TestSupport.waitFor(landing::isFinishing);
        // The open id matches no user, so the landing screen opens the binding screen and passes
        // the id and the platform type.
        BindingTelephoneActivity binding = next(landing, BindingTelephoneActivity.class);
        assertEquals("wx-open-1", binding.openId);
        assertEquals("WECHAT", binding.types);

        ((EditText) binding.findViewById(R.id.edt_login_code)).setText(getCode(binding, "13900000013"));
        binding.findViewById(R.id.img_login).performClick();
        TestSupport.waitFor(binding::isFinishing);
        assertEquals("13900000013", savedUser().get("phone"));
        // Binding attaches the WeChat open id to the user with that phone.
        assertEquals("wx-open-1", savedUser().get("wechatOpenId"));
        next(binding, SelectSexActivity.class);
    }

    @Test
    public void qqLoginOfABoundRegisteredUserJustCloses() {
        // The user already has this QQ open id, so QQ login skips binding.
        registeredUser("13900000014").put("qqOpenId", "qq-open-1");
        UMShareAPI.setOpenId(SHARE_MEDIA.QQ, "qq-open-1");
        LoginRegisterActivity landing = landing();
        landing.findViewById(R.id.img_qq).performClick();
        TestSupport.waitFor(landing::isFinishing);
        assertNull(shadowOf(landing).getNextStartedActivity());
        assertEquals("13900000014", savedUser().get("phone"));
    }

    @Test
    public void theTermsLinkOpensTheTermsPage() {
        landing().findViewById(R.id.tv_ysxy).performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The terms link opens the shared web screen rather than a screen of this module.
        assertEquals("com.dalbevex.common.WebActivity", page.getComponent().getClassName());
        // Only the fragment at the end is checked, so the base URL can change without breaking
        // this test.
        assertTrue(page.getStringExtra("url").endsWith("#/user_terms"));
    }
}
