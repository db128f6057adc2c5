/*
 * Robolectric tests for WebActivity opened through ARouter with a url extra. They check that the
 * WebView loads that url, then call the JavaScript bridge registered under WebActivity.JS_NAME for
 * the token, sharing, answering, the user page and login. Share calls run on a separate thread, as
 * a page's calls would, and the main looper is then idled so the share board appears.
 */
package com.dalbevex.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalbevex.common.utils.SharedPreferencesUtils;
import com.dalbevex.common.view.web.Html5Webview;
import com.dalbevex.common.view.web.JavaScriptInterface;
import com.dalbevex.testing.TestSupport;
import com.umeng.socialize.ShareAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    /**
     * The user terms page, used as an ordinary load target.
     */
    private static final String TERMS = "http://html5.petapp.example/v103/#/user_terms";

    /** Opens the page the way the callers do (ARouter with extra url) and returns the page's JS bridge. */
    private WebActivity open(String url) {
        TestSupport.useARouterHere();
        // Navigating through the real route, rather than building the activity directly, also
        // checks the route name and the url extra.
        ARouter.getInstance().build("/common/WebActivity").withString("url", url).navigation();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Fails here if the route starts some other screen, before the activity is built from that
        // intent.
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    private JavaScriptInterface bridge(WebActivity page) {
        Html5Webview web = page.findViewById(R.id.wb_content);
        // Fetches the object registered under JS_NAME; the cast fails if something else was
        // registered there.
        return (JavaScriptInterface) shadowOf(web).getJavascriptInterface(WebActivity.JS_NAME);
    }

    @Test
    public void pageLoadsUrlAndGivesTheSavedToken() {
        Application app = RuntimeEnvironment.getApplication();
        // The token is saved before the page opens so the bridge can read it.
        SharedPreferencesUtils.setParam(app, "token", "tok-123");
        WebActivity page = open(TERMS);
        Html5Webview web = page.findViewById(R.id.wb_content);
        assertEquals(TERMS, shadowOf(web).getLastLoadedUrl());
        assertEquals("tok-123", bridge(page).getToken());
    }

    @Test
    public void pageSharesThroughTheShareBoard() throws InterruptedException {
        JavaScriptInterface js = bridge(open(TERMS));
        // a page calls the bridge on the WebView's own thread
        onBridgeThread(() -> js.share("{\"covers\":\"http://img.example/c.png\",\"title\":\"柯基的一天\",\"shareUrl\":\"http://h5.example/a\"}"));
        chooseFirstPlatform();
        // lastShared holds what the latest share carried.
        assertEquals("柯基的一天", ShareAction.lastShared.getTitle());
        assertEquals("http://h5.example/a", ShareAction.lastShared.getUrl());

        // MPJSShare takes no argument and shares with a fixed title.
        onBridgeThread(js::MPJSShare);
        chooseFirstPlatform();
        assertEquals("你的天命宠物", ShareAction.lastShared.getTitle());
    }

    @Test
    public void pageOpensAnswerLoginAndUserScreens() {
        WebActivity page = open("http://h5.animalapp.example/v103/#/answerDetail?id=5&pId=1");
        JavaScriptInterface js = bridge(page);

        js.answerQuestion("42");
        // The answer screen is started by the activity, so it is read from the activity's shadow;
        // the user and login screens below come from the application's queue.
        Intent answer = shadowOf(page).getNextStartedActivity();
        assertEquals("com.dalbevex.petcircle.activity.AddPetCircleActivity", answer.getComponent().getClassName());
        // The question id reaches the answer screen as the string extra "answer".
        assertEquals("42", answer.getStringExtra("answer"));

        Application app = RuntimeEnvironment.getApplication();
        js.ToUserInfo("7");
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals("com.dalbevex.my.activity.UserDetailsActivity", details.getComponent().getClassName());
        // The user id is passed through unchanged as the string extra "id".
        assertEquals("7", details.getStringExtra("id"));

        js.openLogin();
        assertEquals("com.dalbevex.login.activity.LoginRegisterActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private static void onBridgeThread(Runnable call) throws InterruptedException {
        Thread bridge = new Thread(call);
        bridge.start();
        // join lets the bridge call finish before the test goes on; UI work it posted still waits
        // on the main looper.
        bridge.join();
    }

    private static void chooseFirstPlatform() {
        // Runs posted work so the share board dialog exists before it is looked up.
        ShadowLooper.idleMainLooper();
        AlertDialog board = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Picks the first platform in the board's list, which carries out the share.
        shadowOf(board).clickOnItem(0);
    }
}
