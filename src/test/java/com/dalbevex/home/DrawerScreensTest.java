/*
 * Opens each drawer screen by class name against the BackendServer, as a fresh user holding 120
 * points. Tests tap rows and confirm dialogs, then check points both in the user's Store row and
 * in what the screen and SharedPreferencesUtils show. open starts an activity from a class-named
 * Intent, tapRow lays a list out until the wanted row exists and clicks it, confirm waits for a
 * dialog by title and presses its positive button, and count reads a list's size even before it
 * has an adapter. Other tests cover web pages, the blacklist and its paging, settings and logout,
 * and recreating a fragment host.
 */
package com.dalbevex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.dalbevex.common.utils.SharedPreferencesUtils;
import com.dalbevex.common.view.web.Html5Webview;
import com.dalbevex.home.activtiy.AboutUsActivity;
import com.dalbevex.home.activtiy.BlacklistActivity;
import com.dalbevex.home.activtiy.CertificationActivity;
import com.dalbevex.home.activtiy.DuihuanzhongxinActivity;
import com.dalbevex.home.activtiy.EntertainmentActivity;
import com.dalbevex.home.activtiy.GexingzhuangbanActivity;
import com.dalbevex.home.activtiy.InviteActivity;
import com.dalbevex.home.activtiy.JifenrenwuActivity;
import com.dalbevex.home.activtiy.LingyangfabuActivity;
import com.dalbevex.home.activtiy.SetActivity;
import com.dalbevex.home.fragment.DuihuanzhongxinFragment;
import com.dalbevex.testing.TestSupport;
import com.yarolegovich.slidingrootnav.SlidingRootNav;
import com.yarolegovich.slidingrootnav.SlidingRootNavBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.BackendServer;
import stubserver.Store;

