/*
 * Uploads three paths with FileUpload to the BackendServer's OSS endpoint, one of which was never
 * written. It checks that the callback comes once, with an error count of 1 and two distinct names
 * for the two real files. png writes the small real images the batch sends.
 */
package com.dalbevex.common.http;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;

import com.dalbevex.testing.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.BackendServer;

/** A batch of pictures sent to OSS: one report once every upload has answered. */
@RunWith(RobolectricTestRunner.class)
public class FileUploadTest {

    @Test
    public void aBatchWithAFailedUploadReportsOnceWithItsOwnNames() throws Exception {
        BackendServer server = TestSupport.server();
        Context context = RuntimeEnvironment.getApplication();
        File first = png(context, "first.png");
        File second = png(context, "second.png");
        FileUpload upload = new FileUpload();
        FileUpload.FileUploadParameter parameter = upload.getFileUploadParameter().setContext(context)
                .setAccessKeyId("key").setSecretKeyId("secret").setSecurityToken("token")
                .setEndpoint(server.url()).setBucketName(BackendServer.BUCKET);
        // The callback may run off the test thread, so reports is a thread-safe list and the error
        // count sits in a one-element array the lambda can write.
        List<List<String>> reports = new CopyOnWriteArrayList<>();
        int[] errors = {-1};
        // The middle path, gone.png, is never created, so its upload fails while the other two
        // succeed.
        upload.uploadImage(parameter, Arrays.asList(first.getPath(), new File(context.getCacheDir(), "gone.png").getPath(),
                second.getPath()), "mepet/petPhoto/", (names, urls, errorNumber) -> {
            errors[0] = errorNumber;
            reports.add(names);
        });
        TestSupport.waitFor(() -> !reports.isEmpty());
        // A short pause after the first report gives any second report time to arrive before size
        // 1 is asserted.
        Thread.sleep(300);
        assertEquals(1, reports.size());
        assertEquals(1, errors[0]);
        // A set of the reported names has size 2, so the two uploaded files got different names.
        assertEquals(2, new HashSet<>(reports.get(0)).size());
    }

    /**
     * Writes a 4 by 4 ARGB bitmap as PNG into the cache directory; try-with-resources closes the
     * stream even if compress throws.
     */
    private static File png(Context context, String name) throws Exception {
        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
