/*
 * Drives the home feed fragment inside a bare Robolectric activity against the stub backend from
 * TestSupport, and checks what the user sees. Setup stores a token for user 1, then each test
 * hosts a HomeFragment and uses waitFor to wait until the asynchronous answers reach the tab
 * strip, the video grid's adapter or the banner in its header. Expected counts come from the same
 * store the server serves, so the assertions follow the seed data instead of fixed totals. Screens
 * a tap starts are read back one at a time from the application shadow's queue of started
 * activities.
 */
package com.dalbevex.home;

import static com.dalbevex.testing.TestSupport.pullDown;
import static com.dalbevex.testing.TestSupport.server;
import static com.dalbevex.testing.TestSupport.toastText;
import static com.dalbevex.testing.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.dalbevex.common.WebActivity;
import com.dalbevex.common.utils.SharedPreferencesUtils;
import com.dalbevex.home.activtiy.LoveDandleHealthActivity;
import com.dalbevex.home.activtiy.SigningPetHouseActivity;
import com.dalbevex.home.fragment.HomeFragment;
import com.dalbevex.login.activity.LoginRegisterActivity;
import com.dalbevex.petcircle.activity.AddChongqingjuActivity;
import com.dalbevex.petcircle.activity.HuatiInfoActivity;
import com.google.android.material.tabs.TabLayout;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.BackendServer;
import stubserver.Store;

