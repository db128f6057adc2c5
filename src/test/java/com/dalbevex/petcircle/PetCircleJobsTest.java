/*
 * Drives the pet-circle tab, its hot feed, topic grid, topic detail, topic creation and search
 * screens under Robolectric against a BackendServer whose store each test seeds and then inspects.
 * setUp signs in as store user 1 by saving an issued token, so every screen built afterwards sends
 * authenticated requests. Helpers host a fragment in a bare FragmentActivity, lay out a
 * RecyclerView so its rows exist as children, answer a media-picker request with a generated PNG
 * and point OSS uploads at the server. Responses arrive asynchronously, so tests poll with
 * TestSupport.waitFor before asserting on adapters, started intents and store rows.
 */
package com.dalbevex.petcircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.dalbevex.common.utils.SharedPreferencesUtils;
import com.dalbevex.petcircle.activity.AddHuatiActivity;
import com.dalbevex.petcircle.activity.HuatiInfoActivity;
import com.dalbevex.petcircle.activity.SearchForActivity;
import com.dalbevex.common.WebActivity;
import com.dalbevex.login.activity.LoginRegisterActivity;
import com.dalbevex.petcircle.entity.HotEntity;
import com.dalbevex.petcircle.entity.TashuoEntity;
import com.dalbevex.petcircle.entity.huatiinfo.HuatiInfoListEntity;
import com.dalbevex.petcircle.fragment.PetCircleFragment;
import com.umeng.socialize.ShareAction;
import com.yarolegovich.slidingrootnav.SlidingRootNav;
import com.yarolegovich.slidingrootnav.SlidingRootNavBuilder;
import com.dalbevex.testing.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.BackendServer;

