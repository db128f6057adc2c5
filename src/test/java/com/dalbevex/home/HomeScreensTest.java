/*
 * Drives the home module's detail and list screens (the video player, pet health, the rescue
 * shelter list and detail, the pairing list, detail and publish form) against the stub backend,
 * and checks both the views and what the store recorded. Setup inserts a fresh user, stores its
 * token and the object storage settings, and grants location with a fixed GPS fix, so list screens
 * that wait for a position can load. A screen is either built directly or rebuilt by start() from
 * the intent another screen launched, which next() reads back. Results are awaited with waitFor,
 * or with until when the main looper's clock has to move. RecyclerViews are laid out by hand so
 * rows exist to read and tap.
 */
package com.dalbevex.home;

import static com.dalbevex.testing.TestSupport.server;
import static com.dalbevex.testing.TestSupport.toastText;
import static com.dalbevex.testing.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalbevex.common.MCApplication;
import com.dalbevex.common.WebActivity;
import com.dalbevex.common.entity.User;
import com.dalbevex.common.entity.homeVideo.HomeEntity;
import com.dalbevex.common.entity.homeVideo.VideoCountVo;
import com.dalbevex.common.utils.SharedPreferencesUtils;
import com.dalbevex.home.activtiy.AddPublicMarriedsActivity;
import com.dalbevex.home.activtiy.LoveDandleHealthActivity;
import com.dalbevex.home.activtiy.PublicMarriedsActivity;
import com.dalbevex.home.activtiy.PublicMarriedsInfoActivity;
import com.dalbevex.home.activtiy.SigningPetHouseActivity;
import com.dalbevex.home.activtiy.SigningPetHouseInfoActivity;
import com.dalbevex.home.activtiy.VideoActivity;
import com.dalbevex.home.adapter.VideoAdapter;
import com.dalbevex.home.entity.health.HealthClassify;
import com.dalbevex.home.fragment.HomeFragment;
import com.dalbevex.my.activity.UserDetailsActivity;
import com.umeng.socialize.ShareAction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import stubserver.BackendServer;
import stubserver.Store;

