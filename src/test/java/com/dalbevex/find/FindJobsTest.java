/*
 * Drives the Discover tab against the BackendServer. AddFindActivity publishes a post with a
 * photo, FindFragment shows it in its Newest and Following child fragments, and row clicks like,
 * follow and open it. Other tests make loads fail and retry, bind FindAdapter by hand with thin
 * entities, and recreate the host activity. Photo picking, list lookup and OSS setup come from
 * PetCircleJobsTest, and the token preference is switched so each step runs as the intended user.
 */
package com.dalbevex.find;

import static com.dalbevex.petcircle.PetCircleJobsTest.list;
import static com.dalbevex.petcircle.PetCircleJobsTest.ossSettings;
import static com.dalbevex.petcircle.PetCircleJobsTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.dalbevex.testing.TestSupport.failThenRetry;
import static com.dalbevex.testing.TestSupport.pullDown;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalbevex.common.base.BaseFragment;
import com.dalbevex.common.utils.SharedPreferencesUtils;
import com.dalbevex.find.activity.AddFindActivity;
import com.dalbevex.find.adapter.FindAdapter;
import com.dalbevex.find.entity.FindEntity;
import com.dalbevex.find.fragment.FindFragment;
import com.dalbevex.testing.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.BackendServer;

/**
 * The 发现 tab: posting a moment (AddFindActivity), then the Newest and Following feeds with like,
 * follow and opening a post.
 */
@RunWith(RobolectricTestRunner.class)
public class FindJobsTest {

    /**
     * Casts the adapter of the fragment's rv_list; the fragment's view must already exist, or
     * getView() is null.
     */
    private static BaseQuickAdapter<FindEntity, ?> feed(Fragment f) {
        return (BaseQuickAdapter<FindEntity, ?>) ((RecyclerView) f.getView().findViewById(R.id.rv_list)).getAdapter();
    }

    @Test
    public void momentWithAPhotoShowsInNewestAndFollowingAndIsLiked() throws IOException {
        BackendServer server = TestSupport.server();
        ossSettings(server);
        Map<String, Object> poster = new LinkedHashMap<>();
        poster.put("nickName", "发动态的人");
        Object posterId = server.store().insert("users", poster).get("id");
        // Publishing runs as this new user, so posterId is the post's author.
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "token", server.store().issueToken(poster));
        AddFindActivity add = Robolectric.buildActivity(AddFindActivity.class).setup().get();
        // With no text and no photo, publishing is refused with a toast.
        add.findViewById(R.id.tv_fabu).performClick();
        assertEquals("请输入内容或选择图片", TestSupport.toastText());
        // Waits until the activity holds its OSS access key before a photo is added.
        TestSupport.waitFor(() -> add.accessKeyId != null);
        // The first cell of the photo grid starts picking; pick then supplies moment.png.
        list(add.findViewById(android.R.id.content), R.id.rv_list).getChildAt(0).performClick();
        pick(add, "moment.png");
        // The grid goes from 1 to 2 items once the picked photo is added.
        TestSupport.waitFor(() -> ((RecyclerView) add.findViewById(R.id.rv_list)).getAdapter().getItemCount() == 2);
        ((EditText) add.findViewById(R.id.edt_content)).setText("今天去公园");
        add.findViewById(R.id.tv_fabu).performClick();
        // The activity finishes only once the post has been sent.
        TestSupport.waitFor(add::isFinishing);
        Map<String, Object> moment = server.store().findBy("finders", "content", "今天去公园");
        // Every key in the stored photoList exists among the server's object keys, so the photo
        // was uploaded before the post named it.
        assertTrue(server.store().objectKeys().containsAll((List<?>) moment.get("photoList")));

