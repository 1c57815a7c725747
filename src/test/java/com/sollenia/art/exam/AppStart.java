package com.sollenia.art.exam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.github.dfqin.grantor.PermissionActivity;
import com.sollenia.art.exam.ui.login.LoginSelectActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import testsupport.Backend;
import testsupport.Ui;

/**
 * The start (README): the host's part. Starts the backend stand-in, launches the manifest's launcher activity,
 * follows the activities the app starts (answering the permission request with allow and logging in on the login
 * screen with the seeded student, as a user would) and writes a PNG of each screen into target/screens/, printing
 * its class. Run only by the README's command (the name keeps it out of the normal test run).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Rule
    public final Backend backend = new Backend();
    @Rule
    public final StartFlow app = new StartFlow();

    private final File screens = new File("target/screens");
    private int count;

    @Test
    public void start() throws IOException {
        screens.mkdirs();
        System.out.println("backend stand-in at " + Backend.server().url());
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = StartFlow.open(SplashActivity.class, launcher);
        shoot(activity);
        while (true) {
            Ui.waitFor(() -> true);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) break;
            activity = StartFlow.open(classOf(next), next);
            Ui.waitFor(() -> true);
            shoot(activity);
            if (activity instanceof PermissionActivity) {
                StartFlow.answer((PermissionActivity) activity, true);
            } else if (activity instanceof LoginSelectActivity) {
                StartFlow.type(activity, R.id.et_phone, "13800000001");
                StartFlow.click(activity, R.id.tv_forget_password);
                StartFlow.type(activity, R.id.et_password, "123456");
                StartFlow.click(activity, R.id.cb_agreement_consent);
                StartFlow.click(activity, R.id.tv_login);
                Ui.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lays the screen out at 480x800, draws it and writes target/screens/NN-Class.png. */
    private void shoot(Activity activity) throws IOException {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(screens, String.format("%02d-%s.png", ++count, activity.getClass().getSimpleName()));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + count + ": " + activity.getClass().getName() + " -> " + file.getPath());
    }
}
