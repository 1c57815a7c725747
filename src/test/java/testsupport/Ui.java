package testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.lzy.okgo.OkGo;

import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import okhttp3.Dispatcher;

/**
 * Test helper: runs the main looper until a condition holds, for work that finishes on other
 * threads (HTTP calls) and comes back to the main thread; taps and reads dialogs, as a user does,
 * once the screen has settled.
 */
public final class Ui {

    private static final long TIMEOUT_MS = 30_000;

    private Ui() {
    }

    /**
     * Idles the main looper and sleeps a little until condition is true; fails after about 30 s.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met within " + TIMEOUT_MS / 1000 + " s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                fail("interrupted");
            }
        }
    }

    /**
     * Waits until the app has no request on its way and the main looper has handed every reply to the screens: what
     * a user waits for before tapping on, and what must hold before the next test resets the backend.
     */
    public static void settle() {
        waitFor(() -> {
            Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
            // a finished call has posted its reply first, so the looper is asked second
            return calls.runningCallsCount() + calls.queuedCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle();
        });
    }

    /** Once the screen has settled, the user taps the view that target finds. */
    public static void tap(Supplier<View> target) {
        settle();
        target.get().performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Once the screen has settled, the dialog shown last of those still showing. */
    public static Dialog dialog() {
        settle();
        Dialog[] top = new Dialog[1];
        waitFor(() -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (int i = shown.size() - 1; i >= 0 && top[0] == null; i--) if (shown.get(i).isShowing()) top[0] = shown.get(i);
            return top[0] != null;
        });
        return top[0];
    }
}
