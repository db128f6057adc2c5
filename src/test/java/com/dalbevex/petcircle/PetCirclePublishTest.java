/*
 * Robolectric tests drive the publish screens (ReleasePetsActivity, AddPetCircleActivity,
 * AddChongqingjuActivity) against the BackendServer from TestSupport, then read back what its
 * store saved. setUp signs in user 1 by putting an issued token under the "token" preference and
 * applies ossSettings, so every test starts signed in with upload settings in place. A typical
 * test builds an activity and waits for accessKeyId before picking files through pick. It then
 * fills fields, taps publish, waits for the activity to finish and asserts on records in store
 * collections such as salvations, contents, answers and videos. chooseTopic and chooseTags drive
 * the topic screen and tag dialog shared by the video page (fragment tag "0") and the article page
 * (fragment tag "1").
 */
package com.dalbevex.petcircle;

import static com.dalbevex.petcircle.PetCircleJobsTest.list;
import static com.dalbevex.petcircle.PetCircleJobsTest.ossSettings;
import static com.dalbevex.petcircle.PetCircleJobsTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalbevex.common.utils.SharedPreferencesUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dalbevex.common.entity.homeVideo.HomeEntity;
import com.dalbevex.home.fragment.HomeFragment;
import com.dalbevex.my.activity.FabuGuanliActivity;
import com.dalbevex.my.activity.GuanzhuhuatiActivity;
import com.dalbevex.petcircle.activity.AddChongqingjuActivity;
import com.dalbevex.petcircle.activity.AddPetCircleActivity;
import com.dalbevex.petcircle.activity.ReleasePetsActivity;
import com.dalbevex.petcircle.fragment.AddArticleFragment;
import com.dalbevex.petcircle.fragment.AddVideoFragment;
import com.dalbevex.testing.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import jp.wasabeef.richeditor.RichEditor;


import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.BackendServer;

