package com.dalbevex.petcircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalbevex.common.utils.SharedPreferencesUtils;
import com.dalbevex.petcircle.activity.AddHuatiActivity;
import com.dalbevex.petcircle.activity.HuatiInfoActivity;
import com.dalbevex.petcircle.fragment.PetCircleFragment;
import com.dalbevex.testing.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.BackendServer;

/**
 * The 宠圈 tab and its topic screens against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PetCircleJobsTest {
    private BackendServer server;
    private long userId;

    @Before
    public void setUp() {
        server = TestSupport.server();
        java.util.Map<String, Object> user = server.store().find("users", 1);
        userId = stubserver.Store.id(user.get("id"));
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "token", server.store().issueToken(user));
    }

    static FragmentActivity host(androidx.fragment.app.Fragment f) {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return a;
    }

    static RecyclerView list(View root, int id) {
        RecyclerView rv = root.findViewById(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);
        return rv;
    }

    @Test
    public void topicsGridListsTopicsAndOpensOne() {
        FragmentActivity a = host(new PetCircleFragment(null));
        View root = a.findViewById(android.R.id.content);
        TestSupport.waitFor(() -> {
            RecyclerView rv = root.findViewById(R.id.rv_list);
            return rv != null && rv.getAdapter() != null && ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size() == 2;
        });
        RecyclerView rv = list(root, R.id.rv_list);
        assertEquals("晒晒我家主子", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_tashuo_type)).getText().toString());
        rv.getChildAt(0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(HuatiInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("id"));
    }

    @Test
    public void topicDetailShowsHeaderContentsAndFollows() {
        HuatiInfoActivity a = Robolectric.buildActivity(HuatiInfoActivity.class,
                new Intent().putExtra("id", "1")).setup().get();
        TestSupport.waitFor(() -> "晒晒我家主子".equals(((TextView) a.findViewById(R.id.tv_huati_info_title)).getText().toString()));
        TestSupport.waitFor(() -> ((BaseQuickAdapter<?, ?>) ((RecyclerView) a.findViewById(R.id.rv_list)).getAdapter()).getData().size() == 2);
        a.findViewById(R.id.img_add_huati).performClick();
        TestSupport.waitFor(() -> "关注成功".equals(TestSupport.toastText()));
        assertTrue(server.store().has(userId, "themeFollow", 1));
        assertEquals(View.GONE, a.findViewById(R.id.img_add_huati).getVisibility());
    }

    @Test
    public void newTopicNeedsACover() {
        AddHuatiActivity a = Robolectric.buildActivity(AddHuatiActivity.class).setup().get();
        a.findViewById(R.id.tv_fabu).performClick();
        assertEquals("请选择图片", TestSupport.toastText());
    }
}