/**
 * The 宠圈 tab and its topic screens against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PetCircleJobsTest {
    /**
     * Comes from TestSupport.server(); rows inserted by other tests may still be in its store,
     * which is why the grid test looks topics up by title instead of by position.
     */
    private BackendServer server;
    /**
     * Id of store user 1; inserted contents are owned by it and like and follow rows are checked
     * against it.
     */
    private long userId;

    @Before
    public void setUp() {
        server = TestSupport.server();
        java.util.Map<String, Object> user = server.store().find("users", 1);
        userId = stubserver.Store.id(user.get("id"));
        // The token must be saved before any screen is built; the avatar test later clears it to
        // reach the logged-out branch.
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "token", server.store().issueToken(user));
    }

    /**
     * commitNow runs the transaction at once, so the fragment's view exists when this returns and
     * callers can look up its children immediately.
     */
    static FragmentActivity host(androidx.fragment.app.Fragment f) {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return a;
    }

    /**
     * An unlaid-out RecyclerView has no child views, so getChildAt would return null. Measuring
     * exactly 480 by 2000 and laying it out binds as many rows as fit; child index then equals
     * data index only while the list is unscrolled and the wanted row fits in those 2000 pixels.
     */
    public static RecyclerView list(View root, int id) {
        RecyclerView rv = root.findViewById(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);
        return rv;
    }

    /** Answers the screen's media-picker request (ACTION_GET_CONTENT) with a small file. */
    public static File pick(Activity a, String name) throws IOException {
        // Must follow the click that opened the picker, since it takes the next result request and
        // asserts it is ACTION_GET_CONTENT.
        ShadowActivity shadow = shadowOf(a);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        File file = new File(a.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8 by 8 bitmap written as PNG is enough to give the upload a real image file.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Replies with RESULT_OK and a file Uri, as a picker would, to the request the screen is
        // waiting on.
        shadow.receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return file;
    }

    /** The OSS bucket and endpoint MainActivity saves at start (safe/getAliOssInfo). */
    public static void ossSettings(BackendServer server) {
        // Both keys must be set before the upload screen is built, so the saved endpoint is
        // server.url() and uploads land in the server's object store.
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "bucketName", BackendServer.BUCKET);
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "ossEndpoint", server.url());
    }

    static Intent nextRouted() {
        // Reads the intent queue on the application's shadow rather than an activity's; each call
        // removes one intent, so call it once per expected start.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Theme 2, type 0 and an empty cover list make a plain article row owned by the signed-in
     * user; the returned map carries the id the store assigned.
     */
    private Map<String, Object> content(String title) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("userId", userId);
        c.put("themeId", 2);
        c.put("type", 0);
        c.put("title", title);
        c.put("detail", "正文");
        c.put("covers", new ArrayList<>());
        c.put("createTime", "2021-05-01 10:00:00");
        return server.store().insert("contents", c);
    }

    /**
     * Casts every adapter item to TashuoEntity, so use it only on the topic grid, whose data are
     * of that type.
     */
    private static List<String> titles(RecyclerView grid) {
        List<String> out = new ArrayList<>();
        for (Object t : ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getData()) {
            out.add(((TashuoEntity) t).getTitle());
        }
        return out;
    }

    @Test
    public void tabSwitchesAndAvatarOpensDrawerOrLogin() {
        // A real container plus a SlidingRootNav is built here because the fragment takes the nav
        // in its constructor and the avatar click needs it to open the drawer.
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout content = new FrameLayout(a);
        content.setId(View.generateViewId());
        a.setContentView(content);
        SlidingRootNav nav = new SlidingRootNavBuilder(a).withMenuLayout(R.layout.menu_left_drawer).inject();
        PetCircleFragment f = new PetCircleFragment(nav);
        a.getSupportFragmentManager().beginTransaction().add(content.getId(), f).commitNow();
        // Child tabs are tagged "0" and "1", and tab "1" exists only after the hot tab is first
        // clicked.
        TestSupport.waitFor(() -> f.getChildFragmentManager().findFragmentByTag("0") != null);
        f.getView().findViewById(R.id.ll_pet_circle_hot).performClick();
        TestSupport.waitFor(() -> f.getChildFragmentManager().findFragmentByTag("1") != null);
        // Switching tabs hides the previous child fragment instead of removing it, so both tags
        // stay findable.
        assertTrue(f.getChildFragmentManager().findFragmentByTag("0").isHidden());
        f.getView().findViewById(R.id.ll_pet_circle_tashuo).performClick();
        TestSupport.waitFor(() -> f.getChildFragmentManager().findFragmentByTag("1").isHidden());

        f.getView().findViewById(R.id.headImg).performClick();
        assertTrue(nav.isMenuOpened());
        // With the token emptied, the same avatar click must route to login instead of opening the
        // drawer.
        SharedPreferencesUtils.setParam(a, "token", "");
        f.getView().findViewById(R.id.headImg).performClick();
        assertEquals(LoginRegisterActivity.class.getName(), nextRouted().getComponent().getClassName());
    }

    @Test
    public void petCircleTabIsRestoredAfterRecreation() {
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
        c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PetCircleFragment(null)).commitNow();
        // After recreate, the fragment manager has to restore PetCircleFragment by itself, since
        // nothing re-adds it.
        c.recreate();
        assertTrue(c.get().getSupportFragmentManager().getFragments().get(0) instanceof PetCircleFragment);
    }

    @Test
    public void itemsWithoutCoversAreArticles() {
        // A default entity has no covers, and both list entity types must then report the article
        // item type.
        assertEquals(HuatiInfoListEntity.article, new HuatiInfoListEntity().getItemType());
        assertEquals(HotEntity.article, new HotEntity().getItemType());
    }

    @Test
    public void failedListRequestsEndTheSpinnersAndKeepThePage() {
        FragmentActivity a = host(new PetCircleFragment(null));
        PetCircleFragment circle = (PetCircleFragment) a.getSupportFragmentManager().getFragments().get(0);
        TestSupport.waitFor(() -> circle.getChildFragmentManager().findFragmentByTag("0") != null);
        com.dalbevex.common.base.BaseFragment tashuo = (com.dalbevex.common.base.BaseFragment) circle.getChildFragmentManager().findFragmentByTag("0");
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) ((RecyclerView) tashuo.getView().findViewById(R.id.rv_list)).getAdapter();
        // The first page must be loaded before going offline, so the failed load-more below is a
        // second-page request.
        TestSupport.waitFor(() -> !adapter.getData().isEmpty());
        SwipeRefreshLayout swipe = tashuo.getView().findViewById(R.id.swipeLayout);
        a.findViewById(R.id.ll_pet_circle_hot).performClick();
        TestSupport.waitFor(() -> circle.getChildFragmentManager().findFragmentByTag("1") != null);
        SwipeRefreshLayout hotSwipe = circle.getChildFragmentManager().findFragmentByTag("1").getView().findViewById(R.id.swipeLayout);
        TestSupport.offline(() -> { // the network is gone
            adapter.getLoadMoreModule().loadMoreToLoading();
            TestSupport.waitFor(() -> adapter.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.Fail);
            // A failed page must not advance the counter; pageIndex stays 1 after the load-more
            // fails.
            assertEquals(1, tashuo.pageIndex);
            // Each refresh that fails must still stop its spinner: the pet-circle list, the hot
            // list and a search screen built while offline.
            TestSupport.pullDown(swipe);
            TestSupport.waitFor(() -> !swipe.isRefreshing());
            TestSupport.pullDown(hotSwipe);
            TestSupport.waitFor(() -> !hotSwipe.isRefreshing());
            SearchForActivity search = Robolectric.buildActivity(SearchForActivity.class, new Intent().putExtra("ssContent", "猫")).setup().get();
            SwipeRefreshLayout searchSwipe = search.findViewById(R.id.swipeLayout);
            TestSupport.pullDown(searchSwipe);
            TestSupport.waitFor(() -> !searchSwipe.isRefreshing());
        });
    }

    @Test
    public void hotFeedPagesLikesSharesAndOpensAPost() throws Exception {
        // Adds twelve rows on top of any seeded contents; all share one createTime, so the test
        // relies on the feed putting the last-inserted row first.
        for (int i = 0; i < 11; i++) {
            content("热门分页" + i);
        }
        Object newest = content("热门第一条").get("id");
        int total = server.store().all("contents").size();
        FragmentActivity a = host(new PetCircleFragment(null));
        a.findViewById(R.id.ll_pet_circle_hot).performClick();
        TestSupport.waitFor(() -> ((PetCircleFragment) a.getSupportFragmentManager().getFragments().get(0))
                .getChildFragmentManager().findFragmentByTag("1") != null);
        View hot = ((PetCircleFragment) a.getSupportFragmentManager().getFragments().get(0))
                .getChildFragmentManager().findFragmentByTag("1").getView();
        BaseQuickAdapter<HotEntity, ?> adapter = (BaseQuickAdapter<HotEntity, ?>) ((RecyclerView) hot.findViewById(R.id.rv_list)).getAdapter();
        // The first page holds 10 rows.
        TestSupport.waitFor(() -> adapter.getData().size() == 10);
        assertEquals("热门第一条", adapter.getData().get(0).getTitle());

        adapter.getLoadMoreModule().loadMoreToLoading();
        // A second page adds up to 10 more: with, say, 3 seeded contents, total is 15 and the list
        // reaches 15, while 25 would cap it at 20.
        TestSupport.waitFor(() -> adapter.getData().size() == Math.min(20, total));
        HashSet<Object> ids = new HashSet<>();
        for (HotEntity e : adapter.getData()) {
            ids.add(e.getId());
        }
        // The id set matches the row count only if the two pages do not overlap.
        assertEquals(adapter.getData().size(), ids.size());
        SwipeRefreshLayout swipe = hot.findViewById(R.id.swipeLayout);
        TestSupport.pullDown(swipe);
        // Pull-to-refresh must drop the second page and reload only the first 10 rows.
        TestSupport.waitFor(() -> adapter.getData().size() == 10 && !swipe.isRefreshing());

        // Row 0 is the newest post, the one whose id the like, share and open checks expect.
        View row = list(hot, R.id.rv_list).getChildAt(0);
        row.findViewById(R.id.img_is_like).performClick();
        TestSupport.waitFor(() -> server.store().has(userId, "contentLike", newest));
        row.findViewById(R.id.img_fx).performClick();
        // Choosing the first item in the share dialog records the ShareAction, whose URL must
        // carry the post id.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(ShareAction.lastShared.getUrl().endsWith("petcircles_share?id=" + newest));
        // Tapping the row opens WebActivity on the article-details URL for the same id.
        row.performClick();
        Intent web = nextRouted();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("articleDetails?id=" + newest));
    }

    @Test
    public void topicsGridListsTopicsAndOpensOne() {
        FragmentActivity a = host(new PetCircleFragment(null));
        View root = a.findViewById(android.R.id.content);
        // Waits until the grid has at least two topics, so the seeded topic below is among the
        // rows.
        TestSupport.waitFor(() -> {
            RecyclerView rv = root.findViewById(R.id.rv_list);
            return rv != null && rv.getAdapter() != null && ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size() >= 2;
        });
        RecyclerView rv = list(root, R.id.rv_list);
        // other tests may have added topics
        int row = titles(rv).indexOf("晒晒我家主子");
        // The row index from the adapter data is also used as the child index, which holds because
        // list laid out every row that fits.
        assertEquals("晒晒我家主子", ((TextView) rv.getChildAt(row).findViewById(R.id.tv_tashuo_type)).getText().toString());
        rv.getChildAt(row).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(HuatiInfoActivity.class.getName(), next.getComponent().getClassName());
        // The topic id is sent as a string extra, "1" for the seeded topic.
        assertEquals("1", next.getStringExtra("id"));
    }

    @Test
    public void topicDetailShowsHeaderContentsAndFollows() {
        HuatiInfoActivity a = Robolectric.buildActivity(HuatiInfoActivity.class,
                new Intent().putExtra("id", "1")).setup().get();
        // Header title and the topic's two contents load through separate requests, hence two
        // waits.
        TestSupport.waitFor(() -> "晒晒我家主子".equals(((TextView) a.findViewById(R.id.tv_huati_info_title)).getText().toString()));
        TestSupport.waitFor(() -> ((BaseQuickAdapter<?, ?>) ((RecyclerView) a.findViewById(R.id.rv_list)).getAdapter()).getData().size() == 2);
        a.findViewById(R.id.img_add_huati).performClick();
        TestSupport.waitFor(() -> "关注成功".equals(TestSupport.toastText()));
        // Following writes a themeFollow row for topic 1 and hides the follow button.
        assertTrue(server.store().has(userId, "themeFollow", 1));
        assertEquals(View.GONE, a.findViewById(R.id.img_add_huati).getVisibility());
    }

    @Test
    public void newTopicUploadsItsCoverAndShowsInTheGrid() throws IOException {
        ossSettings(server);
        AddHuatiActivity a = Robolectric.buildActivity(AddHuatiActivity.class).setup().get();
        // Publishing with no image only shows the toast and keeps the screen open.
        a.findViewById(R.id.tv_fabu).performClick();
        assertEquals("请选择图片", TestSupport.toastText());
        // Upload credentials load asynchronously; picking before accessKeyId is set would start an
        // upload without them.
        TestSupport.waitFor(() -> a.accessKeyId != null);
        a.findViewById(R.id.img_select_video).performClick();
        pick(a, "topic.png");
        // isImageSuccess becomes true only after the cover upload finishes, so publish is not
        // pressed while it is still running.
        TestSupport.waitFor(() -> ReflectionHelpers.<Boolean>getField(a, "isImageSuccess"));
        ((EditText) a.findViewById(R.id.edt_name)).setText("新话题猫砂");
        ((EditText) a.findViewById(R.id.edt_title)).setText("聊聊猫砂");
        a.findViewById(R.id.tv_fabu).performClick();
        TestSupport.waitFor(a::isFinishing);
        Map<String, Object> topic = server.store().findBy("themes", "title", "新话题猫砂");
        // The stored topic's cover must be a key that actually arrived in the server's object
        // store.
        assertTrue(server.store().objectKeys().contains((String) topic.get("cover")));

        // A freshly hosted grid has to list the new topic by its name.
        FragmentActivity grid = host(new PetCircleFragment(null));
        TestSupport.waitFor(() -> {
            RecyclerView rv = grid.findViewById(R.id.rv_list);
            return rv != null && rv.getAdapter() != null && !((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().isEmpty();
        });
        assertTrue(titles(grid.findViewById(R.id.rv_list)).contains("新话题猫砂"));
    }

    @Test
    public void topicIsNotPublishedWhenTheNewCoverUploadFailed() throws IOException {
        ossSettings(server);
        AddHuatiActivity a = Robolectric.buildActivity(AddHuatiActivity.class).setup().get();
        // The first pick must upload successfully before the endpoint is broken.
        TestSupport.waitFor(() -> a.accessKeyId != null);
        a.findViewById(R.id.img_select_video).performClick();
        pick(a, "topicFirst.png");
        TestSupport.waitFor(() -> ReflectionHelpers.<Boolean>getField(a, "isImageSuccess"));
        // Port 1 on localhost has no listener, so the second upload fails and shows the toast
        // awaited below.
        SharedPreferencesUtils.setParam(a, "ossEndpoint", "http://127.0.0.1:1"); // the network is gone
        a.findViewById(R.id.img_select_video).performClick();
        pick(a, "topicSecond.png");
        TestSupport.waitFor(() -> "网络异常".equals(TestSupport.toastText()));
        ((EditText) a.findViewById(R.id.edt_name)).setText("封面没传上的话题");
        a.findViewById(R.id.tv_fabu).performClick();
        // Publishing then gives the same toast as having no image, so the earlier successful cover
        // does not count once a later upload has failed.
        assertEquals("请选择图片", TestSupport.toastText());
    }

    @Test
    public void searchBoxFindsPostsAndTopicsAndOpensThem() {
        // One post and one topic both contain the query, so each result list should hold exactly
        // one row.
        Object post = content("搜索猫爬架").get("id");
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("title", "猫爬架话题");
        t.put("cover", "/mechong-oss/seed/theme1.png");
        Object topic = server.store().insert("themes", t).get("id");
        FragmentActivity a = host(new PetCircleFragment(null));
        EditText query = a.findViewById(R.id.edit_query);
        query.setText("猫爬架");
        query.requestFocus();
        // Focus is set on the view and on the activity shadow so the Enter key is taken as a
        // search on this field.
        shadowOf(a).setCurrentFocus(query);
        query.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Enter starts the search screen with the query as ssContent; that intent is reused to
        // build SearchForActivity.
        Intent search = shadowOf(a).getNextStartedActivity();
        assertEquals("猫爬架", search.getStringExtra("ssContent"));

        SearchForActivity s = Robolectric.buildActivity(SearchForActivity.class, search).setup().get();
        TestSupport.waitFor(() -> ((BaseQuickAdapter<?, ?>) ((RecyclerView) s.findViewById(R.id.rv_list)).getAdapter()).getData().size() == 1
                && ((BaseQuickAdapter<?, ?>) ((RecyclerView) s.findViewById(R.id.ht_list)).getAdapter()).getData().size() == 1);
        View root = s.findViewById(android.R.id.content);
        list(root, R.id.rv_list).getChildAt(0).performClick();
        // Post results open through the application's intent queue, while topic results below open
        // through the search activity's own shadow.
        assertTrue(nextRouted().getStringExtra("url").endsWith("articleDetails?id=" + post));
        list(root, R.id.ht_list).getChildAt(0).performClick();
        Intent next = shadowOf(s).getNextStartedActivity();
        assertEquals(HuatiInfoActivity.class.getName(), next.getComponent().getClassName());
        // The topic id extra is the store id converted to a string.
        assertEquals(String.valueOf(topic), next.getStringExtra("id"));
    }
}