        Map<String, Object> reader = server.store().find("users", 1);
        // The feeds are read as user 1, not the author, so like and follow link two different
        // users.
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "token", server.store().issueToken(reader));
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FindFragment find = new FindFragment(null);
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, find).commitNow();
        // Child fragments carry tags: "1" is Newest, shown first, and "0" is Following, shown
        // after tv_guanzhu is tapped.
        TestSupport.waitFor(() -> find.getChildFragmentManager().findFragmentByTag("1") != null);
        Fragment newest = find.getChildFragmentManager().findFragmentByTag("1");
        TestSupport.waitFor(() -> !feed(newest).getData().isEmpty());
        // The new post is the first row of Newest.
        assertEquals("今天去公园", feed(newest).getData().get(0).getContent());
        View row = list(newest.getView(), R.id.rv_list).getChildAt(0);
        row.findViewById(R.id.img_is_like).performClick();
        // Store.has checks the relation from the reader to the post here and to the author below.
        TestSupport.waitFor(() -> server.store().has(reader.get("id"), "finderLike", moment.get("id")));
        row.findViewById(R.id.my_zx_attention).performClick();
        TestSupport.waitFor(() -> server.store().has(reader.get("id"), stubserver.Store.FOLLOW, posterId));
        row.performClick();
        // Opening the row starts an activity whose url extra ends with the post's detail path and
        // id.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                .getStringExtra("url").endsWith("findDetail?id=" + moment.get("id")));

        find.getView().findViewById(R.id.tv_guanzhu).performClick();
        TestSupport.waitFor(() -> find.getChildFragmentManager().findFragmentByTag("0") != null);
        Fragment following = find.getChildFragmentManager().findFragmentByTag("0");
        TestSupport.waitFor(() -> !feed(following).getData().isEmpty());
        // The post reaches Following because the reader followed its author above.
        assertEquals("今天去公园", feed(following).getData().get(0).getContent());
    }

    /**
     * 11 posts by a followed user: in Newest and Following a failed load-more or pull-down ends the
     * indicators and the retry gets page 2; a refresh answered with no data (expired token) ends too.
     */
    @Test
    public void failedLoadsEndTheIndicatorsAndKeepThePage() {
        // Eleven posts by one author the reader follows, so both feeds have a second page for the
        // retry to fetch.
        BackendServer server = TestSupport.server();
        Map<String, Object> poster = new LinkedHashMap<>();
        poster.put("nickName", "常发动态");
        Object posterId = server.store().insert("users", poster).get("id");
        for (int i = 0; i < 11; i++) {
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("userId", posterId);
            f.put("content", "第" + i + "条");
            f.put("type", 0);
            f.put("itemType", 0);
            f.put("createTime", stubserver.Store.now());
            server.store().insert("finders", f);
        }
        Map<String, Object> reader = server.store().insert("users", new LinkedHashMap<>(Map.of("nickName", "读者")));
        // The follow is set directly in the Store rather than by a click.
        server.store().set(reader.get("id"), stubserver.Store.FOLLOW, posterId, true);
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "token", server.store().issueToken(reader));
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FindFragment find = new FindFragment(null);
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, find).commitNow();
        TestSupport.waitFor(() -> find.getChildFragmentManager().findFragmentByTag("1") != null);
        // Newest lists every post on the server, not only these eleven, so the expected count is
        // the Store's finders total capped at 20.
        failThenRetry(find.getChildFragmentManager().findFragmentByTag("1").getView(),
                Math.min(20, server.store().all("finders").size()));

        find.getView().findViewById(R.id.tv_guanzhu).performClick();
        TestSupport.waitFor(() -> find.getChildFragmentManager().findFragmentByTag("0") != null);
        Fragment following = find.getChildFragmentManager().findFragmentByTag("0");
        failThenRetry(following.getView(), 11);
        ((BaseFragment) following).token = "expired";
        SwipeRefreshLayout swipe = following.getView().findViewById(R.id.swipeLayout);
        pullDown(swipe);
        // The refresh indicator stops even though no data came, and load-more stays enabled
        // afterwards.
        TestSupport.waitFor(() -> !swipe.isRefreshing());
        assertTrue(feed(following).getLoadMoreModule().isEnableLoadMore());
    }

    /** A post without author info binds without a follow button; a row bound photo-less shows the next item's photos. */
    @Test
    public void rowsWithoutAuthorOrPhotosBindAndRecycle() {
        // No server is used: the adapter is bound by hand with entities built in code.
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FindEntity withPhoto = new FindEntity();
        withPhoto.setUserBaseVo(new FindEntity.UserBaseVoBean());
        withPhoto.getUserBaseVo().setNickName("橘猫大王");
        FindEntity.PhotoVoListBean photo = new FindEntity.PhotoVoListBean();
        photo.setUrl("/mechong-oss/seed/c.png");
        withPhoto.setPhotoVoList(List.of(photo));
        // Item 0 is an empty FindEntity with no author or photos; item 1 has an author and one
        // photo.
        FindAdapter adapter = new FindAdapter(new ArrayList<>(List.of(new FindEntity(), withPhoto)), a);
        RecyclerView rv = new RecyclerView(a);
        rv.setLayoutManager(new LinearLayoutManager(a));
        rv.setAdapter(adapter);
        // One holder is created and rebound to different positions, as happens when RecyclerView
        // recycles a row.
        BaseViewHolder row = adapter.createViewHolder(rv, 0);
        adapter.bindViewHolder(row, 0);
        // Without author info the follow button is hidden.
        assertEquals(View.GONE, row.getView(R.id.my_zx_attention).getVisibility());
        adapter.bindViewHolder(row, 1);
        // Binding the photo item makes its photo list visible.
        assertEquals(View.VISIBLE, row.getView(R.id.rv_list).getVisibility());
        adapter.bindViewHolder(row, 0);
        // Rebinding the empty item sets the nickname to an empty text, so item 1's name is not
        // left behind.
        assertEquals("", ((android.widget.TextView) row.getView(R.id.tv_user_nickname)).getText().toString());
    }

    /** The system recreates the Discover tab's host (rotation, process death): FindFragment is rebuilt. */
    @Test
    public void discoverTabSurvivesRecreation() {
        // Called only for its side effect; the returned server is not used.
        TestSupport.server();
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FindFragment(null)).commitNow();
        // recreate destroys and rebuilds the activity, and the fragment manager restores
        // FindFragment from its class, which needs a public no-argument constructor.
        host.recreate();
        assertTrue(host.get().getSupportFragmentManager().getFragments().get(0) instanceof FindFragment);
    }
}
