/*
 * The start command's host part (the app's host is Android; here Robolectric stands in for it):
 * starts the backend stand-in, points the app at it (mechong.api), launches the launcher activity
 * that the manifest names, lets the first network answers arrive, prints the texts the screen and
 * any dialog show, and writes screenshots to target/start/. Run it with the README's start command.
 */
package stubhost;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start();
        System.setProperty("mechong.api", server.url());
        System.out.println("backend stand-in at " + server.url());
        try {
            Context context = RuntimeEnvironment.getApplication();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("launching " + launcher.getName());
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            settle();
            File dir = new File("target/start");
            dir.mkdirs();
            System.out.println("---- screen ----");
            print(activity.getWindow().getDecorView());
            save(activity.getWindow().getDecorView(), new File(dir, "screen.png"));
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("---- dialog ----");
                print(dialog.getWindow().getDecorView());
                save(dialog.getWindow().getDecorView(), new File(dir, "dialog.png"));
            }
            System.out.println("screenshots in " + dir.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /** Runs the main looper for a while so that the first HTTP answers are shown. */
    private static void settle() throws InterruptedException {
        // Runs the looper for a fixed 150 × 20 ms, about 3 s, whether or not the answers have
        // come. On Android the main looper keeps running on its own.
        for (int i = 0; i < 150; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }

    private static void save(View view, File file) throws IOException {
        int width = Math.max(view.getWidth(), 1);
        int height = Math.max(view.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
