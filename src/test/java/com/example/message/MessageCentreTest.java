/*
 * Robolectric tests of the message centre against the in-process backend. Each test seeds Store
 * rows in which user 2 likes, comments on or sends notices to the logged-in user. It then opens
 * MessageActivity, or FindMessageActivity from the Discover tab, and checks what the lists load.
 * menu() clicks a drawer row and builds the activity that the click started. rows() and pages()
 * wait for an adapter to fill, and replyFrom() checks the request a reply sends. logIn runs before
 * every test because the screens send the token it stores.
 */
package com.example.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.dalbevex.common.utils.SharedPreferencesUtils;
import com.dalbevex.testing.TestSupport;
import com.example.message.activity.FindMessageActivity;
import com.example.message.activity.GroupActivity;
import com.example.message.activity.MessageActivity;
import com.example.message.entity.find.FindMessageEntity;
import com.example.message.entity.find.FindMessagePinglunEntity;
import com.example.message.entity.systemMessage.SyatemMessageEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.BackendServer;
import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

    private Store store;
    /**
     * Whatever id Store gave the user. Comparisons go through Store.same, not equals or ==.
     */
    private Object me;

    /** A new user is logged in; user 2 (橘猫大王) likes and comments on their content. */
    @Before
    public void logIn() {
        // server() also points ARouter and FileProvider at this test's Application, so it has to
        // run before any activity is built.
        BackendServer server = TestSupport.server();
        store = server.store();
        Map<String, Object> user = store.insert("users", record("nickName", "消息中心", "registered", true));
        me = user.get("id");
        // Stored under "token" in shared preferences, so the app's requests are made as this user.
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "token", store.issueToken(user));
    }

    /**
     * Inserts one item owned by me into the contents table and has user 2 like it under likeKind.
     * When comments is not null, it also adds one comment by user 2 that points at the item
     * through field. It returns the item id so that callers can add more comments to the same
     * item.
     */
    private Object othersReactTo(String contents, String likeKind, String comments, String field, String text) {
        Object id = store.insert(contents, record("userId", me, "cover", "/mechong-oss/seed/c.png")).get("id");
        store.set(2, likeKind, id, true);
        if (comments != null) {
            store.insert(comments, record(field, id, "userId", 2, "comment", text, "createTime", Store.now()));
        }
        return id;
    }

    @Test
    public void drawerOpensLikesMentionsNoticesAndGroups() {
        // One video that user 2 liked and commented on feeds both the likes screen (drawer row 0)
        // and the comments screen (row 2).
        othersReactTo("videos", "videoLike", "videoComments", "videoId", "好可爱");
        MessageActivity hub = Robolectric.buildActivity(MessageActivity.class).setup().get();
        hub.findViewById(R.id.img_menu).performClick();
        // The drawer counts as open when the grandparent of rv_list_1 is visible.
        assertEquals(View.VISIBLE, ((View) hub.findViewById(R.id.rv_list_1).getParent().getParent()).getVisibility());

        List<FindMessageEntity> likes = rows(menu(hub, 0), 1);
        assertEquals("橘猫大王", likes.get(0).getFrom().getNickName());
        assertEquals(0, likes.get(0).getType());

        Activity at = menu(hub, 2);
        List<FindMessagePinglunEntity> comments = rows(at, 1);
        assertEquals("好可爱", comments.get(0).getMessage());
        assertEquals("评论了我的视频", text(at, R.id.type));
        replyFrom(at, "谢谢喜欢");

        // The first notice is not one this test inserts, so it comes from the backend's own data.
        // rows waits for at least 2.
        List<SyatemMessageEntity> notices = rows(menu(hub, 3), 2);
        assertEquals("社区公约更新", notices.get(0).getMessage());

        Activity groups = menu(hub, 1);
        // Checked at once, without waitFor: the new user's group list must be empty.
        assertTrue(groups instanceof GroupActivity);
        assertEquals(0, adapter(groups).getData().size());
    }

    @Test
    public void discoverMessagesShowLikesOnPosts() {
        othersReactTo("finders", "finderLike", null, null, null);
        // Requests made so far, so the wait below only looks at requests sent after the Discover
        // screen opens.
        int before = TestSupport.server().requests().size();
        FindMessageActivity page = fromDiscoverTab();
        assertEquals("发现消息", text(page, R.id.tv_title));
        List<FindMessageEntity> likes = rows(page, 1);
        assertEquals(5, likes.get(0).getType());

        ((ViewPager) page.findViewById(R.id.vp_content)).setCurrentItem(1);
        // no screen comments on Discover posts: the comments tab asks for Discover rows and shows none
        // (other screens still open may send requests after it)
        TestSupport.waitFor(() -> pinglun(page) != null
                && TestSupport.server().requests().stream().skip(before).anyMatch(r -> r.path().endsWith("message/myAtMessage"))
                && com.zhy.http.okhttp.OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        // The wait above ends once no call is running. This idle then delivers what those calls
        // posted, so the count below is final.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(0, pinglun(page).getData().size());
    }

    /** 11 comments and 11 own notices (plus the seed's notices for all): 10, load-more the rest, refresh 10. */
    @Test
    public void mentionsAndNoticesPageWithLoadMoreAndRefresh() throws ReflectiveOperationException {
        // Traced: comments 第1条 to 第11条 give 11 rows. Notices 通知1 to 通知11 give 11 own rows, plus
        // the backend's shared ones, and notices counts all of them.
        Object video = othersReactTo("videos", "videoLike", "videoComments", "videoId", "第1条");
        for (int i = 2; i <= 11; i++) {
            store.insert("videoComments", record("videoId", video, "userId", 2, "comment", "第" + i + "条", "createTime", Store.now()));
            // For i from 2 to 11 the times run from 09:00:12 to 09:00:21, and 通知1 below is at
            // 09:00:00.
            store.insert("sysMessages", record("userId", me, "message", "通知" + i, "time", "2022-01-01 09:00:" + (10 + i)));
        }
        store.insert("sysMessages", record("userId", me, "message", "通知1", "time", "2022-01-01 09:00:00"));
        // Counts notices with no userId and notices for me, which are the rows the notices screen
        // can show.
        int notices = store.filter("sysMessages", x -> x.get("userId") == null || Store.same(x.get("userId"), me)).size();
        MessageActivity hub = Robolectric.buildActivity(MessageActivity.class).setup().get();
        pages(menu(hub, 2), 11);
        pages(menu(hub, 3), notices);
    }

    /**
     * Expects a first page of 10 with more to come, then one load-more that reaches total and ends
     * the list. A pull-down must then reload only the first 10 and set the status back to
     * Complete. This holds only for total from 11 to 20, because a single load-more must bring in
     * the rest.
     */
    private static void pages(Activity screen, int total) throws ReflectiveOperationException {
        BaseQuickAdapter<?, ?> a = adapter(screen);
        TestSupport.waitFor(() -> a.getData().size() == 10);
        assertEquals(LoadMoreStatus.Complete, a.getLoadMoreModule().getLoadMoreStatus());
        a.getLoadMoreModule().loadMoreToLoading();
        TestSupport.waitFor(() -> a.getData().size() == total);
        assertEquals(LoadMoreStatus.End, a.getLoadMoreModule().getLoadMoreStatus());
        TestSupport.pullDown(screen.findViewById(R.id.swipeLayout));
        TestSupport.waitFor(() -> a.getData().size() == 10);
        assertEquals(LoadMoreStatus.Complete, a.getLoadMoreModule().getLoadMoreStatus());
    }

    /** 11 likes, comments, notices and Discover likes: failed loads end the indicators and skip no page. */
    @Test
    public void failedLoadsEndTheIndicatorsAndKeepThePage() {
        // 11 of each fill a first page of 10 and leave one row for page 2.
        for (int i = 1; i <= 11; i++) {
            othersReactTo("videos", "videoLike", "videoComments", "videoId", "第" + i + "条");
            othersReactTo("finders", "finderLike", null, null, null);
            store.insert("sysMessages", record("userId", me, "message", "通知" + i, "time", "2022-01-01 09:00:" + (10 + i)));
        }
        int notices = store.filter("sysMessages", x -> x.get("userId") == null || Store.same(x.get("userId"), me)).size();
        MessageActivity hub = Robolectric.buildActivity(MessageActivity.class).setup().get();
        TestSupport.failThenRetry(menu(hub, 0).findViewById(android.R.id.content), 11);
        TestSupport.failThenRetry(menu(hub, 2).findViewById(android.R.id.content), 11);
        // Notices include the backend's own, so after one load-more the list holds at most 20, two
        // pages of 10.
        TestSupport.failThenRetry(menu(hub, 3).findViewById(android.R.id.content), Math.min(20, notices));
        FindMessageActivity discover = Robolectric.buildActivity(FindMessageActivity.class).setup().get();
        // The Discover likes list sits in the ViewPager's first page, so that page's view is the
        // root.
        TestSupport.failThenRetry(((ViewPager) discover.findViewById(R.id.vp_content)).getChildAt(0), 11);
    }

    /** Replies from the first row's popup: the text and the ids video/replyComment takes go out. */
    private void replyFrom(Activity at, String text) {
        // rows() has already laid out this list, so findViewHolderForAdapterPosition(0) finds a
        // holder to click.
        RecyclerView list = at.findViewById(R.id.rv_list);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.reply).performClick();
        // Runs the work the click posted before the popup is looked up.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((android.widget.EditText) popup.findViewById(R.id.edt_reply)).setText(text);
        popup.findViewById(R.id.reply).performClick();
        // The newest request must be the reply. If another open screen sent a request after it,
        // this wait would time out.
        TestSupport.waitFor(() -> last().path().endsWith("video/replyComment"));
        com.google.gson.JsonObject body = last().body();
        assertEquals(text, body.get("comment").getAsString());
        assertTrue(body.get("id").getAsString().length() > 0 && body.get("parentCommentId").getAsString().length() > 0);
    }

    /**
     * The newest request the backend received. It throws if there are none.
     */
    private static stubserver.Request last() {
        List<stubserver.Request> all = TestSupport.server().requests();
        return all.get(all.size() - 1);
    }

    /** The Discover tab's message icon, as MainActivity shows the tab. */
    private static FindMessageActivity fromDiscoverTab() {
        // Stored before MainActivity is built so that its start-up reads it.
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "isShowXieyi", "true");
        com.dalbevex.mechong.MainActivity main = Robolectric.buildActivity(com.dalbevex.mechong.MainActivity.class).setup().get();
        androidx.fragment.app.Fragment discover = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.dalbevex.find.fragment.FindFragment).findFirst().get();
        // The fragment's view exists only because setup() has already attached the tab fragments.
        discover.getView().findViewById(R.id.img_message).performClick();
        android.content.Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FindMessageActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the intent that MainActivity started, so the page gets whatever extras it was
        // given.
        return Robolectric.buildActivity(FindMessageActivity.class, intent).setup().get();
    }

    /**
     * Returns the adapter of the list on the ViewPager's second page. It gives null until that
     * page's view exists, which the test's wait polls for.
     */
    private static BaseQuickAdapter<?, ?> pinglun(FindMessageActivity page) {
        ViewPager pager = page.findViewById(R.id.vp_content);
        View v = pager.getChildCount() < 2 ? null : pager.getChildAt(1).findViewById(R.id.rv_list);
        return v == null ? null : (BaseQuickAdapter<?, ?>) ((RecyclerView) v).getAdapter();
    }

    /** Clicks drawer row i and opens the screen it starts. */
    private static Activity menu(MessageActivity hub, int i) {
        // Drawer rows as these tests use them: 0 likes, 1 groups, 2 comments, 3 notices.
        RecyclerView menu = hub.findViewById(R.id.rv_list_1);
        // The drawer list is laid out by hand so that its view holders exist. Without this,
        // findViewHolderForAdapterPosition returns null.
        layout(menu);
        menu.findViewHolderForAdapterPosition(i).itemView.performClick();
        // The intent the click started. If the row started nothing, next is null and the line
        // below throws.
        Intent next = shadowOf(hub).getNextStartedActivity();
        try {
            Class<? extends Activity> c = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(c, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> rows(Activity screen, int n) {
        TestSupport.waitFor(() -> adapter(screen).getData().size() >= n);
        layout(screen.findViewById(R.id.rv_list));
        return (List<T>) adapter(screen).getData();
    }

    private static BaseQuickAdapter<?, ?> adapter(Activity screen) {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) screen.findViewById(R.id.rv_list)).getAdapter();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void layout(View v) {
        // Measures and lays out in a fixed, exact 1080 × 1920 box, so the list binds the rows that
        // fit in it.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    /**
     * Reads keys and values in turns and keeps their order. An odd count throws
     * ArrayIndexOutOfBoundsException, and a key that is not a String throws ClassCastException.
     */
    private static Map<String, Object> record(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}
