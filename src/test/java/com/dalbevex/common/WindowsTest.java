/*
 * Robolectric tests for three popup windows opened from app screens: video comments, donations and
 * reporting a post. Each test seeds rows into the BackendServer's Store, drives the real activity
 * or fragment by clicks, and waits on the async answers with waitFor. It then checks the widgets,
 * the requests the server recorded and the Store rows. The helpers work together: record builds
 * seed rows, last finds the newest request to a path, adapter casts a list's adapter, and layout
 * gives a RecyclerView a fixed size so its rows exist. logIn runs before every test, so each one
 * acts as Store user 1 unless it swaps the token.
 */
package com.dalbevex.common;

import static com.dalbevex.testing.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.dalbevex.common.entity.CommentListEntity;
import com.dalbevex.common.entity.homeVideo.HomeEntity;
import com.dalbevex.common.utils.SharedPreferencesUtils;
import com.dalbevex.find.fragment.FindNewFragment;
import com.dalbevex.home.activtiy.SigningPetHouseInfoActivity;
import com.dalbevex.home.activtiy.VideoActivity;
import com.dalbevex.login.activity.LoginRegisterActivity;
import com.dalbevex.testing.TestSupport;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.BackendServer;
import stubserver.Request;
import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class WindowsTest {

    /**
     * Server, Store and application are set again for each test by logIn.
     */
    private BackendServer server;
    private Store store;
    private Application app;

    @Before
    public void logIn() {
        server = TestSupport.server();
        store = server.store();
        app = RuntimeEnvironment.getApplication();
        // Puts a token issued for Store user 1 under the "token" preference, the key the later
        // tests clear or replace to change who is logged in.
        SharedPreferencesUtils.setParam(app, "token", store.issueToken(store.find("users", 1)));
    }

    /** Comment window from the player's comment button: list and paging, post, reply, then a plain comment again. */
    @Test
    public void videoCommentsListPostReplyThenPlainComment() {
        // insert returns the stored row; its generated "id" ties the comments below to this video.
        Object vid = store.insert("videos", record("userId", 2, "title", "评论测试", "cover", "/mechong-oss/seed/c.png")).get("id");
        // Twelve comments, two more than a first page of 10, so a second page must bring the last
        // 2.
        for (int i = 0; i < 12; i++) {
            store.insert("videoComments", record("videoId", vid, "userId", 2, "comment", "旧评论" + i, "createTime", Store.now()));
        }
        // HomeFragment hands its list to VideoActivity through MCApplication
        HomeEntity video = MCApplication.gson.fromJson("{\"id\":\"" + vid + "\",\"user\":{\"nickName\":\"橘猫大王\"}}", HomeEntity.class);
        ((MCApplication) app).setHomeEntities(new ArrayList<>(List.of(video)));
        // "position" 0 picks the only entry of the list just handed to MCApplication.
        VideoActivity player = Robolectric.buildActivity(VideoActivity.class,
                new Intent(app, VideoActivity.class).putExtra("position", 0)).setup().get();
        RecyclerView pages = player.findViewById(com.dalbevex.home.R.id.recyclerview);
        // Without a measure and layout pass the RecyclerView has built no rows, and
        // findViewHolderForAdapterPosition would return null.
        layout(pages);
        pages.findViewHolderForAdapterPosition(0).itemView.findViewById(com.dalbevex.home.R.id.img_comment).performClick();

        // The comment button opens a popup whose content view holds the list, the total and the
        // input row.
        View window = shadowOf(app).getLatestPopupWindow().getContentView();
        RecyclerView list = window.findViewById(R.id.recyclerview);
        BaseQuickAdapter<CommentListEntity, ?> comments = adapter(list);
        TextView total = window.findViewById(R.id.totalCount);
        waitFor(() -> comments.getData().size() == 10);
        assertEquals("12条评论", total.getText().toString());
        // The last insert, 旧评论11, comes first, so the list is newest first.
        assertEquals("旧评论11", comments.getData().get(0).getComment());
        TestSupport.offline(() -> {   // no network: the page fails and can be asked for again
            comments.getLoadMoreModule().loadMoreToLoading();
            waitFor(() -> comments.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.Fail);
        });
        // Back online, the same load-more call asks for page two again, giving 10 + 2 = 12 rows.
        comments.getLoadMoreModule().loadMoreToLoading();
        waitFor(() -> comments.getData().size() == 12);
        assertEquals(LoadMoreStatus.End, comments.getLoadMoreModule().getLoadMoreStatus());   // a short page is the last

        EditText input = window.findViewById(R.id.et_nr);
        TextView send = window.findViewById(R.id.bt_fb);
        input.setText("第一条");
        send.performClick();
        // A posted comment is put at the top of the list, index 0.
        waitFor(() -> "第一条".equals(comments.getData().get(0).getComment()));

        layout(list);
        // After the post the list reads 第一条, 旧评论11, ...; the reply link of position 1 switches the
        // window to reply mode, which the send button's 回复 text shows.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_reply).performClick();
        assertEquals("回复", send.getText().toString());
        input.setText("谢谢");
        send.performClick();
        // The reply is inserted at the top with the 回复橘猫大王: prefix, pushing the replied-to comment
        // from index 1 to index 2.
        waitFor(() -> "回复橘猫大王:谢谢".equals(comments.getData().get(0).getComment()));
        JsonObject reply = last("video/replyComment").body();
        // So the id at index 2 must be the parentCommentId sent; last returns the newest request
        // whose path ends in video/replyComment.
        assertEquals(String.valueOf(comments.getData().get(2).getId()), reply.get("parentCommentId").getAsString());

        // after the reply the window is back to plain comments
        input.setText("第二条");
        send.performClick();
        waitFor(() -> "第二条".equals(comments.getData().get(0).getComment()));
        // last now finds the addComment request for 第二条, not the earlier one for 第一条.
        JsonObject plain = last("video/addComment").body();
        assertEquals("第二条", plain.get("comment").getAsString());
        // Neither the request body nor the stored row has a parent, so reply mode ended after one
        // reply.
        assertFalse(plain.has("parentCommentId"));
        assertNull(store.filter("videoComments", c -> "第二条".equals(c.get("comment"))).get(0).get("parentCommentId"));
    }

    /** Donating from a rescue pet: amount, Alipay and WeChat orders left unpaid, code 7 opens login. */
    @Test
    public void donateWindowOrdersStayUnpaidAndCode7OpensLogin() {
        SigningPetHouseInfoActivity pet = Robolectric.buildActivity(SigningPetHouseInfoActivity.class,
                new Intent(app, SigningPetHouseInfoActivity.class).putExtra("id", "1")).setup().get();
        TextView name = pet.findViewById(com.dalbevex.home.R.id.tv_pet_name);
        // Waiting for the pet's name makes sure the page has loaded before the donate button is
        // pressed.
        waitFor(() -> "小白".equals(name.getText().toString()));
        pet.findViewById(com.dalbevex.home.R.id.airdrop_food).performClick();
        View window = shadowOf(app).getLatestPopupWindow().getContentView();
        GridView amounts = window.findViewById(R.id.vg_money);
        // Clicks grid item index 2, the third amount, which the price field then shows as 30.
        amounts.performItemClick(null, 2, 0);
        assertEquals("30", ((TextView) window.findViewById(R.id.price)).getText().toString());
        // Donation count before any payment click, so the checks below count only the orders made
        // here.
        int before = store.all("donations").size();

        window.findViewById(R.id.zfb_zf).performClick();
        // the Alipay SDK answers on its own thread; the window logs the status it got
        waitFor(() -> ShadowLog.getLogsForTag("zxdd").stream().anyMatch(l -> l.msg.startsWith("错误吗")));
        window.findViewById(R.id.wx_zf).performClick();
        // One order per payment click: the two clicks give before + 2.
        waitFor(() -> store.all("donations").size() == before + 2);
        // subList(before, before + 2) takes exactly those two new orders; each carries price 30,
        // pet id 1 and status unpaid.
        for (Map<String, Object> order : store.all("donations").subList(before, before + 2)) {
            assertEquals("30", order.get("price"));
            assertEquals("1", order.get("petId"));
            assertEquals("unpaid", order.get("status"));
        }
        // Neither the logged status nor the toast reports a completed payment, matching the unpaid
        // orders.
        assertFalse(ShadowLog.getLogsForTag("zxdd").stream().anyMatch(l -> l.msg.startsWith("错误吗9000")));
        assertFalse("支付成功".equals(TestSupport.toastText()));

        SharedPreferencesUtils.setParam(app, "token", "");
        // Clearing the queue of started activities means the peek below can only see what this
        // click starts.
        shadowOf(app).clearNextStartedActivities();
        window.findViewById(R.id.wx_zf).performClick();
        // The login screen starts only after the server refuses the order request, hence the wait.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(LoginRegisterActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The refused request made no order: the count is still before + 2.
        assertEquals(before + 2, store.all("donations").size());
    }

    /** Reporting a post from the Discover list: the post id goes to Url.addAccusation and is stored. */
    @Test
    public void reportFromDiscoverListStoresAccusation() {
        // A post by user 2 that user 1 will report; its generated id is what the stored accusation
        // must point at.
        Object postId = store.insert("finders", record("userId", 2, "content", "可疑动态", "type", 0, "itemType", 0,
                "createTime", Store.now())).get("id");
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class);
        // AppCompat widgets need an AppCompat theme, so the theme is set before setup() runs
        // onCreate.
        host.get().setTheme(R.style.AppTheme);
        host.setup();
        FindNewFragment discover = new FindNewFragment();
        // commitNow attaches the fragment at once, so getView() below is not null.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, discover).commitNow();
        RecyclerView rows = discover.getView().findViewById(com.dalbevex.find.R.id.rv_list);
        // The adapter is set only when the list loads, so it is checked for null before its data
        // is read.
        waitFor(() -> rows.getAdapter() != null && adapter(rows).getData().size() > 0);
        layout(rows);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(com.dalbevex.find.R.id.li_Report).performClick();

        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_report_confirm).performClick();
        waitFor(() -> "举报成功".equals(TestSupport.toastText()));
        // Exactly one accusation by user 1 for this post; ids are compared with Store.same.
        assertTrue(store.filter("accusations", a -> Store.same(a.get("targetId"), postId) && Store.same(a.get("userId"), 1)).size() == 1);
        // After the confirm succeeds the popup is closed.
        assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
    }

    /**
     * Builds a row from alternating key and value arguments in insertion order, e.g.
     * record("userId", 2, "comment", "x") gives {userId=2, comment=x}; an odd count throws
     * ArrayIndexOutOfBoundsException and a non-String key throws ClassCastException.
     */
    private static Map<String, Object> record(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /**
     * Scans recorded requests from newest to oldest and returns the first whose path ends with the
     * suffix; with no match it throws AssertionError, failing the test with the path named.
     */
    private Request last(String path) {
        List<Request> all = server.requests();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).path().endsWith(path)) {
                return all.get(i);
            }
        }
        throw new AssertionError("no " + path);
    }

    /**
     * Only the BaseQuickAdapter class is checked at runtime, not the item type; a list without an
     * adapter gives null.
     */
    @SuppressWarnings("unchecked")
    private static <T> BaseQuickAdapter<T, ?> adapter(RecyclerView rv) {
        return (BaseQuickAdapter<T, ?>) rv.getAdapter();
    }

    /**
     * Fixed 1080 by 1920 px, so a RecyclerView binds the rows that fit and its holders can be
     * looked up.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }
}