/**
 * Home jobs 2-6: the video player, pet health, the rescue shelter and pet pairing (lists and
 * details), publishing a pairing post; then the paging rule both pet lists rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {

    /**
     * The stub server's store supplies seed data for expectations and is where likes, collects,
     * follows and posts are checked.
     */
    private Store store;
    private Application app;
    /**
     * Id of the user inserted in setup, used to ask the store what this user has liked, collected
     * or followed.
     */
    private Object me;

    @Before
    public void logInWithLocation() {
        BackendServer server = server();
        store = server.store();
        app = RuntimeEnvironment.getApplication();
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("nickName", "看客");
        // insert returns the stored map with its new id; that same map goes to issueToken, so the
        // token belongs to this user.
        me = store.insert("users", user).get("id");
        SharedPreferencesUtils.setParam(app, "token", store.issueToken(user));
        // MainActivity saves these from safe/getAliOssInfo at start
        SharedPreferencesUtils.setParam(app, "ossEndpoint", server.url());
        SharedPreferencesUtils.setParam(app, "bucketName", BackendServer.BUCKET);
        // Permission, an enabled GPS provider and a last-known fix let screens that ask for a
        // position get one; 31.23 is the latitude the publish test later finds on its post.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.23);
        here.setLongitude(121.47);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /**
     * Pops the oldest started activity; null when nothing started.
     */
    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // A wrong route fails here on the class name, before any activity is built.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup() runs the activity through create, start and resume.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Idles the main looper with the clock moving (GPS timer task, scrolling). */
    private static void until(java.util.function.BooleanSupplier condition) {
        waitFor(() -> {
            // Each poll advances the main looper's clock by 100 ms and runs whatever has become
            // due.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        });
    }

    private static RecyclerView laidOut(RecyclerView rv) {
        // A fixed, tall size makes the RecyclerView lay out its rows, so
        // findViewHolderForAdapterPosition and getChildAt return views.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    private static void tap(RecyclerView rv, int position) {
        // Throws a NullPointerException if that position has no laid-out holder.
        laidOut(rv).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static BaseQuickAdapter<?, ?> adapter(RecyclerView rv) {
        return (BaseQuickAdapter<?, ?>) rv.getAdapter();
    }

    /** The names the pet list rows show (tv_name). */
    private static List<String> names(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        laidOut(rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Children without tv_name are skipped, so a list showing no rows gives an empty
            // result.
            TextView name = rv.getChildAt(i).findViewById(R.id.tv_name);
            if (name != null) {
                out.add(name.getText().toString());
            }
        }
        return out;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        // Searches the whole decor view rather than only the content view.
        return text(screen.getWindow().getDecorView(), id);
    }

    private static void search(Activity list, String keyWord) {
        EditText query = list.findViewById(R.id.edit_query);
        query.setText(keyWord);
        query.requestFocus();
        shadowOf(list).setCurrentFocus(query);              // Robolectric's activity keeps its own
        // Only the key down is sent; the keyboard test adds the matching up to check that one
        // press searches once.
        query.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    private static void pickRegion(Activity list, int row) {
        list.findViewById(R.id.tv_address).performClick();
        // Opens the region dialog from the address view and picks a row by index, e.g. 4 for 浙江省
        // as the callers note.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(row);
    }

    private static void shareToWeChat(View button) {
        button.performClick();
        // Item 0 of the share dialog is the target these tests check through
        // ShareAction.lastShared.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
    }

    /** A pet detail screen: share link with the poster's avatar, the donate window, the poster's profile. */
    private void shareDonateAndVisit(Activity info, String link, String posterId) {
        shareToWeChat(info.findViewById(R.id.shareit));
        // lastShared holds the most recent share; its thumbnail must end with the poster's seeded
        // avatar path.
        assertEquals(link, ShareAction.lastShared.getUrl());
        assertTrue(ShareAction.lastShared.getThumb().getUrl().endsWith("/seed/avatar" + posterId + ".png"));
        info.findViewById(R.id.airdrop_food).performClick();
        // The donate button only has to show a popup.
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
        info.findViewById(R.id.img_user_head).performClick();
        Intent profile = next();
        assertEquals(UserDetailsActivity.class.getName(), profile.getComponent().getClassName());
        // The profile screen receives the poster's id as a string extra.
        assertEquals(posterId, profile.getStringExtra("id"));
    }

    /**
     * Inserts a pet with fixed defaults; region names the field that holds the place (callers pass
     * address for salvations and area for marrieds), and more holds key, value pairs that override
     * or add fields.
     */
    private Map<String, Object> pet(String collection, String name, String region, Object... more) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("nickName", name);
        p.put("breed", "土狗");
        p.put("classify", "2");
        p.put("gender", "1");
        p.put("birthday", "2020-01-01");
        p.put(region, "上海市徐汇区");
        p.put("userId", 2);
        p.put("photos", Arrays.asList("/mechong-oss/seed/pet1.png", "/mechong-oss/seed/pet2.png"));
        p.put("createTime", "2021-07-01 09:00:00");
        // Steps by two: more = {"breed", "分页犬"} replaces the default 土狗; an odd-length array
        // throws ArrayIndexOutOfBoundsException on its last key.
        for (int i = 0; i < more.length; i += 2) {
            p.put((String) more[i], more[i + 1]);
        }
        // Returns the stored map, which carries the id the store assigned.
        return store.insert(collection, p);
    }

    @Test
    public void playerSwipesLoadsMoreAndLikesCollectsFollowsCommentsShares() {
        HomeFragment home = new HomeFragment(null);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        RecyclerView grid = home.getView().findViewById(R.id.rv_list);
        // Waits for the first page of 10, so position 7 has a row to tap.
        waitFor(() -> grid.getAdapter() != null && adapter(grid).getData().size() == 10);
        tap(grid, 7);
        VideoActivity player = start(VideoActivity.class, next());
        RecyclerView pages = player.findViewById(R.id.recyclerview);
        // The player opens with the same 10 videos the feed showed.
        assertEquals(10, pages.getAdapter().getItemCount());

        pages.smoothScrollToPosition(8);                    // two left after it: more are fetched
        // until moves the clock so the smooth scroll actually runs; the count doubles to 20 once
        // the next page arrives.
        until(() -> pages.getAdapter().getItemCount() == 20);
        View page = pages.findViewHolderForAdapterPosition(8).itemView;
        ViewGroup container = page.findViewById(R.id.rl_container);
        assertTrue(container.getChildAt(0) instanceof VideoView);   // the player moved to page 8

        HomeEntity video = (HomeEntity) adapter(pages).getItem(8);
        // Counts are read before each click, so the expected label is the store's count plus one.
        int likes = store.count("videoLike", video.getId());
        page.findViewById(R.id.img_like).performClick();
        waitFor(() -> text(page, R.id.tv_dianzan).equals(String.valueOf(likes + 1)));
        int collects = store.count("videoCollect", video.getId());
        page.findViewById(R.id.img_collect).performClick();
        waitFor(() -> text(page, R.id.tv_shoucang).equals(String.valueOf(collects + 1)));
        // Besides the label, the store must record the collect for this user.
        assertTrue(store.has(me, "videoCollect", video.getId()));

        View follow = page.findViewById(R.id.img_guanzhu);
        // The follow button is visible before following and must be gone after.
        assertEquals(View.VISIBLE, follow.getVisibility());
        follow.performClick();
        waitFor(() -> "关注成功".equals(toastText()));
        assertTrue(store.has(me, Store.FOLLOW, video.getUser().getUserId()));
        assertEquals(View.GONE, follow.getVisibility());
        // Clears the toast so the next wait can only match a new one.
        ShadowToast.reset();
        follow.performClick();                              // 关注 again (the feed doesn't tell the follow)
        waitFor(() -> "关注成功".equals(toastText()));
        // Following a second time still succeeds and the follow stays recorded.
        assertTrue(store.has(me, Store.FOLLOW, video.getUser().getUserId()));

        page.findViewById(R.id.img_comment).performClick();
        // The comment button shows a popup.
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
        shareToWeChat(page.findViewById(R.id.img_share));
        // The share link carries the video's id.
        assertEquals("http://html5.app.example/v103/#/video_share?id=" + video.getId(), ShareAction.lastShared.getUrl());
    }

    @Test
    public void healthPreselectsTheFirstCategoryAndOpensAnArticle() {
        // Route navigation starts the activity through the application, so it is read back with
        // next().
        ARouter.getInstance().build("/home/LoveDandleHealthActivity").navigation();
        LoveDandleHealthActivity health = start(LoveDandleHealthActivity.class, next());
        RecyclerView left = health.findViewById(R.id.rv_list_left);
        RecyclerView right = health.findViewById(R.id.rv_list_right);
        // Two articles appear without a tap, so the first category was loaded on arrival.
        waitFor(() -> adapter(right).getData().size() == 2);
        HealthClassify first = (HealthClassify) adapter(left).getItem(0);
        assertEquals("新手须知", first.getName());
        assertTrue(first.isSelect());

        tap(left, 2);                                       // 喂养知识
        waitFor(() -> adapter(right).getData().size() == 1);
        // 喂养知识 holds one article.
        assertEquals("狗狗能吃水果吗", text(laidOut(right).getChildAt(0), R.id.tv_title));
        tap(right, 0);
        Intent web = next();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The article opens in WebActivity with a url carrying its id.
        assertEquals("http://html5.petapp.example/v103/#/health?id=4", web.getStringExtra("url"));
    }

    @Test
    public void shelterFiltersAndShowsAPetToCopyCollectShareDonateAndVisit() {
        // The extra fields drive the detail text: breed 土狗, sterilization false and vaccine true
        // give "土狗 未绝育 疫苗全"; phone is what adopt_tA copies.
        Map<String, Object> ball = pet("salvations", "球球", "address", "sustain", 3, "phone", "13900000009",
                "sterilization", false, "vaccine", true, "story", "桥下捡到的");
        ARouter.getInstance().build("/home/SigningPetHouseActivity").navigation();
        SigningPetHouseActivity shelter = start(SigningPetHouseActivity.class, next());
        RecyclerView list = shelter.findViewById(R.id.rv_list);
        until(() -> !adapter(list).getData().isEmpty());    // the first load follows the GPS fix

        // The keyword narrows the list to the pet just inserted.
        search(shelter, "球球");
        waitFor(() -> names(list).equals(Arrays.asList("球球")));
        tap(list, 0);
        // The detail intent is kept and only started after the filters are checked.
        Intent detail = next();
        // The pet's classify "2" is not shown under ll_dogs but is under ll_other.
        shelter.findViewById(R.id.ll_dogs).performClick();
        // Checks both the data and the rendered rows, so a stale row still on screen fails the
        // wait.
        waitFor(() -> adapter(list).getData().isEmpty() && names(list).isEmpty());
        shelter.findViewById(R.id.ll_other).performClick();
        waitFor(() -> names(list).equals(Arrays.asList("球球")));
        pickRegion(shelter, 4);                             // 浙江省
        assertEquals("浙江省", text(shelter, R.id.tv_address));
        // The pet is in 上海市, so the 浙江省 filter leaves nothing and the empty layout shows.
        waitFor(() -> adapter(list).getData().isEmpty());
        adapter(list).getEmptyLayout().findViewById(R.id.bt_left).performClick();
        // The release screen is compared by its class name as a string.
        assertEquals("com.dalbevex.petcircle.activity.ReleasePetsActivity", next().getComponent().getClassName());

        SigningPetHouseInfoActivity info = start(SigningPetHouseInfoActivity.class, detail);
        waitFor(() -> text(info, R.id.tv_pet_name).equals("球球"));
        // Two seeded photos give two pager pages.
        assertEquals(2, ((ViewPager) info.findViewById(R.id.vp_pet_photos)).getAdapter().getCount());
        assertEquals("土狗 未绝育 疫苗全", text(info, R.id.tv_pet_message));
        assertEquals("桥下捡到的", text(info, R.id.tv_pet_info));
        info.findViewById(R.id.adopt_tA).performClick();
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Contacting copies the phone number to the clipboard and opens a dialog.
        assertEquals("13900000009", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        info.findViewById(R.id.img_collect).performClick();
        waitFor(() -> store.has(me, "salvationCollect", ball.get("id")));
        // Poster id "2" comes from the userId that pet() sets.
        shareDonateAndVisit(info, "http://html5.app.example/v103/#/aidingPetDetail?id=" + ball.get("id"), "2");
    }

    @Test
    public void pairingFiltersAndShowsAPostToCollectShareDonateAndVisit() {
        // Built directly; the list fills from the seeded marrieds.
        PublicMarriedsActivity pairing = Robolectric.buildActivity(PublicMarriedsActivity.class).setup().get();
        RecyclerView list = pairing.findViewById(R.id.rv_list);
        until(() -> !adapter(list).getData().isEmpty());
        pairing.findViewById(R.id.ll_cats).performClick();
        // The cats filter keeps 咪咪 and drops 豆豆.
        waitFor(() -> names(list).contains("咪咪") && !names(list).contains("豆豆"));
        search(pairing, "英短");
        waitFor(() -> names(list).equals(Arrays.asList("咪咪")));
        pickRegion(pairing, 1);                             // 上海市: no such cat there
        waitFor(() -> adapter(list).getData().isEmpty());
        adapter(list).getEmptyLayout().findViewById(R.id.bt_left).performClick();
        // Here the empty layout's button opens the publish form.
        assertEquals(AddPublicMarriedsActivity.class.getName(), next().getComponent().getClassName());
        pickRegion(pairing, 4);                             // 浙江省
        waitFor(() -> names(list).equals(Arrays.asList("咪咪")));
        tap(list, 0);

        PublicMarriedsInfoActivity info = start(PublicMarriedsInfoActivity.class, next());
        waitFor(() -> text(info, R.id.tv_pet_name).equals("咪咪"));
        // This seeded post has one photo, so the pager has one page.
        assertEquals(1, ((ViewPager) info.findViewById(R.id.vp_pet_photos)).getAdapter().getCount());
        assertEquals("英短 疫苗全 未绝育", text(info, R.id.tv_pet_message));
        assertEquals("蓝白英短妹妹", text(info, R.id.tv_pet_info));
        info.findViewById(R.id.img_collect).performClick();
        waitFor(() -> "收藏成功".equals(toastText()));
        // Seed post 3 is 咪咪, the post opened above.
        assertTrue(store.has(me, "marriedCollect", 3));
        shareDonateAndVisit(info, "http://html5.petshare.example/v103/#/marryDetail?id=3", "2");
        info.findViewById(R.id.adopt_tA).performClick();    // 联系TA: the poster's profile
        assertEquals("2", next().getStringExtra("id"));
    }

    @Test
    public void publishedPairingPostUploadsItsPhotoAndShowsInTheList() throws IOException {
        AddPublicMarriedsActivity add = start(AddPublicMarriedsActivity.class, new Intent(app, AddPublicMarriedsActivity.class));
        // accessKeyId is filled once the screen's credential request answers; the retry test shows
        // that publishing without it makes the upload fail.
        waitFor(() -> add.accessKeyId != null);
        add.findViewById(R.id.btn_fabu).performClick();
        // Publishing with no photo stops at a toast.
        assertEquals("请选择图片", toastText());

        tap(add.findViewById(R.id.rv_list), 0);             // the add tile
        // max is how many more photos may be picked: 9 while none are chosen.
        assertEquals(9, (int) ReflectionHelpers.getField(add, "max"));
        ShadowActivity shadow = shadowOf(add);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        // The picker is ACTION_GET_CONTENT; its result is handed back with receiveResult.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        ClipData photos = null;
        for (String name : Arrays.asList("pairing.png", "pairing2.png")) {
            File photo = new File(add.getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(photo)) {
                // Four bytes, the size checked on the stored object below.
                out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
            }
            if (photos == null) {
                // The first uri creates the ClipData and later ones are added to it, giving a
                // multi-select result.
                photos = ClipData.newRawUri("", Uri.fromFile(photo));
            } else {
                photos.addItem(new ClipData.Item(Uri.fromFile(photo)));
            }
        }
        Intent picked = new Intent();
        picked.setClipData(photos);
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, picked);
        tap(add.findViewById(R.id.rv_list), 2);             // the add tile after two photos
        // Two picked: 9 - 2 = 7 left.
        assertEquals(7, (int) ReflectionHelpers.getField(add, "max"));
        ((EditText) add.findViewById(R.id.edt_pet_nickname)).setText("可乐");
        ((EditText) add.findViewById(R.id.edt_pet_pinzhong)).setText("萨摩耶");
        ((EditText) add.findViewById(R.id.edt_content)).setText("找一只萨摩耶");
        // Chooses the 配种 type, male, dog (stored as classify "1") and vaccinated, all checked on
        // the stored post below.
        add.findViewById(R.id.ll_peizhong).performClick();
        add.findViewById(R.id.ll_pet_sex_boy).performClick();
        ((RadioButton) add.findViewById(R.id.rbtn_gou)).setChecked(true);
        add.findViewById(R.id.ll_yimiao).performClick();
        add.findViewById(R.id.btn_fabu).performClick();
        // The form finishes after a successful post.
        waitFor(add::isFinishing);
        assertEquals("发布成功", toastText());

        Map<String, Object> post = store.findBy("marrieds", "nickName", "可乐");
        assertEquals("配种", post.get("type"));
        assertEquals("1", post.get("classify"));
        assertEquals(true, post.get("vaccine"));
        // Latitude is stored as a string taken from the GPS fix set up before the test.
        assertEquals("31.23", post.get("latitude"));
        String key = (String) ((List<?>) post.get("photos")).get(0);
        // Photo keys look like "/<bucket>/name.png"; dropping the bucket's length plus its two
        // slashes leaves the object key, whose bytes must be the 4 written.
        assertEquals(4, store.object(key.substring(BackendServer.BUCKET.length() + 2)).bytes.length);

        PublicMarriedsActivity pairing = Robolectric.buildActivity(PublicMarriedsActivity.class).setup().get();
        RecyclerView list = pairing.findViewById(R.id.rv_list);
        // A new list screen shows the new post.
        until(() -> names(list).contains("可乐"));
    }

    /** The image resource an ImageView shows. */
    private static int icon(View image) {
        // Reads the resource id the shown drawable was created from, through Robolectric's shadow.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    /**
     * Builds a feed entry by hand: a url on the stub server, a user (possibly null) and the
     * collect and like flags as the feed would report them.
     */
    private static HomeEntity video(Object id, User user, boolean collected, boolean liked) {
        HomeEntity v = new HomeEntity();
        v.setId(String.valueOf(id));
        v.setUrl(server().url() + "/video" + id + ".mp4");
        v.setUser(user);
        VideoCountVo counts = new VideoCountVo();
        counts.setCollect(collected);
        counts.setIslike(liked);
        v.setVideoCountVo(counts);
        return v;
    }

    /** A video without a user, a reused page showing the next video's own state, and playing on after leaving. */
    @Test
    public void playerShowsEachVideosOwnStateAndPlaysOnAfterLeaving() {
        // Video A is liked and collected in the store and in its entity; B is neither and has an
        // empty User.
        Object a = store.all("videos").get(0).get("id");
        Object b = store.all("videos").get(1).get("id");
        store.set(me, "videoCollect", a, true);
        store.set(me, "videoLike", a, true);
        List<HomeEntity> videos = Arrays.asList(video(a, null, true, true), video(b, new User(), false, false));
        ((MCApplication) app).setHomeEntities(videos);
        ActivityController<VideoActivity> c = Robolectric.buildActivity(VideoActivity.class,
                new Intent(app, VideoActivity.class).putExtra("position", 0)).setup();
        laidOut(c.get().findViewById(R.id.recyclerview));
        // one page, bound to A and then reused for B
        VideoAdapter pages = new VideoAdapter(R.layout.item_video_layout, videos, c.get());
        RecyclerView host = new RecyclerView(c.get());
        host.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(c.get()));
        host.setAdapter(pages);
        // createViewHolder and bindViewHolder drive the adapter directly, so one holder can be
        // bound twice.
        BaseViewHolder holder = pages.createViewHolder(host, 0);
        pages.bindViewHolder(holder, 0);
        View page = holder.itemView;
        // A has no user, so there is no follow button.
        assertEquals(View.GONE, page.findViewById(R.id.img_guanzhu).getVisibility());   // no one to follow
        waitFor(() -> text(page, R.id.tv_dianzan).equals(String.valueOf(store.count("videoLike", a))));

        page.findViewById(R.id.img_like).performClick();    // A's counts come back after the page shows B
        ReflectionHelpers.callInstanceMethod(RecyclerView.ViewHolder.class, holder, "resetInternal");   // recycled, as RecyclerView does
        pages.bindViewHolder(holder, 1);
        // Right after rebinding, B's own flags show: not collected, not liked.
        assertEquals(R.mipmap.icon_pet_collect, icon(page.findViewById(R.id.img_collect)));
        assertEquals(R.mipmap.icon_praise_before, icon(page.findViewById(R.id.img_like)));
        // The click on A removed A's like from the store.
        waitFor(() -> !store.has(me, "videoLike", a));
        // Waits a second so a late answer for A can arrive; B's icon and count must still be
        // unchanged afterwards.
        long settled = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > settled);
        assertEquals(R.mipmap.icon_pet_collect, icon(page.findViewById(R.id.img_collect)));
        assertEquals(String.valueOf(store.count("videoLike", b)), text(page, R.id.tv_dianzan));

        VideoView player = ReflectionHelpers.getField(c.get(), "videoView");
        // Leaving and coming back must start the same player again after pausing it.
        c.pause().stop().restart().resume();
        assertEquals(ShadowVideoView.START, shadowOf(player).getCurrentVideoState());
        assertEquals(ShadowVideoView.PAUSE, shadowOf(player).getPrevVideoState());   // paused, not released
    }

    /** The soft keyboard's search key brings no key event; it searches once, and so does a whole Enter press. */
    @Test
    public void bothPetListsSearchOnceFromTheKeyboard() {
        // The same check runs on both list screens.
        for (Class<? extends Activity> screen : Arrays.asList(SigningPetHouseActivity.class, PublicMarriedsActivity.class)) {
            Activity list = Robolectric.buildActivity(screen).setup().get();
            RecyclerView rv = list.findViewById(R.id.rv_list);
            until(() -> !adapter(rv).getData().isEmpty());
            EditText query = list.findViewById(R.id.edit_query);
            shadowOf(list).setCurrentFocus(query);
            // A keyword no pet matches, distinct per screen so request counts don't mix.
            String none = "无此宠物" + screen.getSimpleName();
            query.setText(none);
            // onEditorAction stands in for the keyboard's search key, which sends no key event.
            query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            waitFor(() -> searches(none) == 1 && adapter(rv).getData().isEmpty());
            search(list, none + "2");                       // Enter down, then up
            query.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
            waitFor(() -> searches(none + "2") == 1);
            // Lets any delayed duplicate run before asserting exactly one search.
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            assertEquals(1, searches(none + "2"));
        }
    }

    private static int searches(String keyWord) {
        int n = 0;
        for (stubserver.Request r : server().requests()) {
            // Counts list requests whose path contains getPublic and whose keyWord parameter,
            // defaulting to empty, equals the keyword.
            if (r.path().contains("getPublic") && keyWord.equals(r.param("keyWord", ""))) {
                n++;
            }
        }
        return n;
    }

    /** An unknown pet: the failed answer and taps before or after it leave both detail pages standing. */
    @Test
    public void petDetailsStandAFailedAnswerAndEarlyTaps() {
        for (Class<? extends Activity> screen : Arrays.asList(SigningPetHouseInfoActivity.class, PublicMarriedsInfoActivity.class)) {
            ShadowToast.reset();
            // An id with no stored pet, so the detail answer fails.
            Activity info = Robolectric.buildActivity(screen, new Intent(app, screen).putExtra("id", "999999")).setup().get();
            int[] buttons = {R.id.img_user_head, R.id.shareit, R.id.adopt_tA, R.id.airdrop_food};
            for (int id : buttons) {
                // These taps land before the answer arrives.
                info.findViewById(id).performClick();
            }
            // String.valueOf turns a missing toast into "null" while waiting.
            waitFor(() -> String.valueOf(toastText()).endsWith("不存在"));
            for (int id : buttons) {
                info.findViewById(id).performClick();
            }
            // None of the taps, early or late, started a screen.
            assertEquals(null, next());
        }
    }

    /** Collecting a collected pet uncollects it: the heart turns back (rescue and pairing details). */
    @Test
    public void collectingTwiceUncollectsOnBothPetDetails() {
        // One fresh pet per detail screen, with the collect kind that screen records.
        Object[][] pets = {
                {SigningPetHouseInfoActivity.class, pet("salvations", "团团", "address").get("id"), "salvationCollect"},
                {PublicMarriedsInfoActivity.class, pet("marrieds", "圆圆", "area").get("id"), "marriedCollect"}};
        for (Object[] p : pets) {
            @SuppressWarnings("unchecked") Class<? extends Activity> screen = (Class<? extends Activity>) p[0];
            Activity info = Robolectric.buildActivity(screen, new Intent(app, screen).putExtra("id", String.valueOf(p[1]))).setup().get();
            // Waits for the pet to load before tapping the heart.
            waitFor(() -> text(info, R.id.tv_pet_name).length() > 0);
            View heart = info.findViewById(R.id.img_collect);
            heart.performClick();
            waitFor(() -> icon(heart) == R.mipmap.xin_select_bg);
            assertTrue(store.has(me, (String) p[2], p[1]));
            heart.performClick();
            waitFor(() -> icon(heart) == R.mipmap.icon_pet_collect);
            assertFalse(store.has(me, (String) p[2], p[1]));
        }
    }

    /** A failed upload frees the screen; after a failed post, the retry sends each photo once. */
    @Test
    public void aRetriedPairingPostSendsEachPhotoOnce() throws IOException {
        AddPublicMarriedsActivity add = start(AddPublicMarriedsActivity.class, new Intent(app, AddPublicMarriedsActivity.class));
        waitFor(() -> add.accessKeyId != null);
        tap(add.findViewById(R.id.rv_list), 0);
        File photo = new File(add.getCacheDir(), "retry.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        ShadowActivity shadow = shadowOf(add);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ((EditText) add.findViewById(R.id.edt_pet_nickname)).setText("重试");

        String keyId = add.accessKeyId;
        add.accessKeyId = null;                             // no STS credentials: the upload fails
        add.findViewById(R.id.btn_fabu).performClick();
        // The loading dialog is gone after the failed upload.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        add.accessKeyId = keyId;

        String token = add.token;
        add.token = "expired";                              // the upload works, the post fails
        add.findViewById(R.id.btn_fabu).performClick();
        // Waits until the post request was sent and the dialog closed.
        waitFor(() -> server().requests().stream().anyMatch(r -> r.path().equals("married/addMarried"))
                && !ShadowDialog.getLatestDialog().isShowing());
        add.token = token;
        add.findViewById(R.id.btn_fabu).performClick();
        waitFor(add::isFinishing);
        // One photo, although two publishes uploaded it.
        assertEquals(1, ((List<?>) store.findBy("marrieds", "nickName", "重试").get("photos")).size());
    }

    /** A full page keeps load-more going; the short page after it ends it (both pet lists). */
    @Test
    public void aShortLastPageEndsLoadMore() {
        // 12 pets with a breed no seed pet has, in each list: a page of 10, then 2.
        for (int i = 0; i < 12; i++) {
            pet("salvations", "分页" + i, "address", "breed", "分页犬");
            pet("marrieds", "分页" + i, "area", "breed", "分页犬");
        }
        for (Class<? extends Activity> screen : Arrays.asList(SigningPetHouseActivity.class, PublicMarriedsActivity.class)) {
            Activity list = Robolectric.buildActivity(screen).setup().get();
            RecyclerView rv = list.findViewById(R.id.rv_list);
            until(() -> !adapter(rv).getData().isEmpty());
            search(list, "分页犬");
            waitFor(() -> adapter(rv).getData().size() == 10);
            // A full page of 10 must not end load-more.
            assertFalse(adapter(rv).getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.End);
            adapter(rv).getLoadMoreModule().loadMoreToLoading();
            waitFor(() -> adapter(rv).getData().size() == 12);
            // The short second page of 2 ends it.
            assertEquals(LoadMoreStatus.End, adapter(rv).getLoadMoreModule().getLoadMoreStatus());
        }
    }
}
