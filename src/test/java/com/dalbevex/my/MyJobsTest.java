/*
 * Tests the "my" area: MyFragment hosted in a bare AppCompatActivity, and the pet, profile, memo,
 * reminder, album, follow, topic, history, collection, publish-management and video screens, all
 * against the backend's Store. logIn inserts a fresh user me and writes the preferences those
 * screens read. Tests seed records with pet or record, build screens with Robolectric, and follow
 * each started intent into the next screen with next. Answers come back on other threads, so
 * checks poll with waitFor, and lists are measured and laid out with laidOut before their rows are
 * read. The last tests cover failed pages under offline, system recreation, answers arriving after
 * a fragment left, and adapters rebinding one recycled holder.
 */
package com.dalbevex.my;

import static com.dalbevex.testing.TestSupport.offline;
import static com.dalbevex.testing.TestSupport.server;
import static com.dalbevex.testing.TestSupport.toastText;
import static com.dalbevex.testing.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalbevex.common.ChatActivity;
import com.dalbevex.common.adapter.PublicPagerAdatper;
import com.dalbevex.common.base.BaseFragment;
import com.dalbevex.common.entity.ShipinguanliEntity;
import com.dalbevex.common.entity.homeVideo.VideoCountVo;
import com.dalbevex.common.utils.SharedPreferencesUtils;
import com.dalbevex.my.activity.AddBeiwangluActivity;
import com.dalbevex.my.activity.AddPetActivity;
import com.dalbevex.my.activity.AddTixingActivity;
import com.dalbevex.my.activity.AttentionActivity;
import com.dalbevex.my.activity.BeiwangluListActivity;
import com.dalbevex.my.activity.ChongwuguanliActivity;
import com.dalbevex.my.activity.CollectionActivity;
import com.dalbevex.my.activity.FabuGuanliActivity;
import com.dalbevex.my.activity.GuanzhuhuatiActivity;
import com.dalbevex.my.activity.HistoryActivity;
import com.dalbevex.my.activity.MyVideoActivity;
import com.dalbevex.my.activity.PhotoAlbumActivity;
import com.dalbevex.my.activity.UserDetailsActivity;
import com.dalbevex.my.activity.UserInfoActivity;
import com.dalbevex.my.adapter.ShipinguanAdapter;
import com.dalbevex.my.adapter.UserDynamicAdapter;
import com.dalbevex.my.entity.UserDynamicEntity;
import com.dalbevex.my.fragment.MyFragment;
import com.dalbevex.petcircle.activity.AddPetCircleActivity;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.BackendServer;
import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class MyJobsTest {

    /**
     * A new server for each test, taken in logIn.
     */
    private BackendServer server;
    private Store store;
    /**
     * The map the store keeps for this user. Profile saves that the backend applies change it in
     * place, so tests poll me.get(...) after saving.
     */
    private Map<String, Object> me;

    /** A fresh user for each test, logged in, with the profile MainActivity saves from user/userInfo. */
    @Before
    public void logIn() {
        server = server();
        store = server.store();
        me = new LinkedHashMap<>();
        me.put("nickName", "小明");
        me.put("gender", "0");
        me.put("motto", "天天遛狗");
        me.put("stature", 170);
        me.put("weight", 60);
        me.put("registered", true);
        // Insert gives the map its id, which the token, the userid preference and every later
        // relation use.
        store.insert("users", me);
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        // Written as MainActivity would after user/userInfo, so screens start with a token and a
        // cached profile; userid is the id as a decimal string.
        SharedPreferencesUtils.setParam(ctx, "token", store.issueToken(me));
        SharedPreferencesUtils.setParam(ctx, "nickname", "小明");
        SharedPreferencesUtils.setParam(ctx, "gender", "0");
        SharedPreferencesUtils.setParam(ctx, "motto", "天天遛狗");
        SharedPreferencesUtils.setParam(ctx, "userid", String.valueOf(me.get("id")));
        // Bucket and endpoint the upload code reads, so image uploads go to the backend server's
        // OSS.
        SharedPreferencesUtils.setParam(ctx, "bucketName", BackendServer.BUCKET);
        SharedPreferencesUtils.setParam(ctx, "ossEndpoint", server.url());
    }

    /**
     * Set by hostMe, so tests can pause, resume or recreate the fragment's host.
     */
    private ActivityController<AppCompatActivity> host;

    private MyFragment hostMe() {
        ActivityController<AppCompatActivity> c = host = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme must be in place before setup creates the activity, because AppCompat widgets
        // need an AppCompat theme when they inflate.
        c.get().setTheme(R.style.AppTheme);
        c.setup();
        MyFragment my = new MyFragment(null);
        // commitNow attaches the fragment at once, so getView() is ready when this returns.
        c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, my).commitNow();
        return my;
    }

    /** Starts the activity the given one asked for, as the system would. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Removes the next started intent, checks its target class, then builds that screen from
        // the same intent so its extras arrive.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        // The double cast only satisfies buildActivity's generic bound; the class was checked just
        // above.
        return (T) Robolectric.buildActivity((Class<Activity>) (Class<?>) type, i).setup().get();
    }

    private static TextView text(Activity a, int id) {
        return a.findViewById(id);
    }

    private static int count(RecyclerView rv) {
        RecyclerView.Adapter<?> a = rv.getAdapter();
        // For BaseQuickAdapter the data list is counted, because getItemCount also includes extra
        // rows such as the load-more footer; e.g. one post plus a footer counts as 1, not 2.
        return a == null ? 0 : a instanceof BaseQuickAdapter ? ((BaseQuickAdapter<?, ?>) a).getData().size() : a.getItemCount();
    }

    private static RecyclerView laidOut(View root, int id) {
        RecyclerView rv = root.findViewById(id);
        // measure(0, 0) is unspecified in both directions; the fixed 480x2000 layout then makes
        // the list create and bind rows that fit that height.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 2000);
        return rv;
    }

    /**
     * A pet owned by me with a seeded head image; insert returns the stored map with its id.
     */
    private Map<String, Object> pet(String name) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("userId", me.get("id"));
        p.put("nickName", name);
        p.put("headImg", "/mechong-oss/seed/pet1.png");
        return store.insert("pets", p);
    }

    /** Answers the media picker the activity opened with a small PNG. */
    private static void pickImage(Activity a) throws IOException {
        ShadowActivity shadow = shadowOf(a);
        // Removes the next for-result start and checks it is a content picker before answering it.
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File f = new File(a.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // An 8x8 PNG written to the cache dir, so the upload has a real file to send.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers RESULT_OK with the file Uri to the activity's result handling, as the picker
        // would.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    @Test
    public void meTabShowsProfileAndItsRowsOpenTheScreens() {
        Map<String, Object> fan = store.find("users", 2);
        // User 2 follows me; FansCount is the cached value shown in tv_fs.
        store.set(fan.get("id"), Store.FOLLOW, me.get("id"), true);
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "FansCount", "1");
        pet("旺财");
        MyFragment my = hostMe();
        View root = my.getView();
        assertEquals("小明", ((TextView) root.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("天天遛狗", ((TextView) root.findViewById(R.id.tv_motto)).getText().toString());
        assertEquals("MID:" + me.get("id"), ((TextView) root.findViewById(R.id.user_id)).getText().toString());
        assertEquals("1", ((TextView) root.findViewById(R.id.tv_fs)).getText().toString());
        ViewPager pets = root.findViewById(R.id.vp_pet_photos);
        // The pet list is loaded asynchronously, so the carousel gets its one page later.
        waitFor(() -> pets.getAdapter() != null && pets.getAdapter().getCount() == 1);
        assertEquals("旺财", ((TextView) root.findViewById(R.id.tv_pet_name)).getText().toString());

        Activity host = my.getActivity();
        // Parallel arrays: clicking rows[i] must start screens[i].
        int[] rows = {R.id.ll_to_fabu, R.id.ll_to_huati, R.id.ll_collction, R.id.ll_to_history, R.id.li_attention,
                R.id.img_edit_my_message};
        Class<?>[] screens = {FabuGuanliActivity.class, GuanzhuhuatiActivity.class, CollectionActivity.class,
                HistoryActivity.class, AttentionActivity.class, UserInfoActivity.class};
        for (int i = 0; i < rows.length; i++) {
            root.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        }
        // The message screen is checked by class name.
        root.findViewById(R.id.img_message).performClick();
        assertEquals("com.example.message.activity.MessageActivity",
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addingAPetStoresItAndTheCarouselShowsIt() throws IOException {
        MyFragment my = hostMe();
        View root = my.getView();
        // With no pet, the card shows 添加宠物, and clicking it opens AddPetActivity; once a pet
        // exists, the same card opens the pet's management screen instead.
        waitFor(() -> "添加宠物".equals(((TextView) root.findViewById(R.id.tv_pet_name)).getText().toString()));
        root.findViewById(R.id.img_pet_mingpian).performClick();
        AddPetActivity add = next(my.getActivity(), AddPetActivity.class);
        add.findViewById(R.id.tv_enter).performClick();
        // Submitting with an empty nickname is refused with this toast.
        assertEquals("昵称不能为空", toastText());
        ((EditText) add.findViewById(R.id.edt_pet_nickname)).setText("豆包");
        ((EditText) add.findViewById(R.id.edt_pet_breed)).setText("柯基");
        text(add, R.id.tv_pet_birthday).setText("2020-01-02");
        // The girl and sterilized options become gender "1" and isSterilization true in the stored
        // pet.
        add.findViewById(R.id.ll_pet_sex_girl).performClick();
        add.findViewById(R.id.ll_pet_jueyu).performClick();
        // accessKeyId arrives from an OSS request; picking before it is set would give the upload
        // no credentials.
        waitFor(() -> add.accessKeyId != null);
        add.findViewById(R.id.img_add_pet_image).performClick();
        pickImage(add);
        // the photo is in the stand-in's OSS once the upload finished; then the form is accepted
        waitFor(() -> {
            add.findViewById(R.id.tv_enter).performClick();
            return add.isFinishing();
        });
        Map<String, Object> pet = store.findBy("pets", "nickName", "豆包");
        assertEquals(String.valueOf(me.get("id")), String.valueOf(pet.get("userId")));
        assertEquals("1", pet.get("gender"));
        assertEquals(true, pet.get("isSterilization"));
        String key = (String) pet.get("headImg");
        // The stored head image must be a key under mepet/petPhoto/ whose object the backend
        // actually holds.
        assertTrue(key.startsWith("mepet/petPhoto/") && store.object(key) != null);

        // Pause and resume make the fragment load its pets again, so the new pet appears.
        host.pause().resume();
        waitFor(() -> "豆包".equals(((TextView) root.findViewById(R.id.tv_pet_name)).getText().toString()));
        root.findViewById(R.id.img_pet_mingpian).performClick();
        Intent manage = shadowOf(my.getActivity()).getNextStartedActivity();
        assertEquals(ChongwuguanliActivity.class.getName(), manage.getComponent().getClassName());
        // The management screen gets the pet's id as an int extra.
        assertEquals(Store.id(pet.get("id")), manage.getIntExtra("id", 0));
    }

    @Test
    public void editedProfileHeightWeightCityAndTagsAreSaved() {
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // The profile answer formats stature and weight from logIn's 170 and 60.
        waitFor(() -> "170cm/60kg".equals(text(info, R.id.tv_user_shencaitedian).getText().toString()));
        ((EditText) info.findViewById(R.id.edt_user_niackname)).setText("大明");
        ((EditText) info.findViewById(R.id.edt_user_motto)).setText("猫狗双全");
        info.findViewById(R.id.ll_pet_sex_girl).performClick();

        // height and weight: the body screen in edit mode hands the changed values back
        info.findViewById(R.id.tv_user_shencaitedian).performClick();
        ShadowActivity.IntentForResult body = shadowOf(info).getNextStartedActivityForResult();
        Activity shencai = Robolectric.buildActivity(com.dalbevex.login.activity.ShencaiTedianActivity.class, body.intent).setup().get();
        View weightRuler = shencai.findViewById(com.dalbevex.login.R.id.srv_nianling);
        // A leftward drag of 40dp in pixels, e.g. 40px at density 1.0; the check below expects it
        // to move the weight from 60 to 65.
        drag(weightRuler, -5 * 8 * weightRuler.getResources().getDisplayMetrics().density);
        shencai.findViewById(com.dalbevex.login.R.id.tv_jixu).performClick();
        assertTrue(shencai.isFinishing());
        // Robolectric does not route results between screens, so the body screen's code and intent
        // are handed back by hand.
        shadowOf(info).receiveResult(body.intent, shadowOf(shencai).getResultCode(), shadowOf(shencai).getResultIntent());
        assertEquals("170cm/65kg", text(info, R.id.tv_user_shencaitedian).getText().toString());

        // city: the bundled province.json, first the province then its city
        waitFor(() -> {
            info.findViewById(R.id.tv_user_address).performClick();
            return ShadowAlertDialog.getLatestAlertDialog() != null;
        });
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AlertDialog cities = ShadowAlertDialog.getLatestAlertDialog();
        // The city's name is read from the dialog's adapter before clicking, so the label can be
        // compared.
        String city = cities.getListView().getAdapter().getItem(0).toString();
        shadowOf(cities).clickOnItem(0);
        assertEquals(city, text(info, R.id.tv_user_address).getText().toString());

        // avatar: the picked picture goes to the system crop, which may write its output
        info.findViewById(R.id.img_touxiang).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        // A content Uri as the picked image, which the screen passes on to the crop request
        // checked below.
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        // The crop must write to a content Uri and be granted write access to it.
        assertEquals("content", ((Uri) crop.getParcelableExtra("output")).getScheme());
        assertTrue((crop.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);

        // The offered tags load asynchronously; the list is laid out again before clicking, so the
        // row created for the loaded data exists.
        RecyclerView offered = laidOut(info.getWindow().getDecorView(), R.id.rv_list_2);
        waitFor(() -> count(offered) > 0);
        laidOut(info.getWindow().getDecorView(), R.id.rv_list_2).getChildAt(0).performClick();
        info.findViewById(R.id.tv_enter).performClick();
        // The store applies the saved profile to me, so the fields are read from that map.
        waitFor(() -> "大明".equals(me.get("nickName")));
        assertEquals("猫狗双全", me.get("motto"));
        assertEquals("1", me.get("gender"));
        assertEquals(city, me.get("region"));
        assertEquals(170, ((Number) me.get("stature")).intValue());
        assertEquals(65, ((Number) me.get("weight")).intValue());
        assertEquals(1, ((List<?>) me.get("tags")).size());
    }

    /**
     * Sends down, move and up along the view's vertical middle, starting at x 200, 50ms apart,
     * sharing one down time so the view sees one gesture.
     */
    private static void drag(View view, float dx) {
        long t = android.os.SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200 + dx, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 200 + dx, y, 0));
    }

    @Test
    public void petManagementAddsMemosRemindersAndReplacesAlbumPhotos() throws IOException {
        Map<String, Object> pet = pet("旺财");
        // Passed as an int, the type the management screen reads.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChongwuguanliActivity.class).putExtra("id", (int) Store.id(pet.get("id")));
        ChongwuguanliActivity manage = Robolectric.buildActivity(ChongwuguanliActivity.class, open).setup().get();
        waitFor(() -> "旺财".equals(text(manage, R.id.tv_pet_name).getText().toString()));

        // memos: list, add one with a category, the list shows it
        manage.findViewById(R.id.tv_beiwanglu).performClick();
        // The controller is kept so the list can be paused and resumed after the memo is added.
        ActivityController<BeiwangluListActivity> memosScreen = Robolectric.buildActivity(BeiwangluListActivity.class,
                shadowOf(manage).getNextStartedActivity()).setup();
        BeiwangluListActivity memos = memosScreen.get();
        memos.findViewById(R.id.img_add).performClick();
        AddBeiwangluActivity memo = next(memos, AddBeiwangluActivity.class);
        ((EditText) memo.findViewById(R.id.edt_title)).setText("打疫苗");
        ((EditText) memo.findViewById(R.id.edt_message)).setText("狂犬疫苗第二针");
        text(memo, R.id.tv_date).setText("2021-06-01");
        waitFor(() -> {                                     // the type list, not the loading dialog
            memo.findViewById(R.id.tv_type).performClick();
            AlertDialog types = ShadowAlertDialog.getLatestAlertDialog();
            return types != null && "请选择类型".equals(String.valueOf(shadowOf(types).getTitle()));
        });
        // Item 1 of the type list shows as 疫苗.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("疫苗", text(memo, R.id.tv_type).getText().toString());
        memo.findViewById(R.id.tv_complete).performClick();
        waitFor(memo::isFinishing);
        // Resuming the list makes it load again, so the new memo shows.
        memosScreen.pause().resume();
        RecyclerView list = memos.findViewById(R.id.rv_list);
        waitFor(() -> count(list) == 1);
        TextView type = laidOut(memos.getWindow().getDecorView(), R.id.rv_list).getChildAt(0).findViewById(R.id.tv_type);
        assertEquals("疫苗", type.getText().toString());

        // reminder: description, date and time, on
        manage.findViewById(R.id.tv_tixing).performClick();
        AddTixingActivity remind = next(manage, AddTixingActivity.class);
        ((EditText) remind.findViewById(R.id.edt_description)).setText("喂药");
        text(remind, R.id.tv_date).setText("2021-06-02");
        ((android.widget.TimePicker) remind.findViewById(R.id.hamp_date)).setHour(8);
        ((android.widget.TimePicker) remind.findViewById(R.id.hamp_date)).setMinute(5);
        ((android.widget.CompoundButton) remind.findViewById(R.id.w_isRemind)).setChecked(true);
        remind.findViewById(R.id.tv_save).performClick();
        waitFor(remind::isFinishing);
        Map<String, Object> r = store.findBy("petReminds", "description", "喂药");
        assertEquals("2021-06-02 08:05", r.get("time"));
        assertEquals(true, r.get("isRemind"));

        // album: replace March's photo
        manage.findViewById(R.id.tv_xiangce).performClick();
        PhotoAlbumActivity album = next(manage, PhotoAlbumActivity.class);
        // Uploads need the OSS credentials loaded first.
        waitFor(() -> album.accessKeyId != null);
        RecyclerView months = laidOut(album.getWindow().getDecorView(), R.id.recycler_view);
        // One row per month, twelve in all.
        assertEquals(12, count(months));
        // Row 0's add button starts the picker; the uploaded key lands in photos[0] of the same
        // pet map.
        months.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.add_img).performClick();
        pickImage(album);
        // The pet map is the store's own, so it changes once the backend saves the photo.
        waitFor(() -> !"".equals(((List<?>) pet.get("photos")).get(0)));
        String key = (String) ((List<?>) pet.get("photos")).get(0);
        assertTrue(key.startsWith("mepet/petPhoto/") && store.object(key) != null);
    }

    @Test
    public void followsAndFansListUnfollowAsksFirstAndOpensAUsersPage() {
        Map<String, Object> other = store.find("users", 2);
        // A follow in both directions, so user 2 appears in this list.
        store.set(me.get("id"), Store.FOLLOW, other.get("id"), true);
        store.set(other.get("id"), Store.FOLLOW, me.get("id"), true);
        AttentionActivity attention = Robolectric.buildActivity(AttentionActivity.class).setup().get();
        View decor = attention.getWindow().getDecorView();
        waitFor(() -> count(laidOut(decor, R.id.rv_list)) == 1);
        View row = laidOut(decor, R.id.rv_list).getChildAt(0);
        assertEquals("橘猫大王", ((TextView) row.findViewById(R.id.name)).getText().toString());

        row.findViewById(R.id.img_tx).performClick();
        // The user page is started through the application context.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserDetailsActivity.class.getName(), page.getComponent().getClassName());
        // The id extra is the string "2", not an int.
        assertEquals("2", page.getStringExtra("id"));

        row.findViewById(R.id.tv_biaoqian).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否取消关注", shadowOf(ask).getTitle().toString());
        // The negative button keeps the follow.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(store.has(me.get("id"), Store.FOLLOW, other.get("id")));
        row.findViewById(R.id.tv_biaoqian).performClick();
        // Confirming removes the follow, and the list then empties.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !store.has(me.get("id"), Store.FOLLOW, other.get("id")));
        RecyclerView concerns = decor.findViewById(R.id.rv_list);
        waitFor(() -> count(concerns) == 0);
    }

    @Test
    public void publishManagementListsMyVideosAndADeletedOneLeavesTheList() {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("userId", me.get("id"));
        v.put("title", "我的第一个视频");
        v.put("classifyId", 1);
        v.put("status", "1");
        store.insert("videos", v);
        FabuGuanliActivity fabu = Robolectric.buildActivity(FabuGuanliActivity.class).setup().get();
        View decor = fabu.getWindow().getDecorView();
        waitFor(() -> count(laidOut(decor, R.id.rv_list)) == 1);
        View row = laidOut(decor, R.id.rv_list).getChildAt(0);
        assertEquals("我的第一个视频", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        row.findViewById(R.id.deletevideo).performClick();
        // Confirming the dialog deletes the video, both from the list and from the store.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        RecyclerView videos = decor.findViewById(R.id.rv_list);
        waitFor(() -> count(videos) == 0);
        assertEquals(null, store.find("videos", v.get("id")));
    }

    // ---------------------------------------------------------------- other users, topics, history, collections, publishing

    private Map<String, Object> record(String collection, Object... fieldsAndValues) {
        // Arguments alternate key and value, e.g. ("title", "x", "classifyId", 1); an odd count
        // runs past the array, and a non-String key fails the cast.
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < fieldsAndValues.length; i += 2) {
            r.put((String) fieldsAndValues[i], fieldsAndValues[i + 1]);
        }
        return store.insert(collection, r);
    }

    /** The next screen any view started (activities, ARouter from the application). */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String nextUrl() {
        return next().getStringExtra("url");
    }

    /** Shows the pager's tab i and returns its list once it holds n rows. */
    private static RecyclerView tab(ViewPager pager, int i, int n) {
        // Selecting the tab, then idling the main looper, lets the pager create that page's
        // fragment.
        pager.setCurrentItem(i);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Relies on the adapter's getItem(i) returning the fragment the pager shows.
        View page = ((PublicPagerAdatper) pager.getAdapter()).getItem(i).getView();
        waitFor(() -> count(laidOut(page, R.id.rv_list)) == n);
        // Laid out again so the returned list has row views for the loaded data.
        return laidOut(page, R.id.rv_list);
    }

    private static void shareToWeChat(View button) {
        button.performClick();
        // Picks the first item of the share dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
    }

    private static void confirm(View button) {
        button.performClick();
        // Clicks the positive button of the confirmation the button opened.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void anotherUsersPageShowsThemAndTheirPostsVideosAndPetCirclePosts() {
        // Two tags, and the user owns a pet, a post, a video and a pet-circle article.
        Map<String, Object> other = record("users", "nickName", "阿黄", "gender", "1", "motto", "爱狗人士", "tags", Arrays.asList(1, 2));
        Object uid = other.get("id");
        record("pets", "userId", uid, "nickName", "小白");
        Map<String, Object> post = record("finders", "userId", uid, "content", "今天遛狗", "type", 0, "itemType", 0);
        record("videos", "userId", uid, "title", "狗狗跳舞", "detail", "跳舞的狗", "classifyId", 1);
        Map<String, Object> circle = record("contents", "userId", uid, "type", 0, "title", "狗狗日记", "detail", "第一天",
                "covers", Collections.emptyList());

        // Opens the page through its ARouter path, as other screens do, then builds it from the
        // captured intent.
        ARouter.getInstance().build("/my/UserDetailsActivity").withString("id", String.valueOf(uid)).navigation();
        UserDetailsActivity page = Robolectric.buildActivity(UserDetailsActivity.class, next()).setup().get();
        waitFor(() -> "阿黄".equals(text(page, R.id.tv_user_name).getText().toString()));
        assertEquals("爱狗人士", text(page, R.id.tv_Talkabout).getText().toString());
        assertEquals("MID:" + uid, text(page, R.id.user_id).getText().toString());
        assertEquals("小白", text(page, R.id.tv_pet_name).getText().toString());
        // gv_tab holds two children for this user.
        assertEquals(2, ((ViewGroup) page.findViewById(R.id.gv_tab)).getChildCount());

        // a post: like, follow the author, report, share, open
        ViewPager tabs = page.findViewById(R.id.vp_fabu_content);
        View row = tab(tabs, 0, 1).getChildAt(0);
        row.findViewById(R.id.img_is_like).performClick();
        // A like is stored as a finderLike relation from me to the post.
        waitFor(() -> store.has(me.get("id"), "finderLike", post.get("id")));
        row.findViewById(R.id.my_zx_attention).performClick();
        waitFor(() -> store.has(me.get("id"), Store.FOLLOW, uid));
        row.findViewById(R.id.li_Report).performClick();
        // Report opens a popup instead of a new screen.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        shareToWeChat(row.findViewById(R.id.img_fx));
        // The shared link ends with the post's id.
        assertTrue(ShareAction.lastShared.getUrl().endsWith("?id=" + post.get("id")));
        row.performClick();
        assertTrue(nextUrl().endsWith("#/findDetail?id=" + post.get("id")));

        View video = tab(tabs, 1, 1).getChildAt(0);
        assertEquals("跳舞的狗", ((TextView) video.findViewById(R.id.tv_home_title)).getText().toString());
        // Tab 2 holds the pet-circle article, which opens in the web page as articleDetails.
        tab(tabs, 2, 1).getChildAt(0).performClick();
        assertTrue(nextUrl().endsWith("#/articleDetails?id=" + circle.get("id")));

        // On another user's page this button opens a private chat.
        page.findViewById(R.id.img_edit_my_message).performClick();
        Intent chat = next();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        ChatActivity talk = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
        assertEquals("私信", text(talk, R.id.tv_title).getText().toString());
    }

    @Test
    public void followedTopicsUnfollowOpenAndPickOneForThePublishScreen() {
        Map<String, Object> walk = record("themes", "title", "遛狗日常", "userId", 1);
        Map<String, Object> care = record("themes", "title", "猫咪护理", "userId", 1);
        // Both topics followed, so the list has two rows, walk first.
        store.set(me.get("id"), "themeFollow", walk.get("id"), true);
        store.set(me.get("id"), "themeFollow", care.get("id"), true);
        GuanzhuhuatiActivity topics = Robolectric.buildActivity(GuanzhuhuatiActivity.class).setup().get();
        View decor = topics.getWindow().getDecorView();
        waitFor(() -> count(laidOut(decor, R.id.rv_list)) == 2);
        View first = laidOut(decor, R.id.rv_list).getChildAt(0);
        assertEquals("遛狗日常", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        first.performClick();
        Intent topic = next();
        assertEquals("com.dalbevex.petcircle.activity.HuatiInfoActivity", topic.getComponent().getClassName());
        assertEquals(String.valueOf(walk.get("id")), topic.getStringExtra("id"));
        first.findViewById(R.id.img_guanzhu_quxiao).performClick();
        // Unfollowing updates the store, and the list drops to one row.
        waitFor(() -> !store.has(me.get("id"), "themeFollow", walk.get("id")));
        waitFor(() -> count(laidOut(decor, R.id.rv_list)) == 1);

        // the publish screen asks for a topic and gets the picked one back
        AddPetCircleActivity publish = Robolectric.buildActivity(AddPetCircleActivity.class).setup().get();
        publish.findViewById(com.dalbevex.petcircle.R.id.tv_huatiquan).performClick();
        ShadowActivity.IntentForResult ask = shadowOf(publish).getNextStartedActivityForResult();
        // Built from the for-result request, the topic list acts as a picker: a row click finishes
        // it with a result instead of opening the topic.
        GuanzhuhuatiActivity picker = Robolectric.buildActivity(GuanzhuhuatiActivity.class, ask.intent).setup().get();
        waitFor(() -> count(laidOut(picker.getWindow().getDecorView(), R.id.rv_list)) == 1);
        laidOut(picker.getWindow().getDecorView(), R.id.rv_list).getChildAt(0).performClick();
        assertTrue(picker.isFinishing());
        shadowOf(publish).receiveResult(ask.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Only 猫咪护理 is still followed, so it is the topic picked.
        assertEquals("猫咪护理", text(publish, com.dalbevex.petcircle.R.id.tv_huatiquan).getText().toString());
    }

    private static RecyclerView shown(AppCompatActivity a, String tag, int n) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The history pages are found by fragment tag: "0" for all, "1" for videos and "2" for
        // articles.
        View page = a.getSupportFragmentManager().findFragmentByTag(tag).getView();
        waitFor(() -> count(laidOut(page, R.id.rv_list)) == n);
        return laidOut(page, R.id.rv_list);
    }

    @Test
    public void historyListsWhatIOpenedByKindAndReopensIt() {
        Map<String, Object> video = record("videos", "userId", 2, "title", "猫咪睡觉", "detail", "睡成一团", "classifyId", 1);
        Map<String, Object> article = record("contents", "userId", 2, "type", 0, "title", "养猫心得", "detail", "多陪伴",
                "covers", Collections.emptyList());
        // watching the video records it; the article page (H5) records its own visit
        Robolectric.buildActivity(MyVideoActivity.class, new Intent().putExtra("videoId", String.valueOf(video.get("id")))).setup();
        waitFor(() -> !store.filter("histories", h -> Store.same(h.get("userId"), me.get("id"))).isEmpty());
        // Timed now, this is the newest entry; the all list shows it first.
        record("histories", "userId", me.get("id"), "type", 1, "targetId", article.get("id"), "createTime", Store.now());

        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        // Both entries in the all tab, the article first.
        RecyclerView all = shown(history, "0", 2);
        assertEquals("养猫心得", ((TextView) all.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        history.findViewById(R.id.ll_video).performClick();
        shown(history, "1", 1).getChildAt(0).performClick();
        Intent again = next();
        assertEquals(MyVideoActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(String.valueOf(video.get("id")), again.getStringExtra("videoId"));
        history.findViewById(R.id.ll_article).performClick();
        shown(history, "2", 1).getChildAt(0).performClick();
        assertTrue(nextUrl().endsWith("#/articleDetails?id=" + article.get("id")));
    }

    @Test
    public void collectionsListPostsVideosPairingAndRescueAndOpenOne() {
        Map<String, Object> video = record("videos", "userId", 2, "title", "狗狗游泳", "detail", "会狗刨", "classifyId", 1);
        Map<String, Object> post = record("contents", "userId", 2, "type", 0, "title", "柯基日记", "detail", "短腿",
                "covers", Collections.emptyList());
        Object my = me.get("id");
        store.set(my, "videoCollect", video.get("id"), true);
        store.set(my, "contentCollect", post.get("id"), true);
        // Pairing and rescue collections point at id 1 in their seeded collections.
        store.set(my, "marriedCollect", 1, true);
        store.set(my, "salvationCollect", 1, true);
        CollectionActivity collection = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        ViewPager tabs = collection.findViewById(R.id.vp_fabu_content);
        // Tab 0 lists the video and the post together, the video first.
        RecyclerView both = tab(tabs, 0, 2);
        assertEquals("狗狗游泳", ((TextView) both.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        both.getChildAt(1).performClick();
        assertTrue(nextUrl().endsWith("#/articleDetails?id=" + post.get("id")));
        // The pairing and rescue tabs must each reach one row.
        tab(tabs, 1, 1);
        tab(tabs, 2, 1);
    }

    @Test
    public void publishManagementEditsSharesOpensAndDeletesMyVideosArticlesAnswersAndPosts() {
        // Status "2" and the other records give each of the four publish tabs one row.
        Map<String, Object> video = record("videos", "userId", me.get("id"), "title", "待修改的视频", "detail", "重新剪辑", "classifyId", 1, "status", "2");
        Map<String, Object> article = record("contents", "userId", me.get("id"), "type", 0, "title", "我的文章", "detail", "正文",
                "covers", Collections.emptyList());
        Map<String, Object> answer = record("answers", "userId", me.get("id"), "parentId", 1, "title", "我的回答", "detail", "多喝水");
        Map<String, Object> post = record("finders", "userId", me.get("id"), "content", "我的动态", "type", 0, "itemType", 0);
        // The avatar must become the share's thumbnail.
        me.put("headImg", "/mechong-oss/seed/avatar1.png");
        FabuGuanliActivity fabu = Robolectric.buildActivity(FabuGuanliActivity.class).setup().get();
        ViewPager tabs = fabu.findViewById(R.id.vp_fabu_content);

        View row = tab(tabs, 0, 1).getChildAt(0);
        row.findViewById(R.id.edit).performClick();
        Intent edit = next();
        assertEquals("com.dalbevex.petcircle.activity.AddChongqingjuActivity", edit.getComponent().getClassName());
        // The edit screen gets the video as the editvideo extra, which includes its title.
        assertTrue(edit.getStringExtra("editvideo").contains("待修改的视频"));
        shareToWeChat(row.findViewById(R.id.share_it));
        assertTrue(ShareAction.lastShared.getUrl().endsWith("#/video_share?id=" + video.get("id")));
        assertTrue(ShareAction.lastShared.getThumb().getUrl().endsWith("/seed/avatar1.png"));
        row.performClick();
        assertEquals(String.valueOf(video.get("id")), next().getStringExtra("videoId"));

        row = tab(tabs, 1, 1).getChildAt(0);
        row.performClick();
        assertTrue(nextUrl().endsWith("#/articleDetails?id=" + article.get("id")));
        confirm(row.findViewById(R.id.deletevideo));
        // After deleting, the tab must reload to zero rows, and the article must be gone from the
        // store.
        tab(tabs, 1, 0);
        assertEquals(null, store.find("contents", article.get("id")));

        row = tab(tabs, 2, 1).getChildAt(0);
        row.performClick();
        // The answer link carries pId, the parentId 1 given when it was recorded.
        assertTrue(nextUrl().endsWith("#/answerDetail?id=" + answer.get("id") + "&pId=1"));
        confirm(row.findViewById(R.id.deletevideo));
        tab(tabs, 2, 0);

        row = tab(tabs, 3, 1).getChildAt(0);
        shareToWeChat(row.findViewById(R.id.share_it));     // a post without a link
        assertTrue(ShareAction.lastShared.getUrl().endsWith("#/find_share?id=" + post.get("id")));
        row.performClick();
        assertTrue(nextUrl().endsWith("#/findDetail?id=" + post.get("id")));
        confirm(row.findViewById(R.id.deletevideo));
        tab(tabs, 3, 0);
        assertEquals(null, store.find("finders", post.get("id")));
    }

    @Test
    public void myVideoPlaysAndCollectsLikesCommentsAndShares() {
        Map<String, Object> video = record("videos", "userId", me.get("id"), "title", "小狗学坐", "detail", "一学就会", "classifyId", 1,
                "url", "/mechong-oss/video/sit.mp4");
        Object id = video.get("id");
        MyVideoActivity watch = Robolectric.buildActivity(MyVideoActivity.class, new Intent().putExtra("videoId", String.valueOf(id))).setup().get();
        waitFor(() -> "一学就会".equals(text(watch, R.id.tv_detail).getText().toString()));
        android.widget.VideoView player = (android.widget.VideoView) ((ViewGroup) watch.findViewById(R.id.rl_container)).getChildAt(0);
        assertTrue(shadowOf(player).getVideoPath().endsWith("/mechong-oss/video/sit.mp4"));
        watch.findViewById(R.id.img_collect).performClick();
        waitFor(() -> "1".equals(text(watch, R.id.tv_shoucang).getText().toString()));
        watch.findViewById(R.id.img_like).performClick();
        waitFor(() -> "1".equals(text(watch, R.id.tv_dianzan).getText().toString()));
        assertTrue(store.has(me.get("id"), "videoCollect", id) && store.has(me.get("id"), "videoLike", id));
        watch.findViewById(R.id.img_comment).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        shareToWeChat(watch.findViewById(R.id.img_share));
        assertTrue(ShareAction.lastShared.getUrl().endsWith("#/video_share?id=" + id));
    }

    // ---------------------------------------------------------------- failed requests, late answers, recreation, recycled rows

    /** Runs the main looper for the given time, so answers already on their way arrive. */
    private static void idleFor(long millis) {
        // Polls until the wall-clock time has passed, e.g. 500 gives half a second.
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** With the backend unreachable, loading page 2 of the pager's list i ends as failed and gives the page back. */
    private static void loadMoreFails(ViewPager pager, int i) {
        // The list must already show one row, the first page, before the next page is asked for.
        BaseQuickAdapter<?, ?> list = (BaseQuickAdapter<?, ?>) tab(pager, i, 1).getAdapter();
        offline(() -> {
            // Forces the load-more request, which fails while the backend is unreachable.
            list.getLoadMoreModule().loadMoreToLoading();
            waitFor(() -> list.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.Fail);
        });
        // pageIndex stays 1, so the next load-more asks for page 2 again instead of skipping it.
        assertEquals(1, ((BaseFragment) ((PublicPagerAdatper) pager.getAdapter()).getItem(i)).pageIndex);
    }

    @Test
    public void listsThatFailToLoadAPageSayItAndAskForTheSamePageAgain() {
        Map<String, Object> other = record("users", "nickName", "阿黄");
        Object uid = other.get("id");
        record("finders", "userId", uid, "content", "今天遛狗", "type", 0, "itemType", 0);
        record("videos", "userId", uid, "title", "狗狗跳舞", "detail", "跳舞的狗", "classifyId", 1);
        record("contents", "userId", uid, "type", 0, "title", "狗狗日记", "detail", "第一天", "covers", Collections.emptyList());
        UserDetailsActivity page = Robolectric.buildActivity(UserDetailsActivity.class, new Intent().putExtra("id", String.valueOf(uid))).setup().get();
        ViewPager userTabs = page.findViewById(R.id.vp_fabu_content);
        // All three tabs of the user page: posts, videos and pet-circle articles.
        for (int i = 0; i < 3; i++) {
            loadMoreFails(userTabs, i);
        }

        record("answers", "userId", me.get("id"), "parentId", 1, "title", "我的回答", "detail", "多喝水");
        record("finders", "userId", me.get("id"), "content", "我的动态", "type", 0, "itemType", 0);
        ViewPager fabuTabs = Robolectric.buildActivity(FabuGuanliActivity.class).setup().get().findViewById(R.id.vp_fabu_content);
        // Only the answers and posts tabs are checked, the two that have records for me.
        loadMoreFails(fabuTabs, 2);
        loadMoreFails(fabuTabs, 3);

        // A follow in both directions, so the follows tab and the fans tab each have one row.
        store.set(me.get("id"), Store.FOLLOW, uid, true);
        store.set(uid, Store.FOLLOW, me.get("id"), true);
        ViewPager follows = Robolectric.buildActivity(AttentionActivity.class).setup().get().findViewById(R.id.vp_fabu_content);
        loadMoreFails(follows, 0);
        loadMoreFails(follows, 1);
    }

    @Test
    public void meHistoryAndCollectionsCanBeRecreatedByTheSystem() {
        hostMe();
        host.recreate();
        Robolectric.buildActivity(HistoryActivity.class).setup().recreate();
        ActivityController<CollectionActivity> collection = Robolectric.buildActivity(CollectionActivity.class).setup();
        ((ViewPager) collection.get().findViewById(R.id.vp_fabu_content)).setCurrentItem(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        collection.recreate();
    }

    @Test
    public void petListAnsweringAfterTheMeTabLeftIsDropped() {
        // The request log size before hosting, so only this fragment's requests are searched.
        int sent = server.requests().size();
        MyFragment my = hostMe();
        // Removed right away, so the pet list answer arrives with no fragment shown.
        my.getParentFragmentManager().beginTransaction().remove(my).commitNow();
        waitFor(() -> server.requests().subList(sent, server.requests().size()).stream().anyMatch(r -> r.path().endsWith("pet/getPetList")));
        // Gives that answer time to be handled; the test passes when this throws nothing.
        idleFor(500);
    }

    @Test
    public void aSecondPetPhotoThatIsNotUploadedIsNotSubmitted() throws IOException {
        AddPetActivity add = Robolectric.buildActivity(AddPetActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.edt_pet_nickname)).setText("花卷");
        ((EditText) add.findViewById(R.id.edt_pet_breed)).setText("柯基");
        text(add, R.id.tv_pet_birthday).setText("2020-01-02");
        // Credentials must be loaded before the first pick, or nothing is uploaded.
        waitFor(() -> add.accessKeyId != null);
        add.findViewById(R.id.img_add_pet_image).performClick();
        pickImage(add);
        waitFor(() -> uploaded(add));
        // Port 1 on localhost is expected to refuse connections, so the second photo's upload
        // fails.
        SharedPreferencesUtils.setParam(add, "ossEndpoint", "http://127.0.0.1:1");      // the second upload fails
        add.findViewById(R.id.img_add_pet_image).performClick();
        pickImage(add);
        add.findViewById(R.id.tv_enter).performClick();
        idleFor(500);
        assertEquals(null, store.findBy("pets", "nickName", "花卷"));
        // The submission is refused: no pet is stored, and the screen stays open.
        assertFalse(add.isFinishing());
    }

    private static boolean uploaded(AddPetActivity add) {
        try {
            // Reads the private isImageSuccess field by reflection; if the field is missing, the
            // test fails with an AssertionError.
            java.lang.reflect.Field f = AddPetActivity.class.getDeclaredField("isImageSuccess");
            f.setAccessible(true);
            return f.getBoolean(add);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aSavedTagCanBeRemovedWhenTheOfferedTagsFailed() throws InterruptedException {
        // The user already has tag 1 saved, so rv_list_1 shows one row.
        me.put("tags", Arrays.asList(1));
        int sent = server.requests().size();
        UserInfoActivity info;
        synchronized (store) {      // the stand-in answers nothing until the profile request is in
            info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
            // Polls the request log every 10ms for user/userInfo. Leaving the block lets that
            // request be answered. Its callback runs on the main looper, which turns inside the
            // offline block below, so the tags request it triggers fails.
            while (server.requests().subList(sent, server.requests().size()).stream().noneMatch(r -> r.path().endsWith("user/userInfo"))) {
                Thread.sleep(10);
            }
        }
        // the offered tags, asked for once the profile is answered, fail
        RecyclerView saved = info.findViewById(R.id.rv_list_1);
        offline(() -> {
            waitFor(() -> count(saved) == 1);
            idleFor(300);
        });
        // Deleting the saved tag must still work, although the offered tags never loaded.
        laidOut(info.getWindow().getDecorView(), R.id.rv_list_1).getChildAt(0).findViewById(R.id.img_delete).performClick();
        assertEquals(0, count(saved));
    }

    @Test
    public void aRejectedProfileUpdateKeepsTheScreenAndTheOldMotto() {
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        waitFor(() -> "170cm/60kg".equals(text(info, R.id.tv_user_shencaitedian).getText().toString()));
        // Revoked after the profile has loaded, so only the save is rejected.
        store.revokeToken((String) SharedPreferencesUtils.getParam(info, "token", ""));
        ((EditText) info.findViewById(R.id.edt_user_motto)).setText("猫狗双全");
        info.findViewById(R.id.tv_enter).performClick();
        // Waits for either outcome, so a wrong result fails the assertions instead of timing out.
        waitFor(() -> String.valueOf(toastText()).startsWith("token失效") || info.isFinishing());
        assertFalse(info.isFinishing());
        // The cached motto keeps its old value.
        assertEquals("天天遛狗", SharedPreferencesUtils.getParam(info, "motto", ""));
    }

    @Test
    public void theProfileScreenOpenedWithAnExpiredTokenStaysUp() {
        // Revoked before the screen opens, so its first request already gets the expired-token
        // answer.
        store.revokeToken((String) SharedPreferencesUtils.getParam(RuntimeEnvironment.getApplication(), "token", ""));
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        waitFor(() -> "token失效，请重新登录".equals(toastText()));
        assertFalse(info.isFinishing());
    }

    @Test
    public void aReminderSavedWithoutTurningThePickerTakesTheTimeItShows() {
        Map<String, Object> pet = pet("旺财");
        AddTixingActivity remind = Robolectric.buildActivity(AddTixingActivity.class,
                new Intent().putExtra("petId", (int) Store.id(pet.get("id")))).setup().get();
        ((EditText) remind.findViewById(R.id.edt_description)).setText("驱虫");
        text(remind, R.id.tv_date).setText("2021-06-03");
        // The picker is left as the screen set it. The expected time uses its own hour and minute,
        // zero-padded, e.g. 9 and 7 give "09:07".
        android.widget.TimePicker picker = remind.findViewById(R.id.hamp_date);
        remind.findViewById(R.id.tv_save).performClick();
        waitFor(remind::isFinishing);
        assertEquals(String.format("2021-06-03 %02d:%02d", picker.getHour(), picker.getMinute()),
                store.findBy("petReminds", "description", "驱虫").get("time"));
    }

    @Test
    public void memosLeftOnScreenAreClearedWhenTheListReloads() {
        Map<String, Object> pet = pet("旺财");
        record("petLogs", "petId", pet.get("id"), "userId", me.get("id"), "title", "打疫苗", "log", "第二针", "type", 1);
        ActivityController<BeiwangluListActivity> screen = Robolectric.buildActivity(BeiwangluListActivity.class,
                new Intent().putExtra("id", (int) Store.id(pet.get("id")))).setup();
        RecyclerView list = screen.get().findViewById(R.id.rv_list);
        waitFor(() -> count(list) == 1);
        // The saved memo is shown as one row before the reload.
        assertEquals(1, laidOut(screen.get().getWindow().getDecorView(), R.id.rv_list).getChildCount());
        offline(() -> {
            // The reload fails while offline; afterwards no row may remain for position 0.
            screen.pause().resume();
            idleFor(300);
        });
        assertEquals(null, list.findViewHolderForAdapterPosition(0));      // no row stays for a memo no longer listed
    }

    @Test
    public void recycledRowsShowTheirOwnCountsPhotosAndPoster() {
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView rv = new RecyclerView(a);
        // A bare list, so each adapter below can create holders directly.
        rv.setLayoutManager(new LinearLayoutManager(a));

        ShipinguanliEntity counted = new ShipinguanliEntity();
        counted.setStatus("1");
        counted.setVideoCountVo(new VideoCountVo());
        counted.getVideoCountVo().setLikeCount(5);
        ShipinguanliEntity uncounted = new ShipinguanliEntity();
        uncounted.setStatus("1");
        ShipinguanAdapter videos = new ShipinguanAdapter(R.layout.item_shipinguanli_layout, new ArrayList<>(Arrays.asList(counted, uncounted)), a);
        rv.setAdapter(videos);
        // One holder is bound to the counted video, then to the uncounted one. It must show "0",
        // not the 5 left from the first bind.
        BaseViewHolder row = videos.createViewHolder(rv, videos.getItemViewType(0));
        videos.bindViewHolder(row, 0);
        videos.bindViewHolder(row, 1);
        assertEquals("0", ((TextView) row.getView(R.id.tv_dianzan_count)).getText().toString());

        UserDynamicEntity textOnly = new UserDynamicEntity();
        textOnly.setUserBaseVo(new UserDynamicEntity.UserBaseVoBean());
        UserDynamicEntity withPhoto = new UserDynamicEntity();
        withPhoto.setUserBaseVo(new UserDynamicEntity.UserBaseVoBean());
        withPhoto.getUserBaseVo().setNickName("豆豆妈");
        withPhoto.setPhotoVoList(Collections.singletonList(new UserDynamicEntity.PhotoVoListBean()));
        UserDynamicEntity noPoster = new UserDynamicEntity();
        UserDynamicAdapter posts = new UserDynamicAdapter(new ArrayList<>(Arrays.asList(textOnly, withPhoto, noPoster)), a);
        rv.setAdapter(posts);
        BaseViewHolder post = posts.createViewHolder(rv, 0);
        posts.bindViewHolder(post, 0);
        // Bound to the text-only post and then to the one with a photo, the holder's photo list
        // must become visible again.
        posts.bindViewHolder(post, 1);
        assertEquals(View.VISIBLE, post.getView(R.id.rv_list).getVisibility());
        // A post with no user info hides the follow button and shows an empty nickname, not 豆豆妈
        // left from the earlier bind.
        posts.bindViewHolder(post, 2);
        assertEquals(View.GONE, post.getView(R.id.my_zx_attention).getVisibility());
        assertEquals("", ((TextView) post.getView(R.id.tv_user_nickname)).getText().toString());
    }
}