/**
 * The drawer's screens (exchange centre, decorations, points tasks, blacklist) and settings, each
 * started as MainActivity's drawer row starts it: an Intent naming the class.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerScreensTest {
    /**
     * Set again for each test by setUp.
     */
    private BackendServer server;
    private Store store;
    private Context ctx;
    private Map<String, Object> user;

    @Before
    public void setUp() {
        server = TestSupport.server();
        store = server.store();
        ctx = RuntimeEnvironment.getApplication();
        user = new LinkedHashMap<>();
        user.put("nickName", "测试用户");
        // 120 points to start: the sums below are 120 - 50 = 70, 120 - 100 = 20 and 120 + 5 = 125.
        user.put("integral", 120L);
        // The test keeps this map and later reads points from it, relying on the Store updating
        // the row it was given.
        store.insert("users", user);
        SharedPreferencesUtils.setParam(ctx, "token", store.issueToken(user));
    }

    private <T extends Activity> T open(Class<T> cls) {
        // The class is named by package and class name strings, not by a Class object.
        Intent intent = new Intent().setClassName("com.dalbevex.mechong", cls.getName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Rows appear only after the data loads, so each round of the wait measures and lays out again
     * until the holder for position exists, then clicks its item view.
     */
    private static void tapRow(RecyclerView rv, int position) {
        TestSupport.waitFor(() -> {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 1920);
            return rv.findViewHolderForAdapterPosition(position) != null;
        });
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Presses the positive button of the dialog with this title once it shows. */
    private static void confirm(String title) {
        // Matching the title as well keeps a dialog left from an earlier step from being pressed.
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static int count(RecyclerView rv) {
        // The adapter is set only when data arrives; until then the count is 0 instead of a
        // NullPointerException.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    @Test
    public void exchangeCentreRedeemsAFrameAndTheBalanceDrops() {
        DuihuanzhongxinActivity a = open(DuihuanzhongxinActivity.class);
        RecyclerView rv = a.findViewById(R.id.rv_list);
        // Three items are offered in the exchange centre.
        TestSupport.waitFor(() -> count(rv) == 3);

        tapRow(rv, 0); // 春节红框, 50 积分
        confirm("兑换装扮");
        TextView integral = a.findViewById(R.id.tv_integral);
        // 120 - 50 = 70 shows on screen, in the Store row and in the "integral" preference.
        TestSupport.waitFor(() -> "70".equals(integral.getText().toString()));
        assertEquals(70L, Store.id(user.get("integral")));
        assertEquals("70", SharedPreferencesUtils.getParam(ctx, "integral", ""));
        assertEquals("购买成功", TestSupport.toastText());
    }

    @Test
    public void redeemingWithTooFewPointsShowsTheServersMessageAndSpendsNothing() {
        // Set before opening, so both screen and server see 10 points, fewer than the 50 the first
        // item costs.
        user.put("integral", 10L);
        DuihuanzhongxinActivity a = open(DuihuanzhongxinActivity.class);
        RecyclerView rv = a.findViewById(R.id.rv_list);
        TestSupport.waitFor(() -> count(rv) == 3);

        tapRow(rv, 0);
        confirm("兑换装扮");
        // The toast shows the server's message, which starts with 积分不足.
        TestSupport.waitFor(() -> String.valueOf(TestSupport.toastText()).startsWith("积分不足"));
        assertEquals(10L, Store.id(user.get("integral")));
        // No points spent and no ownsDecoration relation made.
        assertTrue(store.targets(user.get("id"), "ownsDecoration").isEmpty());
    }

    @Test
    public void personalDecorationAppliesAnOwnedFrameAndBuysAndAppliesAnother() {
        // The user already owns decoration 1, so the owned list shows one frame.
        store.set(user.get("id"), "ownsDecoration", 1, true);
        GexingzhuangbanActivity a = open(GexingzhuangbanActivity.class);
        ViewPager pager = a.findViewById(R.id.vp_content);
        // Three pages; the third is titled 萌宠.
        TestSupport.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        assertEquals("萌宠", pager.getAdapter().getPageTitle(2));

        // 拥有: preview the owned frame and apply it
        RecyclerView owned = pager.getChildAt(0).findViewById(R.id.rv_list);
        TestSupport.waitFor(() -> count(owned) == 1);
        tapRow(owned, 0);
        Button save = a.findViewById(R.id.btn_save);
        // Saving applies the previewed owned frame: the user's headDecorate becomes its path.
        save.performClick();
        TestSupport.waitFor(() -> "设置成功".equals(TestSupport.toastText()));
        assertEquals("/mechong-oss/seed/frame_spring.gif", user.get("headDecorate"));

        // 萌宠: buy 猫耳朵 (100 积分) and apply it from the dialog
        pager.setCurrentItem(2);
        // On page 2 the save button's text changes to 立即购买, buying instead of applying.
        TestSupport.waitFor(() -> "立即购买".equals(save.getText().toString()));
        // Page fragments are looked up by the pager tag android:switcher:<pager id>:<position>;
        // position 2 is the third page.
        String tag = "android:switcher:" + R.id.vp_content + ":2";
        TestSupport.waitFor(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null
                && a.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        RecyclerView cats = a.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.rv_list);
        TestSupport.waitFor(() -> count(cats) == 2);
        tapRow(cats, 0);
        save.performClick();
        // The dialog titled 购买成功 offers to apply the new frame, and its positive button does so.
        confirm("购买成功");
        TestSupport.waitFor(() -> "/mechong-oss/seed/frame_cat.gif".equals(user.get("headDecorate")));
        // 120 - 100 = 20 points left; the earlier frame cost nothing, being already owned.
        assertEquals(20L, Store.id(user.get("integral")));
        // The preference is written after the server answers, so it too is waited for.
        TestSupport.waitFor(() -> String.valueOf(SharedPreferencesUtils.getParam(ctx, "headDecorate", "")).endsWith("frame_cat.gif"));
    }

    @Test
    public void dailySignInMarksTheTappedTaskDoneAndAddsPoints() {
        JifenrenwuActivity a = open(JifenrenwuActivity.class);
        RecyclerView newcomer = a.findViewById(R.id.rv_list_1);
        RecyclerView daily = a.findViewById(R.id.rv_list_2);
        RecyclerView extra = a.findViewById(R.id.rv_list_3);
        // Counts 2, 2 and 1 mean all three task lists have loaded before any row is used.
        TestSupport.waitFor(() -> count(newcomer) == 2 && count(daily) == 2 && count(extra) == 1);

        tapRow(daily, 0); // lays the rows out
        View signIn = daily.findViewHolderForAdapterPosition(0).itemView;
        View share = daily.findViewHolderForAdapterPosition(1).itemView;
        // Before sign-in the task shows its go-do button.
        assertEquals(View.VISIBLE, signIn.findViewById(R.id.tv_qu_wancheng).getVisibility());
        signIn.findViewById(R.id.tv_qu_wancheng).performClick();
        // Each round lays the list out again so the rebound row is read, until its done image
        // shows.
        TestSupport.waitFor(() -> {
            tapRow(daily, 0);
            View row = daily.findViewHolderForAdapterPosition(0).itemView;
            return row.findViewById(R.id.img_wancheng).getVisibility() == View.VISIBLE;
        });
        View row0 = daily.findViewHolderForAdapterPosition(0).itemView;
        View row1 = daily.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.GONE, row0.findViewById(R.id.tv_qu_wancheng).getVisibility());
        // Only the tapped task is marked: row 1's done image stays hidden.
        assertEquals(View.GONE, row1.findViewById(R.id.img_wancheng).getVisibility());
        // Sign-in adds 5 points: 120 + 5 = 125.
        assertEquals(125L, Store.id(user.get("integral")));
    }

    @Test
    public void entertainmentOpensTheGamePageInItsWebView() {
        EntertainmentActivity a = open(EntertainmentActivity.class);
        Html5Webview web = a.findViewById(com.dalbevex.common.R.id.wb_content);
        // The web view loads the game page during setup, so no wait is needed.
        assertEquals("http://html5.app.companion.example/game/cece/index.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void blacklistShowsTheBlockedUsers() {
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("userId", user.get("id"));
        // User 2 is blocked; the row later shows that user's nickname from the server.
        b.put("blackUserId", 2);
        store.insert("blacklist", b);
        BlacklistActivity a = open(BlacklistActivity.class);
        RecyclerView rv = a.findViewById(R.id.rv_list);
        TestSupport.waitFor(() -> ((com.dalbevex.home.adapter.BlacklistAdapter) rv.getAdapter()).getData().size() == 1);
        // tapRow serves here only to lay out the row; its click is not checked.
        tapRow(rv, 0);
        TextView name = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_nick_name);
        assertEquals("橘猫大王", name.getText().toString());
    }

    @Test
    public void aFailedBlacklistPageEndsLoadingAndIsAskedForAgain() {
        // Eleven entries: the first page holds 10, the eleventh comes with page 2.
        for (int i = 0; i < 11; i++) {
            Map<String, Object> b = new LinkedHashMap<>();
            b.put("userId", user.get("id"));
            b.put("blackUserId", 2);
            store.insert("blacklist", b);
        }
        BlacklistActivity a = open(BlacklistActivity.class);
        com.dalbevex.home.adapter.BlacklistAdapter adapter = (com.dalbevex.home.adapter.BlacklistAdapter) ((RecyclerView) a.findViewById(R.id.rv_list)).getAdapter();
        TestSupport.waitFor(() -> adapter.getData().size() == 10);
        // Offline, the page request fails and the module moves to Fail.
        TestSupport.offline(() -> {
            adapter.getLoadMoreModule().loadMoreToLoading();
            TestSupport.waitFor(() -> adapter.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.Fail);
        });
        // Back online, the same load-more call fetches page 2 and the list reaches 11.
        adapter.getLoadMoreModule().loadMoreToLoading();
        TestSupport.waitFor(() -> adapter.getData().size() == 11);
    }

    @Test
    public void settingsOpenTheTermsPageAndAboutUsAndLogOut() throws Exception {
        SetActivity a = open(SetActivity.class);

        a.findViewById(R.id.ll_yonghuxieyi).performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The user terms row passes the page address in the url extra.
        assertEquals("http://html5.petshare.example/v103/#/user_terms", web.getStringExtra("url"));
        a.findViewById(R.id.ll_yinsi).performClick();
        // The privacy row opens the same address as the terms row.
        assertEquals("http://html5.petshare.example/v103/#/user_terms", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("url"));

        a.findViewById(R.id.ll_about_us).performClick();
        Intent about = shadowOf(a).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
        // The About us screen is built from the very Intent that was started, so it sees the real
        // extras.
        AboutUsActivity us = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
        assertEquals("萌宠", ((TextView) us.findViewById(R.id.tv_app_name)).getText().toString());
        assertEquals("版本 1.0.3", ((TextView) us.findViewById(R.id.tv_version)).getText().toString());

        // Logging out empties the stored token and closes settings.
        a.findViewById(R.id.btn_login_out).performClick();
        assertEquals("", SharedPreferencesUtils.getParam(ctx, "token", ""));
        assertTrue(a.isFinishing());
    }

    @Test
    public void uncalledScreensOpenByClassNameAndTheFragmentBackOpensTheMenu() {
        // Each of these screens is opened by class, and its back button finishes it.
        InviteActivity invite = open(InviteActivity.class);
        invite.findViewById(R.id.img_back).performClick();
        assertTrue(invite.isFinishing());
        CertificationActivity cert = open(CertificationActivity.class);
        cert.findViewById(R.id.img_back).performClick();
        assertTrue(cert.isFinishing());
        // LingyangfabuActivity stays open, so it can host the fragment below.
        assertFalse(open(LingyangfabuActivity.class).isFinishing());

        LingyangfabuActivity host = open(LingyangfabuActivity.class);
        // A real SlidingRootNav is injected around the host so the fragment's back button has a
        // menu to open.
        SlidingRootNav nav = new SlidingRootNavBuilder(host).withMenuLayout(R.layout.fragment_gexingzhuangban).inject();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new DuihuanzhongxinFragment(nav)).commitNow();
        // In the fragment, back opens the drawer menu instead of finishing the activity.
        host.findViewById(R.id.img_back).performClick();
        assertTrue(nav.isMenuOpened());

        // a recreated host makes the fragment anew from its class
        ActivityController<LingyangfabuActivity> again = Robolectric.buildActivity(LingyangfabuActivity.class).setup();
        again.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new DuihuanzhongxinFragment(nav)).commitNow();
        // After recreate the fragment manager rebuilds DuihuanzhongxinFragment from its class,
        // which needs a no-argument constructor.
        again.recreate();
        assertTrue(again.get().getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DuihuanzhongxinFragment));
    }
}