/**
 * Publishing from the "+" overlay: rescue posts (援宠舍) with photos uploaded to the OSS stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PetCirclePublishTest {
    /**
     * Server whose store the assertions query; assigned in setUp before each test.
     */
    private BackendServer server;
    /**
     * Id of user 1; chooseTopic follows theme 2 as this user, and the reprintable-video test makes
     * it the owner.
     */
    private long userId;

    @Before
    public void setUp() {
        server = TestSupport.server();
        Map<String, Object> user = server.store().find("users", 1);
        userId = stubserver.Store.id(user.get("id"));
        // Screens built afterwards run as user 1 through this token; the pet-love video test
        // overwrites it with its own user's token.
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "token", server.store().issueToken(user));
        // Helper shared with PetCircleJobsTest; it runs before any activity is built, so the
        // upload steps below see its settings.
        ossSettings(server);
    }

    @Test
    public void rescuePostTakesAtMostFivePhotos() throws IOException {
        ReleasePetsActivity a = Robolectric.buildActivity(ReleasePetsActivity.class).setup().get();
        // Photos picked before accessKeyId arrives would not upload, as the cover test below shows
        // by nulling it, so the loop only starts once it is set.
        TestSupport.waitFor(() -> a.accessKeyId != null);
        // Six rounds against a limit of five: rounds 1 to 5 each add one photo, and the sixth is
        // refused with a toast.
        for (int i = 1; i <= 6; i++) {
            RecyclerView rv = list(a.findViewById(android.R.id.content), R.id.rv_list);
            // The last row of the list is the add slot, so clicking it opens the picker that pick
            // answers.
            rv.getChildAt(rv.getChildCount() - 1).performClick();
            pick(a, "pet" + i + ".png");
            if (i <= 5) {
                int n = i;
                // Adapter data holds the photos plus the add slot, so after photo n the size is n
                // + 1; after the third photo, for example, it is 4. The sixth round is not awaited
                // because nothing is added.
                TestSupport.waitFor(() -> ((BaseQuickAdapter<?, ?>) ((RecyclerView) a.findViewById(R.id.rv_list)).getAdapter()).getData().size() == n + 1);
            }
        }
        // The refused sixth pick leaves the over-five toast as the latest one.
        assertEquals("您选择的照片超过5张", TestSupport.toastText());
        ((EditText) a.findViewById(R.id.name)).setText("小黑救助");
        a.findViewById(R.id.tv_fabu).performClick();
        // Finishing is taken as the sign that the post request completed, so the store can be
        // queried next.
        TestSupport.waitFor(a::isFinishing);
        Map<String, Object> pet = server.store().findBy("salvations", "nickName", "小黑救助");
        List<?> photos = (List<?>) pet.get("photosList");
        // Only the five accepted photos are sent, and each key must already exist among the
        // uploaded objects.
        assertEquals(5, photos.size());
        assertTrue(server.store().objectKeys().containsAll(photos));
        assertTrue(server.store().objectKeys().contains((String) pet.get("cover")));
    }

    /** Answers the topic request with a row of the followed-topics screen (GuanzhuhuatiActivity). */
    private void chooseTopic(Activity a, View opener, String title) {
        // toggle flips the follow state, so it is only called when theme 2 is not yet followed;
        // calling it unconditionally could unfollow the theme and empty the list.
        if (!server.store().has(userId, "themeFollow", 2)) {
            server.store().toggle(userId, "themeFollow", 2);
        }
        opener.performClick();
        // The opener's startActivityForResult is recorded rather than run, so the topic screen is
        // built here from the captured intent.
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        GuanzhuhuatiActivity g = Robolectric.buildActivity(GuanzhuhuatiActivity.class, request.intent).setup().get();
        // Rows exist only after the followed-topics request fills the adapter, so the scan waits
        // for data.
        TestSupport.waitFor(() -> !((BaseQuickAdapter<?, ?>) ((RecyclerView) g.findViewById(R.id.rv_list)).getAdapter()).getData().isEmpty());
        RecyclerView rv = list(g.findViewById(android.R.id.content), R.id.rv_list);
        // Every row whose tv_name matches is clicked; if none matches, nothing is clicked and the
        // result forwarded is whatever g holds.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (((TextView) rv.getChildAt(i).findViewById(R.id.tv_name)).getText().toString().equals(title)) {
                rv.getChildAt(i).performClick();
            }
        }
        // Hands g's result code and data back to the caller as though the topic screen had
        // returned; request.intent pairs the result with its request.
        shadowOf(a).receiveResult(request.intent, shadowOf(g).getResultCode(), shadowOf(g).getResultIntent());
    }

    /** Opens the tag dialog, clicks the first tags (a layout pass before each, as the screen does) and confirms. */
    private static void chooseTags(View opener, int clicks) {
        opener.performClick();
        // Assumes the opener has just shown the tag dialog, since the latest dialog is taken.
        Dialog d = ShadowDialog.getLatestDialog();
        for (int i = 0; i < clicks; i++) {
            // Clicks rows 0 to clicks − 1; with clicks 0 the dialog is only confirmed.
            list(d.getWindow().getDecorView(), R.id.rv_list).getChildAt(i).performClick();
        }
        d.findViewById(R.id.btn_enter).performClick();
    }

    @Test
    public void videoPostUploadsItsVideoTakesFiveTagsAndATopic() throws IOException {
        AddPetCircleActivity a = Robolectric.buildActivity(AddPetCircleActivity.class).setup().get();
        // Fragment tag "0" is the video page, which is present as soon as the activity is set up.
        Object video = a.getSupportFragmentManager().findFragmentByTag("0");
        // dataList is the page's tag data; chooseTags needs it loaded, and uploads need
        // accessKeyId.
        TestSupport.waitFor(() -> a.accessKeyId != null && ReflectionHelpers.getField(video, "dataList") != null);
        a.findViewById(R.id.release).performClick();
        // Publishing before a video is chosen is refused with the select-video toast.
        assertEquals("请选择视频", TestSupport.toastText());
        a.findViewById(R.id.img_select_video).performClick();
        pick(a, "clip.mp4");
        // no first frame under Robolectric: the screen asks for a cover
        TestSupport.waitFor(() -> ReflectionHelpers.<Boolean>getField(video, "isVideoSuccess"));
        a.findViewById(R.id.img_fengmian).performClick();
        pick(a, "cover.png");
        // covers fills once the picked cover has uploaded.
        TestSupport.waitFor(() -> !ReflectionHelpers.<List<?>>getField(video, "covers").isEmpty());
        // Six clicks against a limit of five: the sixth draws the at-most-five toast and the
        // counter stays at 5/5.
        chooseTags(a.findViewById(R.id.tv_biaoqian), 6);
        assertEquals("最多选择5个", TestSupport.toastText());
        assertEquals("5/5", ((TextView) a.findViewById(R.id.tv_biaoqian_size)).getText().toString());
        chooseTopic(a, a.findViewById(R.id.tv_huatiquan), "狗狗训练心得");
        ((EditText) a.findViewById(R.id.edt_title)).setText("视频帖遛狗");
        a.findViewById(R.id.release).performClick();
        TestSupport.waitFor(a::isFinishing);
        Map<String, Object> post = server.store().findBy("contents", "title", "视频帖遛狗");
        // themeId 2 is the theme that chooseTopic follows and selects by title.
        assertEquals(2L, stubserver.Store.id(post.get("themeId")));
        assertEquals(5, ((List<?>) post.get("tagList")).size());
        assertTrue(server.store().objectKeys().containsAll((List<?>) post.get("covers")));
        Map<?, ?> item = (Map<?, ?>) ((List<?>) post.get("richTextItemBos")).get(0);
        assertEquals("VIDEO", item.get("type"));
        // The single VIDEO item carries the name kept in the page's videoName field, not the local
        // file name.
        assertEquals(ReflectionHelpers.getField(video, "videoName"), item.get("content"));
    }

    @Test
    public void videoPostWithoutTagsKeepsItsCoverAndSendsOneVideoAfterARejectedTry() throws IOException {
        AddPetCircleActivity a = Robolectric.buildActivity(AddPetCircleActivity.class).setup().get();
        Object video = a.getSupportFragmentManager().findFragmentByTag("0");
        TestSupport.waitFor(() -> a.accessKeyId != null && ReflectionHelpers.getField(video, "dataList") != null);
        // Publishing must still work with no tag data loaded.
        ReflectionHelpers.setField(video, "dataList", null); // as when the tag request failed
        chooseTags(a.findViewById(R.id.tv_biaoqian), 0);
        // Confirming the dialog with no data and no clicks leaves the tag label empty.
        assertEquals("", ((TextView) a.findViewById(R.id.tv_biaoqian)).getText().toString());
        String keyId = a.accessKeyId;
        // The key is restored after one pick, so only the first cover's upload fails.
        a.accessKeyId = null; // as when the upload keys could not be fetched: the cover's upload fails
        a.findViewById(R.id.img_fengmian).performClick();
        pick(a, "keylessCover.png");
        a.accessKeyId = keyId;
        a.findViewById(R.id.img_fengmian).performClick();
        pick(a, "firstCover.png");
        // Only firstCover.png should land in covers; the later assertion of exactly one cover
        // checks that the failed keyless pick added nothing.
        TestSupport.waitFor(() -> !ReflectionHelpers.<List<?>>getField(video, "covers").isEmpty());
        // no first frame under Robolectric: the frame's upload fails
        a.findViewById(R.id.img_select_video).performClick();
        pick(a, "late.mp4");
        TestSupport.waitFor(() -> ReflectionHelpers.<Boolean>getField(video, "isVideoSuccess"));
        ((EditText) a.findViewById(R.id.edt_title)).setText("第二次才发出的视频帖");
        a.findViewById(R.id.release).performClick();
        // The first try is refused because no topic is chosen; the test waits for that toast
        // instead of asserting at once.
        TestSupport.waitFor(() -> "请选择话题".equals(TestSupport.toastText()));
        chooseTopic(a, a.findViewById(R.id.tv_huatiquan), "狗狗训练心得");
        a.findViewById(R.id.release).performClick();
        TestSupport.waitFor(a::isFinishing);
        Map<String, Object> post = server.store().findBy("contents", "title", "第二次才发出的视频帖");
        // One cover from the successful pick; the failed keyless cover and the failed frame upload
        // add none.
        assertEquals(1, ((List<?>) post.get("covers")).size());
        // The rejected first release must not leave a second video item behind, so exactly one
        // rich text item is expected.
        assertEquals(1, ((List<?>) post.get("richTextItemBos")).size());
    }

    @Test
    public void articlePostSendsTextPicturesCoverTagsAndTopic() throws IOException {
        AddPetCircleActivity a = Robolectric.buildActivity(AddPetCircleActivity.class).setup().get();
        // Switching to the article page creates fragment "1", which is why the next wait also
        // checks for it.
        a.findViewById(R.id.ll_add_article).performClick();
        TestSupport.waitFor(() -> a.accessKeyId != null && a.getSupportFragmentManager().findFragmentByTag("1") != null);
        Fragment article = a.getSupportFragmentManager().findFragmentByTag("1");
        TestSupport.waitFor(() -> ReflectionHelpers.getField(article, "dataList") != null);
        View v = article.getView();
        v.findViewById(R.id.addimg).performClick();
        pick(a, "inline.png");
        // The inserted picture's URL is reported in a toast starting with the server's URL; its
        // text is captured as the picture address.
        TestSupport.waitFor(() -> TestSupport.toastText() != null && TestSupport.toastText().startsWith(server.url()));
        String picture = TestSupport.toastText();
        // Some uploaded key must be a suffix of that URL, tying the inline picture to a stored
        // object.
        assertTrue(server.store().objectKeys().stream().anyMatch(picture::endsWith));
        // the editor's page would now hold the text and the inserted picture (its JavaScript does not run here)
        ((RichEditor) v.findViewById(R.id.editor)).setHtml("猫粮测评<img src=\"" + picture + "\" alt=\"RichEditor\" width=\"200\">");
        list(v, R.id.rv_list).getChildAt(0).performClick();
        pick(a, "articleCover.png");
        // Waits until the cover list holds one more item than the single row clicked.
        TestSupport.waitFor(() -> ((RecyclerView) v.findViewById(R.id.rv_list)).getAdapter().getItemCount() == 2);
        chooseTags(v.findViewById(R.id.tagList), 2);
        chooseTopic(a, v.findViewById(R.id.tv_huatiquan), "狗狗训练心得");
        ((EditText) v.findViewById(R.id.edt_title)).setText("图文帖猫粮");
        a.findViewById(R.id.release).performClick();
        TestSupport.waitFor(a::isFinishing);
        Map<String, Object> post = server.store().findBy("contents", "title", "图文帖猫粮");
        assertEquals(2, ((List<?>) post.get("tagList")).size());
        assertTrue(server.store().objectKeys().containsAll((List<?>) post.get("covers")));
        List<?> items = (List<?>) post.get("richTextItemBos");
        // Items follow the HTML order: the text before the img becomes item 0 and the picture item
        // 1.
        assertEquals("猫粮测评", ((Map<?, ?>) items.get(0)).get("content"));
        assertEquals("PIC", ((Map<?, ?>) items.get(1)).get("type"));
        // The PIC item's content is the full URL written into the img src.
        assertEquals(picture, ((Map<?, ?>) items.get(1)).get("content"));
    }

    /** Opens the publish screen in answer mode for a post with this title, on its article page. */
    private static AddPetCircleActivity answerArticleScreen(String title) {
        // The title is spliced into the JSON unescaped, so it must not contain quotes or
        // backslashes; id 2 becomes the answer's parentId.
        AddPetCircleActivity a = Robolectric.buildActivity(AddPetCircleActivity.class,
                new Intent().putExtra("answer", "{\"id\":\"2\",\"title\":\"" + title + "\",\"theme\":\"狗狗训练心得\"}")).setup().get();
        // Answers are written on the article page, so the helper switches to it and waits for
        // fragment "1".
        a.findViewById(R.id.ll_add_article).performClick();
        TestSupport.waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("1") != null);
        return a;
    }

    @Test
    public void articleTextKeepsItsSpacesAndLosesItsMarkup() {
        AddPetCircleActivity a = answerArticleScreen("带空格的回答");
        View v = a.getSupportFragmentManager().findFragmentByTag("1").getView();
        ((RichEditor) v.findViewById(R.id.editor)).setHtml("<div>my cat sleeps <b>all day</b></div><div>猫&amp;狗&nbsp;好<br></div>");
        a.findViewById(R.id.release).performClick();
        TestSupport.waitFor(a::isFinishing);
        List<?> items = (List<?>) server.store().findBy("answers", "title", "带空格的回答").get("richTextItemBos");
        // Three items: the text before <b> with its trailing space, the bold text, and the second
        // div.
        assertEquals(3, items.size());
        assertEquals("my cat sleeps ", ((Map<?, ?>) items.get(0)).get("content"));
        assertEquals("all day", ((Map<?, ?>) items.get(1)).get("content"));
        // In the second div &amp; becomes & and &nbsp; a plain space, and the br adds nothing.
        assertEquals("猫&狗 好", ((Map<?, ?>) items.get(2)).get("content"));
    }

    @Test
    public void publishScreenIsRestoredAfterRecreation() {
        ActivityController<AddPetCircleActivity> c = Robolectric.buildActivity(AddPetCircleActivity.class).setup();
        c.get().findViewById(R.id.ll_add_article).performClick();
        TestSupport.waitFor(() -> c.get().getSupportFragmentManager().findFragmentByTag("1") != null);
        // After recreation both pages must be found under their old tags with their original
        // types.
        c.recreate();
        assertTrue(c.get().getSupportFragmentManager().findFragmentByTag("0") instanceof AddVideoFragment);
        assertTrue(c.get().getSupportFragmentManager().findFragmentByTag("1") instanceof AddArticleFragment);
    }

    @Test
    public void answerModeSendsAnAnswerToThePost() {
        AddPetCircleActivity a = answerArticleScreen("三天学会握手");
        View v = a.getSupportFragmentManager().findFragmentByTag("1").getView();
        // The title field is prefilled from the answer JSON.
        assertEquals("三天学会握手", ((EditText) v.findViewById(R.id.edt_title)).getText().toString());
        ((RichEditor) v.findViewById(R.id.editor)).setHtml("每天练十分钟");
        a.findViewById(R.id.release).performClick();
        TestSupport.waitFor(a::isFinishing);
        // Answers are matched by body text because the record is found through its rich text
        // items.
        Map<String, Object> answer = server.store().filter("answers",
                r -> String.valueOf(r.get("richTextItemBos")).contains("每天练十分钟")).get(0);
        assertEquals("三天学会握手", answer.get("title"));
        // parentId comes from the id in the answer JSON.
        assertEquals("2", String.valueOf(answer.get("parentId")));
    }

    @Test
    public void petLoveVideoIsPublishedShowsInFeedAndMyVideosAndIsEdited() throws IOException {
        Map<String, Object> me = new LinkedHashMap<>();
        me.put("nickName", "发视频的人");
        // A fresh user makes this test's video the only one listed for that user, which the later
        // size == 1 wait relies on.
        server.store().insert("users", me);
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "token", server.store().issueToken(me));
        // The navigation is recorded by the shadow application; the activity is built from that
        // captured intent.
        ARouter.getInstance().build("/petCircle/AddChongqingjuActivity").navigation();
        AddChongqingjuActivity a = Robolectric.buildActivity(AddChongqingjuActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        TestSupport.waitFor(() -> a.accessKeyId != null);
        a.findViewById(R.id.tv_fabu).performClick();
        // Publishing with neither picture nor video is refused first.
        assertEquals("请选择图片或视频", TestSupport.toastText());
        a.findViewById(R.id.img_select_video).performClick();
        pick(a, "swim.mp4");
        TestSupport.waitFor(() -> ReflectionHelpers.<Boolean>getField(a, "isVideoSuccess"));
        a.findViewById(R.id.img_fengmian).performClick();
        pick(a, "swimCover.png");
        TestSupport.waitFor(() -> ReflectionHelpers.<Boolean>getField(a, "isImageSuccess"));
        a.findViewById(R.id.tv_fabu).performClick();
        // With media ready, the next refusal is the missing category.
        assertEquals("主题不能为空", TestSupport.toastText());
        a.findViewById(R.id.tv_fenqu).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        assertEquals("萌宠", ((TextView) a.findViewById(R.id.tv_fenqu)).getText().toString());
        ((EditText) a.findViewById(R.id.edt_title)).setText("萌宠游泳");
        a.findViewById(R.id.tv_fabu).performClick();
        TestSupport.waitFor(a::isFinishing);
        Map<String, Object> video = server.store().findBy("videos", "title", "萌宠游泳");
        assertEquals(3L, stubserver.Store.id(video.get("classifyId")));
        assertTrue(server.store().objectKeys().contains((String) video.get("cover")));

        // A bare AppCompatActivity hosts HomeFragment so the feed loads outside its usual screen.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.setTheme(R.style.AppTheme);
        HomeFragment home = new HomeFragment(null);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        BaseQuickAdapter<?, ?> feed = (BaseQuickAdapter<?, ?>) ((RecyclerView) home.getView().findViewById(R.id.rv_list)).getAdapter();
        TestSupport.waitFor(() -> !feed.getData().isEmpty());
        // The newest video is expected first in the feed.
        assertEquals("萌宠游泳", ((HomeEntity) feed.getData().get(0)).getTitle());

        FabuGuanliActivity mine = Robolectric.buildActivity(FabuGuanliActivity.class).setup().get();
        // Exactly one row, since the current user published only this video.
        TestSupport.waitFor(() -> ((BaseQuickAdapter<?, ?>) ((RecyclerView) mine.findViewById(R.id.rv_list)).getAdapter()).getData().size() == 1);
        View row = list(mine.getWindow().getDecorView(), R.id.rv_list).getChildAt(0);
        assertEquals("萌宠游泳", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        // The row's edit button starts AddChongqingjuActivity with the video, captured like the
        // earlier navigation.
        row.findViewById(R.id.edit).performClick();
        AddChongqingjuActivity edit = Robolectric.buildActivity(AddChongqingjuActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // The edit screen restores the saved category label.
        assertEquals("萌宠", ((TextView) edit.findViewById(R.id.tv_fenqu)).getText().toString());
        ((EditText) edit.findViewById(R.id.edt_title)).setText("萌宠游泳（改）");
        edit.findViewById(R.id.tv_fabu).performClick();
        TestSupport.waitFor(edit::isFinishing);
        assertEquals("萌宠游泳（改）", server.store().find("videos", video.get("id")).get("title"));
        // Editing rewrites the title on the same id while classifyId stays at 3.
        assertEquals(3L, stubserver.Store.id(server.store().find("videos", video.get("id")).get("classifyId")));
    }

    @Test
    public void editingAReprintableVideoKeepsItReprintable() {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("userId", userId);
        v.put("title", "可转载的视频");
        v.put("reprintable", true);
        // The stored video is owned by userId, the signed-in user, and marked reprintable.
        Object id = server.store().insert("videos", v).get("id");
        String json = "{\"id\":\"" + id + "\",\"title\":\"可转载的视频\",\"cover\":\"c.png\",\"url\":\"v.mp4\","
                + "\"classifyId\":\"3\",\"classifyName\":\"萌宠\",\"reprintable\":true}";
        AddChongqingjuActivity edit = Robolectric.buildActivity(AddChongqingjuActivity.class,
                new Intent().putExtra("editvideo", json)).setup().get();
        edit.findViewById(R.id.tv_fabu).performClick();
        TestSupport.waitFor(edit::isFinishing);
        assertEquals(true, server.store().find("videos", id).get("reprintable"));
    }
}
