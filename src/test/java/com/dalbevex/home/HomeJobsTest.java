package com.dalbevex.home;

import static com.dalbevex.testing.TestSupport.server;
import static com.dalbevex.testing.TestSupport.toastText;
import static com.dalbevex.testing.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalbevex.common.utils.SharedPreferencesUtils;
import com.dalbevex.home.activtiy.LoveDandleHealthActivity;
import com.dalbevex.home.fragment.HomeFragment;
import com.google.android.material.tabs.TabLayout;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    private BackendServer server;
    private Map<String, Object> user;

    @Before
    public void logIn() {
        server = server();
        user = server.store().find("users", 1);
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "token", server.store().issueToken(user));
    }

    private AppCompatActivity hostHome(HomeFragment fragment) {
        ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class);
        c.get().setTheme(R.style.AppTheme);
        c.setup();
        c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return c.get();
    }

    private static int count(RecyclerView rv) {
        return rv.getAdapter() == null ? 0 : ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
    }

    @Test
    public void homeFeedShowsTabsVideosAndFollowsBannerLinks() {
        HomeFragment home = new HomeFragment(null);
        AppCompatActivity host = hostHome(home);
        View root = home.getView();
        TabLayout tabs = root.findViewById(R.id.tablayout);
        RecyclerView grid = root.findViewById(R.id.rv_list);
        waitFor(() -> tabs.getTabCount() == 4 && count(grid) == 10);   // first 10 recommended
        // a category tab: only that category's videos
        tabs.getTabAt(2).select();
        waitFor(() -> count(grid) == 4);                                // the 4 cat videos
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 2000);
        TextView tag = grid.getChildAt(1).findViewById(R.id.tv_home_tags);
        assertEquals("猫咪", tag.getText().toString());

        Banner banner = root.findViewById(R.id.b_ad_content);
        waitFor(() -> banner.getImages() != null && banner.getImages().size() == 3);
        Application app = RuntimeEnvironment.getApplication();
        clickBanner(banner, 0);                                         // jump://health
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoveDandleHealthActivity.class.getName(), next.getComponent().getClassName());
        // outer:// with nothing that can open it
        HomeFragment.openBrowser(host, "http://nowhere.example/");
        assertEquals("链接错误或无浏览器", toastText());
    }

    private static void clickBanner(Banner banner, int page) {
        banner.getViewPager().setCurrentItem(page, false);
        for (int i = 0; i < banner.getViewPager().getChildCount(); i++) {
            View child = banner.getViewPager().getChildAt(i);
            if (child.getLeft() == banner.getViewPager().getScrollX()) {
                child.performClick();
                return;
            }
        }
        banner.getViewPager().getChildAt(0).performClick();
    }
}
