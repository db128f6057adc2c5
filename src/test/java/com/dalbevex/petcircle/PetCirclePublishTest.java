package com.dalbevex.petcircle;

import static com.dalbevex.petcircle.PetCircleJobsTest.list;
import static com.dalbevex.petcircle.PetCircleJobsTest.ossSettings;
import static com.dalbevex.petcircle.PetCircleJobsTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalbevex.common.utils.SharedPreferencesUtils;
import com.dalbevex.petcircle.activity.ReleasePetsActivity;
import com.dalbevex.testing.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import stubserver.BackendServer;

/**
 * Publishing from the "+" overlay: rescue posts (援宠舍) with photos uploaded to the OSS stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PetCirclePublishTest {
    private BackendServer server;
    private long userId;

    @Before
    public void setUp() {
        server = TestSupport.server();
        Map<String, Object> user = server.store().find("users", 1);
        userId = stubserver.Store.id(user.get("id"));
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "token", server.store().issueToken(user));
        ossSettings(server);
    }

    @Test
    public void rescuePostTakesAtMostFivePhotos() throws IOException {
        ReleasePetsActivity a = Robolectric.buildActivity(ReleasePetsActivity.class).setup().get();
        TestSupport.waitFor(() -> a.accessKeyId != null);
        for (int i = 1; i <= 6; i++) {
            RecyclerView rv = list(a.findViewById(android.R.id.content), R.id.rv_list);
            rv.getChildAt(rv.getChildCount() - 1).performClick();
            pick(a, "pet" + i + ".png");
            if (i <= 5) {
                int n = i;
                TestSupport.waitFor(() -> ((BaseQuickAdapter<?, ?>) ((RecyclerView) a.findViewById(R.id.rv_list)).getAdapter()).getData().size() == n + 1);
            }
        }
        assertEquals("您选择的照片超过5张", TestSupport.toastText());
        ((EditText) a.findViewById(R.id.name)).setText("小黑救助");
        a.findViewById(R.id.tv_fabu).performClick();
        TestSupport.waitFor(a::isFinishing);
        Map<String, Object> pet = server.store().findBy("salvations", "nickName", "小黑救助");
        List<?> photos = (List<?>) pet.get("photosList");
        assertEquals(5, photos.size());
        assertTrue(server.store().objectKeys().containsAll(photos));
        assertTrue(server.store().objectKeys().contains((String) pet.get("cover")));
    }
}
