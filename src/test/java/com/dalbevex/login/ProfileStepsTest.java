/*
 * Robolectric tests that walk a new user through the steps after login: gender, body rulers,
 * profile and avatar, then tags. At the end they check the fields written on the server's user
 * record. setUp inserts an unregistered user and saves its token, the OSS bucket and the OSS
 * endpoint in SharedPreferences, so every screen acts as that user and uploads to the server's
 * object store. The test's helpers stand in for the user's actions. drag synthesises a ruler
 * swipe, find locates views inside a dialog, and writePng makes picture files. list lays out a
 * RecyclerView so its rows can be clicked.
 */
package com.dalbevex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbevex.common.utils.SharedPreferencesUtils;
import com.dalbevex.login.activity.BianjiZiliaoActivity;
import com.dalbevex.login.activity.BiaoqianActivity;
import com.dalbevex.login.activity.LoginRegisterActivity;
import com.dalbevex.login.activity.SelectSexActivity;
import com.dalbevex.login.activity.ShencaiTedianActivity;
import com.dalbevex.testing.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.BackendServer;

/**
 * The new-user steps after login answered errorNo 101: gender, body rulers, profile with the
 * avatar uploaded to OSS, tags, and the whole profile sent with user/updateUserInfo.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileStepsTest {
    private BackendServer server;
    /**
     * The final assertions read fields from this map, so they expect the store to update the
     * instance that setUp inserted.
     */
    private Map<String, Object> user;

    @Before
    public void setUp() {
        server = TestSupport.server();
        user = new LinkedHashMap<>();
        user.put("phone", "13900000021");
        // Unregistered at the start; the last assertion checks that submitting the tags marks the
        // user registered.
        user.put("registered", false);
        server.store().insert("users", user);
        set("token", server.store().issueToken(user));
        // MainActivity saves the OSS bucket and endpoint from safe/getAliOssInfo at start.
        set("bucketName", BackendServer.BUCKET);
        set("ossEndpoint", server.url());
    }

    /**
     * Writes a string preference on the application context, which the activities read.
     */
    private static void set(String key, String value) {
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), key, value);
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Sends down, move and up events 50 ms apart at height y, from x=200 to 200+dx; a negative dx
     * drags to the left.
     */
    private static void drag(View view, float dx) {
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200 + dx, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 200 + dx, y, 0));
    }

    /**
     * Depth-first search that returns the first view of the given type whose text matches; a null
     * text matches any view of that type. A non-null text casts the view to TextView, so type must
     * then be a TextView subclass.
     */
    private static View find(View root, Class<?> type, String text) {
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void writePng(File file) throws IOException {
        // Creates the parent directories, because the external files directory may not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static RecyclerView list(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // Measures at a fixed width of 480 px with an unspecified height, then lays out, so the
        // adapter's rows become child views that getChildAt can reach.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        list.layout(0, 0, 480, list.getMeasuredHeight());
        return list;
    }

    @Test
    public void newUserFillsEveryStepAndTheProfileIsStored() throws IOException {
        SelectSexActivity sex = Robolectric.buildActivity(SelectSexActivity.class).setup().get();
        // Choosing this option is what later stores gender "1".
        sex.findViewById(R.id.ll_girl).performClick();

        ShencaiTedianActivity body = next(sex, ShencaiTedianActivity.class);
        View weightRuler = body.findViewById(R.id.srv_nianling);
        // The distance is scaled by the screen density, so the drag covers the same distance on
        // any density; dragging left moves the reading to 60.
        drag(weightRuler, -5 * 8 * weightRuler.getResources().getDisplayMetrics().density);
        assertEquals("60", ((TextView) body.findViewById(R.id.tv_nianling)).getText().toString());
        body.findViewById(R.id.tv_jixu).performClick();

        BianjiZiliaoActivity profile = next(body, BianjiZiliaoActivity.class);
        // The profile screen loads accessKeyId asynchronously; the avatar upload needs it, so the
        // test waits before going on.
        TestSupport.waitFor(() -> profile.accessKeyId != null);
        ((EditText) profile.findViewById(R.id.edt_nickname)).setText("小花");
        ((EditText) profile.findViewById(R.id.edt_qianming)).setText("爱猫");
        profile.findViewById(R.id.edt_birthday).performClick();
        Dialog dates = ShadowDialog.getLatestDialog();
        View dateRoot = dates.getWindow().getDecorView();
        ((DatePicker) find(dateRoot, DatePicker.class, null)).updateDate(1995, 4, 20);
        // The confirm button is found by its label, because the dialog's view ids are not used
        // here.
        find(dateRoot, Button.class, "确定").performClick();
        assertEquals("1995-05-20", ((TextView) profile.findViewById(R.id.edt_birthday)).getText().toString());

        // The avatar: the picker answers with a picture, the system crop writes its output file.
        profile.findViewById(R.id.img_head_image).performClick();
        ShadowActivity shadow = shadowOf(profile);
        // Clicking the avatar first starts a content picker for a result.
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File picked = new File(profile.getCacheDir(), "picked.png");
        writePng(picked);
        // Sends the picked file's URI back as if the picker had returned it.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The picker result makes the screen start the system crop action.
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Crop output goes to a content URI with a write grant, so another app is able to write
        // the file.
        assertEquals("content", output.getScheme());   // the crop app may write it
        assertTrue((crop.intent.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        // Writes the cropped picture in the external files directory under the URI's last segment,
        // the file the screen reads after cropping.
        writePng(new File(profile.getExternalFilesDir(null), output.getLastPathSegment()));
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        // The upload runs asynchronously; the toast text marks its end.
        TestSupport.waitFor(() -> "头像上传成功".equals(TestSupport.toastText()));
        String head = (String) user.get("headImg");
        assertTrue(head.startsWith("/" + BackendServer.BUCKET + "/mepet/userPhoto/"));
        // The object key is headImg without the leading "/", the bucket and the next "/"; with
        // bucket "b", "/b/mepet/userPhoto/x" becomes "mepet/userPhoto/x".
        assertNotNull(server.store().object(head.substring(BackendServer.BUCKET.length() + 2)));
        profile.findViewById(R.id.tv_jixu).performClick();

        BiaoqianActivity tags = next(profile, BiaoqianActivity.class);
        // Tags load asynchronously; waits until more than two rows are present, so both clicks
        // below find a row.
        TestSupport.waitFor(() -> list(tags, R.id.rv_list_2).getChildCount() > 2);
        list(tags, R.id.rv_list_2).getChildAt(0).performClick();
        list(tags, R.id.rv_list_2).getChildAt(1).performClick();
        // The counter counts chosen tags out of a limit of 15.
        assertEquals("我的标签  2/15", ((TextView) tags.findViewById(R.id.tv_wode_biaoqian)).getText().toString());
        RecyclerView chosen = list(tags, R.id.rv_list);
        String removed = ((TextView) chosen.getChildAt(0).findViewById(R.id.tv_tag_name)).getText().toString();
        // Removing the first chosen tag drops the count to one; the remaining tag is recorded for
        // the final check.
        chosen.getChildAt(0).findViewById(R.id.img_delete).performClick();
        assertEquals("我的标签  1/15", ((TextView) tags.findViewById(R.id.tv_wode_biaoqian)).getText().toString());
        String kept = ((TextView) list(tags, R.id.rv_list).getChildAt(0).findViewById(R.id.tv_tag_name)).getText().toString();

        RecyclerView.Adapter<?> before = list(tags, R.id.rv_list_2).getAdapter();
        tags.findViewById(R.id.ll_huanyihuan).performClick();
        // Refreshing the tags installs a new adapter, so waiting for a different instance shows
        // that the reload finished.
        TestSupport.waitFor(() -> list(tags, R.id.rv_list_2).getAdapter() != before);
        // Submitting sends the whole profile, and the screen finishes once the server answers.
        tags.findViewById(R.id.img_tijiao).performClick();
        TestSupport.waitFor(tags::isFinishing);

        assertEquals("1", user.get("gender"));
        assertEquals(60L, ((Number) user.get("weight")).longValue());
        // The test never touches this ruler, so 175 is the value the screen sends without any
        // change.
        assertEquals(175L, ((Number) user.get("stature")).longValue());
        assertEquals("小花", user.get("nickName"));
        assertEquals("1995-05-20", user.get("birthday"));
        assertEquals("爱猫", user.get("motto"));
        // The server stores tags as ids, so they are mapped back to names; only the kept tag may
        // remain.
        assertEquals(Arrays.asList(kept), tagNames((List<?>) user.get("tags")));
        assertNotEquals(removed, kept);
        assertEquals(true, user.get("registered"));
    }

    /**
     * Looks up each id in the userTags collection and keeps the list order.
     */
    private List<String> tagNames(List<?> ids) {
        String[] names = new String[ids.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = (String) server.store().find("userTags", ids.get(i)).get("name");
        }
        return Arrays.asList(names);
    }

    @Test
    public void backFromTheGenderStepLogsOut() {
        SelectSexActivity sex = Robolectric.buildActivity(SelectSexActivity.class).setup().get();
        sex.findViewById(R.id.returns).performClick();
        // The default "x" tells a missing token apart from one cleared to "", so this checks that
        // logout wrote an empty token.
        assertEquals("", SharedPreferencesUtils.getParam(sex, "token", "x"));
        // Going back from the first step opens the landing screen again.
        next(sex, LoginRegisterActivity.class);
    }
}