/** Job 1, the home feed: category tabs and popup, the video grid's paging, the banner links. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * The stub server's store is both what the fragment fetches and where the tests read their
     * expected counts.
     */
    private BackendServer server;
    private Application app;

    @Before
    public void logIn() {
        server = server();
        app = RuntimeEnvironment.getApplication();
        // Issues a token for stored user 1 and saves it under "token", the preference the banner
        // test later blanks to act as logged out.
        Map<String, Object> user = server.store().find("users", 1);
        SharedPreferencesUtils.setParam(app, "token", server.store().issueToken(user));
    }

    private HomeFragment hostHome() {
        // Hosts the fragment in a plain AppCompatActivity's content view.
        HomeFragment home = new HomeFragment(null);
        ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class);
        // Applied before setup() so the activity's views are created under AppTheme.
        c.get().setTheme(R.style.AppTheme);
        c.setup();
        // commitNow attaches the fragment synchronously, so getView() already returns its root
        // when this method returns.
        c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        return home;
    }

    private static BaseQuickAdapter<?, ?> adapter(RecyclerView rv) {
        // Unchecked cast; count checks for a null adapter first, and the other callers wait for
        // the adapter before using this.
        return (BaseQuickAdapter<?, ?>) rv.getAdapter();
    }

    private static int count(RecyclerView rv) {
        // Zero until the fragment sets an adapter, so waitFor conditions can poll before the first
        // answer without a NullPointerException.
        return rv.getAdapter() == null ? 0 : adapter(rv).getData().size();
    }

    private int videosIn(Object classifyId) {
        // Counts the store's videos whose classifyId matches by Store.same; this is the expected
        // size of a category that fits on one page.
        return server.store().filter("videos", v -> Store.same(v.get("classifyId"), classifyId)).size();
    }

    private Intent next() {
        // Pops the oldest started activity, so each call consumes one launch; null when nothing
        // was started.
        return shadowOf(app).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        // Compares only the target class name; a null intent fails with a NullPointerException
        // rather than an assertion message.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void feedPagesRefreshesAndFiltersByTabAndPopup() throws ReflectiveOperationException {
        HomeFragment home = hostHome();
        View root = home.getView();
        TabLayout tabs = root.findViewById(R.id.tablayout);
        RecyclerView grid = root.findViewById(R.id.rv_list);
        // One tab per classify plus the leading recommend tab, hence classes + 1 below.
        int all = server.store().all("videos").size();
        int classes = server.store().all("videoClassifies").size();
        // recommend: a full first page, then the rest; a short page ends load-more
        waitFor(() -> tabs.getTabCount() == classes + 1 && count(grid) == 10);
        // A full first page of 10 leaves load-more Complete, meaning another page may follow.
        assertEquals(LoadMoreStatus.Complete, adapter(grid).getLoadMoreModule().getLoadMoreStatus());
        adapter(grid).getLoadMoreModule().loadMoreToLoading();
        // Second page: with 14 videos the grid reaches 14 and the short page sets End; with 25 it
        // stops at 20 and stays Complete.
        waitFor(() -> count(grid) == Math.min(all, 20));
        assertEquals(all < 20 ? LoadMoreStatus.End : LoadMoreStatus.Complete, adapter(grid).getLoadMoreModule().getLoadMoreStatus());
        // pull to refresh: a new session starts the feed over
        pullDown(root.findViewById(R.id.swipeLayout));
        // Exactly one page again, so a refresh replaces the rows instead of appending to them.
        waitFor(() -> count(grid) == 10);
        assertEquals(LoadMoreStatus.Complete, adapter(grid).getLoadMoreModule().getLoadMoreStatus());

        tabs.getTabAt(2).select();                                      // 猫咪 (videoList)
        // The whole of classify 2 arrives as one short page, so load-more ends at once.
        waitFor(() -> count(grid) == videosIn(2));
        assertEquals(LoadMoreStatus.End, adapter(grid).getLoadMoreModule().getLoadMoreStatus());
        // Robolectric lays nothing out on its own; measure and layout make the grid create the
        // child views read next.
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 2000);
        TextView tag = grid.getChildAt(1).findViewById(R.id.tv_home_tags);
        assertEquals("猫咪", tag.getText().toString());

        // the category popup: its rows are the tabs' names; 狗狗 loads that category
        root.findViewById(R.id.wd_ck).performClick();
        // The popup is taken from the application shadow as the last PopupWindow shown.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        GridView rows = popup.getContentView().findViewById(R.id.gv_factory);
        // The same manual layout makes the GridView create its rows.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        TextView dogs = rows.getChildAt(1).findViewById(R.id.tv_tabname);
        assertEquals("狗狗", dogs.getText().toString());
        dogs.performClick();
        // Choosing a row dismisses the popup, and the category then loads.
        assertFalse(popup.isShowing());
        // Classify 1 fills at most one 10-item page: 4 videos give 4 rows, 30 give 10.
        waitFor(() -> count(grid) == Math.min(videosIn(1), 10));
    }

    @Test
    public void bannerLinksOpenTheirScreens() {
        HomeFragment home = hostHome();
        RecyclerView grid = home.getView().findViewById(R.id.rv_list);
        // The banner lives in the adapter's header layout, so it can only be found once the
        // adapter exists.
        waitFor(() -> grid.getAdapter() != null);
        Banner banner = adapter(grid).getHeaderLayout().findViewById(R.id.b_ad_content);
        List<Object> links = new ArrayList<>();
        // Links are kept in store order; click relies on the banner using that order, so a link's
        // index is its page.
        for (Map<String, Object> a : server.store().filter("adverts", a -> "advert_banner".equals(a.get("location")))) {
            links.add(a.get("link"));
        }
        // Waits until every banner advert has an image, so each page index used below exists.
        waitFor(() -> banner.getImages() != null && banner.getImages().size() == links.size());

        // indexOf gives -1 for a link the seed lacks, which click rejects.
        click(banner, links.indexOf("jump://health"));
        assertOpens(LoveDandleHealthActivity.class, next());
        click(banner, links.indexOf("jump://salvation"));
        assertOpens(SigningPetHouseActivity.class, next());
        click(banner, links.indexOf("inner://http://html5.app.example/v103/#/health?id=1"));
        Intent web = next();
        assertOpens(WebActivity.class, web);
        assertEquals("http://html5.app.example/v103/#/health?id=1", web.getStringExtra("url"));
        // The id from the link's query reaches the topic screen as the string extra "id".
        click(banner, links.indexOf("jump://pet_circle_theme?id=1"));
        Intent topic = next();
        assertOpens(HuatiInfoActivity.class, topic);
        assertEquals("1", topic.getStringExtra("id"));

        // publishing a video needs a login
        int publish = links.indexOf("jump://video_publish");
        click(banner, publish);
        assertOpens(AddChongqingjuActivity.class, next());
        // With the token blanked, the same banner page routes to login instead.
        SharedPreferencesUtils.setParam(app, "token", "");
        click(banner, publish);
        assertOpens(LoginRegisterActivity.class, next());

        // outer://: nothing opens it, then a browser is offered in a chooser
        int outer = links.indexOf("outer://http://www.petapp.example/activity");
        click(banner, outer);
        // No activity resolves the plain URL yet, so only a toast appears and nothing starts.
        assertEquals("链接错误或无浏览器", toastText());
        assertEquals(null, next());
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.petapp.example/activity"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Browser";
        // Registers a fake browser for exactly this ACTION_VIEW intent, so the package manager now
        // resolves it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(view, browser);
        click(banner, outer);
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the view intent in EXTRA_INTENT; only the data URI is compared.
        Intent shown = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(view.getData(), shown.getData());
    }

    @Test
    public void homeComesBackWhenItsActivityIsRecreated() {
        ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class).setup();
        c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeFragment(null)).commitNow();
        // recreate() destroys the activity and builds a new one that restores the fragment from
        // saved state, so the fragment to check is fetched again from the new manager.
        c.recreate();                                       // while the first one's feed is loading
        HomeFragment home = (HomeFragment) c.get().getSupportFragmentManager().getFragments().get(0);
        RecyclerView grid = home.getView().findViewById(R.id.rv_list);
        // The restored fragment must end up with its own first page and its tabs.
        waitFor(() -> count(grid) == 10 && ((TabLayout) home.getView().findViewById(R.id.tablayout)).getTabCount() > 1);
    }

    /** Turns the banner to the page and taps the page shown. */
    private static void click(Banner banner, int page) {
        // A link absent from the seed gives -1 here.
        assertTrue(page >= 0);
        ViewPager pager = banner.getViewPager();
        // No smooth scroll, so the page becomes current without running an animation.
        pager.setCurrentItem(page, false);
        // Exact specs give the pager a real width, so its pages get distinct left edges that match
        // the layout call below.
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 480, 200);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // The shown page is the child whose left edge equals the pager's scroll offset, e.g.
            // page 2 at width 480 sits at 960; children are matched by position because the pager
            // holds only some pages as children.
            if (child.getLeft() == pager.getScrollX()) {
                child.performClick();
                return;
            }
        }
        // Reached when no child sits at the scroll offset, so the tap would hit nothing.
        throw new AssertionError("page " + page + " not shown");
    }
}
