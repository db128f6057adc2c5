/*
 * Drives MainActivity as the launcher would start it, checking the terms dialog, the bottom tabs,
 * the "+" overlay, the drawer and the requests made at start-up. Before each launch, a test writes
 * the preferences the activity reads, mainly isShowXieyi and token, through agreeAndLogIn, and may
 * seed the backend's store. It then finds views by their visible text with clickable and find,
 * clicks them, and reads which screen was asked to open with startedClass. Work that waits on
 * network answers is polled with TestSupport.waitFor. Work only posted to the main thread is run
 * by idling ShadowLooper.
 */
package com.dalbevex.mechong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbevex.common.utils.SharedPreferencesUtils;
import com.dalbevex.mechong.wxapi.WXEntryActivity;
import com.dalbevex.mechong.wxapi.WXPayEntryActivity;
import com.dalbevex.testing.TestSupport;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.BackendServer;

/**
 * The app's start: MainActivity as the manifest launches it, with its terms dialog, tabs, "+"
 * overlay, drawer and start-up upkeep, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Taken fresh from TestSupport.server() before every test; its store holds users, tokens,
     * promotionLogs and seed properties, and requests() logs every call the app made.
     */
    private BackendServer server;
    private Context context;

    @Before
    public void setUp() {
        server = TestSupport.server();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Uses the package's launch intent, so the activity starts through its launcher entry. setup()
     * runs create, start, resume and visible, so start-up work such as dialogs and requests has
     * already begun when this returns.
     */
    private MainActivity launch() {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * Writing isShowXieyi as "true" keeps the terms dialog from showing. With logIn, a token
     * issued for store user 1 is saved under "token", which the app treats as signed in; without
     * it no token is written here.
     */
    private void agreeAndLogIn(boolean logIn) {
        SharedPreferencesUtils.setParam(context, "isShowXieyi", "true");
        if (logIn) {
            Map<String, Object> user = server.store().find("users", 1L);
            SharedPreferencesUtils.setParam(context, "token", server.store().issueToken(user));
        }
    }

    /** The view showing the text, or its nearest parent that takes clicks. */
    private static View clickable(View root, String text) {
        // Takes the first view showing the text; if none matches, view is null and the loop below
        // returns null at once.
        View view = find(root, text);
        // Climbs until some ancestor has a click listener. Labels are often plain TextViews inside
        // a clickable row or tab. The walk ends with null at the top, whose parent is not a View.
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }

    /**
     * Depth-first search in child order, returning the first match, so a text shown twice resolves
     * to the earlier view. Callers narrow the root (navigation bar, overlay) for that reason.
     * contentEquals compares by characters, so styled CharSequence text still matches.
     */
    private static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The status a click asks the process to exit with (取消 quits the app); the exit itself is refused. */
    @SuppressWarnings("removal")
    private static int exitStatusOf(View button) {
        // Kept so the finally block can put it back and later tests run without the refusing
        // manager.
        SecurityManager previous = System.getSecurityManager();
        // An array so the anonymous class can write to it; -1 stays if the click never calls
        // System.exit.
        int[] status = {-1};
        System.setSecurityManager(new SecurityManager() {
            // Allows every other permission check, including the one made when the finally block
            // sets the previous manager back; without this override that restore could be refused.
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                // Records the requested status, then throws so the JVM running the tests does not
                // actually exit.
                status[0] = code;
                throw new SecurityException("exit refused in the test");
            }
        });
        try {
            // The refused exit surfaces from performClick as the SecurityException caught below.
            button.performClick();
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(previous);
        }
        return status[0];
    }

    /**
     * Each call removes one intent from the activity's queue of started screens, so consecutive
     * calls see consecutive starts; null when nothing more was started.
     */
    private static String startedClass(MainActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void termsDialogShowsUntilAgreedAndItsLinkOpensTheTerms() {
        // No preferences written yet, so the terms dialog is expected on this first launch.
        MainActivity first = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_xieyi).performClick();
        // The terms page is started through the application context, so the application's shadow
        // holds that intent, not the activity's.
        Intent terms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.dalbevex.common.WebActivity", terms.getComponent().getClassName());
        // Cancel asks for exit status 0 and must leave isShowXieyi unwritten, so null comes back.
        assertEquals(0, exitStatusOf(dialog.findViewById(R.id.btn_cancle)));
        assertNull(SharedPreferencesUtils.getParam(first, "isShowXieyi", null));
        // Enter hides the dialog and stores "true", which the second launch below reads.
        dialog.findViewById(R.id.btn_enter).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("true", SharedPreferencesUtils.getParam(first, "isShowXieyi", ""));

        // Clears the record of the latest dialog, so the null afterwards proves the second launch
        // showed none.
        ShadowDialog.reset();
        launch();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void tabsShowTheirPagesAndMeAsksForLoginWithoutToken() {
        agreeAndLogIn(false);
        MainActivity activity = launch();
        View bar = activity.getNavigationBar();
        clickable(bar, "宠圈").performClick();
        clickable(bar, "发现").performClick();
        // Lets the fragment transaction started by the tab click commit before the hidden state is
        // read.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof com.dalbevex.find.fragment.FindFragment && !f.isHidden()));
        // Without a token, the 我的 tab opens LoginRegisterActivity, and MyFragment must not become
        // the visible page.
        clickable(bar, "我的").performClick();
        assertEquals("com.dalbevex.login.activity.LoginRegisterActivity", startedClass(activity));
        ShadowLooper.idleMainLooper();
        assertFalse(activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof com.dalbevex.my.fragment.MyFragment && !f.isHidden()));

        // rotated: the restored pages give way to the new ones, which have the drawer
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).setup();
        // Exactly four BaseFragment instances must exist after recreation; a higher count would
        // mean restored pages were kept beside the new ones.
        controller.recreate();
        assertEquals(4, controller.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.dalbevex.common.base.BaseFragment).count());
    }

    @Test
    public void plusOverlayOpensPublishScreensAfterTheLoginCheck() {
        agreeAndLogIn(false);
        MainActivity activity = launch();
        // The "+" button is reached by position: child 1 of the bar's first child holds the tabs,
        // and tab 2 is the middle one.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) ((ViewGroup) activity.getNavigationBar().getChildAt(0))).getChildAt(1);
        tabs.getChildAt(2).performClick();
        // One second on the main looper lets the overlay finish showing before its visibility is
        // read.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        View overlay = activity.getNavigationBar().getAddViewLayout();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        for (String row : new String[]{"宠情局", "宠圈", "新话题", "结缘", "动态", "援宠舍"}) {
            assertEquals(View.VISIBLE, clickable(overlay, row).getVisibility());
        }
        // Still no token, so a publish row leads to the login screen first.
        clickable(overlay, "宠情局").performClick();
        assertEquals("com.dalbevex.login.activity.LoginRegisterActivity", startedClass(activity));

        // The token is only written now, on the already running activity; the next click reaching
        // ReleasePetsActivity shows the check reads it at click time.
        agreeAndLogIn(true);
        tabs.getChildAt(2).performClick();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        clickable(overlay, "援宠舍").performClick();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("com.dalbevex.petcircle.activity.ReleasePetsActivity", startedClass(activity));
        // Choosing a row also closes the overlay.
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void startUpLogsPromotionSavesOssSettingsAndOffersTheUpdate() {
        // A newest version the app's own is expected to be below, so start-up offers the update
        // dialog checked at the end.
        server.store().seed().addProperty("appVersion", "9.9.9");
        agreeAndLogIn(false);
        android.provider.Settings.System.putString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4");
        // Count before launch; the entry this launch adds is then at index logs, e.g. with 3
        // earlier logs it is get(3).
        int logs = server.store().all("promotionLogs").size();
        MainActivity activity = launch();
        assertTrue(activity.mLocationClient.isStarted());
        assertEquals("com.github.dfqin.grantor.PermissionActivity", startedClass(activity));
        // Both answers arrive asynchronously: the OSS info saved into preferences and the version
        // check that opens the dialog.
        TestSupport.waitFor(() -> !SharedPreferencesUtils.getParam(context, "bucketName", "").toString().isEmpty()
                && ShadowDialog.getLatestDialog() != null);
        // Lowered again so the second launch below finds no newer version.
        server.store().seed().addProperty("appVersion", "1.0.3");
        assertEquals(BackendServer.BUCKET, SharedPreferencesUtils.getParam(context, "bucketName", ""));
        assertEquals(server.url(), SharedPreferencesUtils.getParam(context, "ossEndpoint", ""));
        Map<String, Object> log = server.store().all("promotionLogs").get(logs);
        assertEquals("mechong", log.get("code"));
        assertEquals("a1b2c3d4", log.get("uniqueCode"));
        assertEquals("a1b2c3d4", SharedPreferencesUtils.getParam(context, "ANDROID_ID", ""));
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().length() > 0);

        // Requests already logged are skipped below, so only the second launch's calls are
        // searched.
        long requests = server.requests().size();
        launch();
        TestSupport.waitFor(() -> server.requests().stream().skip(requests).anyMatch(r -> r.path().equals("version/newest")));
        // The second launch still checks the version, but adds no further promotion log.
        assertEquals(logs + 1, server.store().all("promotionLogs").size());
    }

    /** A server that answers every request with a failure: the saved OSS settings stay; closing stops locating. */
    @Test
    public void aFailedStartUpAnswerKeepsTheOssSettingsAndClosingStopsLocating() throws Exception {
        agreeAndLogIn(false);
        SharedPreferencesUtils.setParam(context, "bucketName", "kept");
        List<String> answered = new CopyOnWriteArrayList<>();
        // Port 0 lets the system choose a free port, read back through getAddress().
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            // Every path gets the same body with success false, including the OSS info and version
            // calls.
            byte[] body = "{\"success\":false,\"code\":\"1\",\"message\":\"服务繁忙\",\"data\":null}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
            // Recorded after the reply is written and closed, so a path in the list means its
            // answer has already been sent.
            answered.add(exchange.getRequestURI().getPath());
        });
        failing.start();
        // Points the app's API requests at this server; the finally block sets it back to the
        // normal server for later tests.
        System.setProperty("mechong.api", "http://127.0.0.1:" + failing.getAddress().getPort());
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
            TestSupport.waitFor(() -> answered.stream().anyMatch(path -> path.endsWith("getAliOssInfo")));
            // Gives the failed answer time to reach the client, then runs the callback it posted,
            // before the saved "kept" bucket is checked.
            Thread.sleep(300);
            ShadowLooper.idleMainLooper();
            assertEquals("kept", SharedPreferencesUtils.getParam(context, "bucketName", ""));
            // Full teardown to onDestroy; the location client is polled because it may stop after
            // destroy returns.
            controller.pause().stop().destroy();
            TestSupport.waitFor(() -> !controller.get().mLocationClient.isStarted());
        } finally {
            System.setProperty("mechong.api", server.url());
            failing.stop(0);
        }
    }

    @Test
    public void withTokenTheDrawerShowsTheUserAndItsRowsOpenScreens() {
        agreeAndLogIn(true);
        MainActivity activity = launch();
        // The drawer is found as the parent of its settings row.
        View drawer = (View) activity.findViewById(R.id.tv_set).getParent();
        TextView name = drawer.findViewById(R.id.tv_user_name);
        // The user info request fills the name, and the OSS request saves accessKeyId; both must
        // have answered before continuing.
        TestSupport.waitFor(() -> "豆豆妈".equals(name.getText().toString())
                && !SharedPreferencesUtils.getParam(context, "accessKeyId", "").toString().isEmpty());
        assertFalse(SharedPreferencesUtils.getParam(context, "UserInfo", "").toString().isEmpty());
        // With a token, the 我的 tab shows MyFragment instead of opening the login screen.
        clickable(activity.getNavigationBar(), "我的").performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof com.dalbevex.my.fragment.MyFragment && !f.isHidden()));

        drawer.findViewById(R.id.tv_set).performClick();
        assertEquals("com.dalbevex.home.activtiy.SetActivity", startedClass(activity));
        activity.exit();
        View decor = activity.getWindow().getDecorView();
        // Measures and lays out the window at 1080x1920 so the drawer's RecyclerView creates row
        // views for find to search.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        String[][] rows = {{"兑换中心", "DuihuanzhongxinActivity"}, {"个性装扮", "GexingzhuangbanActivity"},
                {"积分任务", "JifenrenwuActivity"}, {"娱乐玩法", "EntertainmentActivity"}, {"黑名单", "BlacklistActivity"}};
        for (String[] row : rows) {
            // Each row click queues one start, which startedClass then removes, so the rows are
            // checked one by one.
            clickable(drawer.findViewById(R.id.rv_list_1), row[0]).performClick();
            assertEquals("com.dalbevex.home.activtiy." + row[1], startedClass(activity));
        }
        // Logging out empties both token and headImg.
        drawer.findViewById(R.id.tv_loginout).performClick();
        assertEquals("", SharedPreferencesUtils.getParam(context, "token", ""));
        assertEquals("", SharedPreferencesUtils.getParam(context, "headImg", ""));
    }

    @Test
    public void weChatAnswerScreensAreDeclaredExported() throws Exception {
        PackageManager pm = context.getPackageManager();
        for (Class<?> screen : new Class<?>[]{WXEntryActivity.class, WXPayEntryActivity.class}) {
            // Another app can only start an activity of this one if it is exported, which these
            // answer screens need.
            ActivityInfo info = pm.getActivityInfo(new android.content.ComponentName(context, screen), 0);
            assertTrue(info.exported);
        }
    }
}
