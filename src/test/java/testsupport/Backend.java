package testsupport;

import backend.Store;
import backend.StubServer;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syrovio.library.BaseApplication;
import com.syrovio.library.model.UserModel;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend stand-in for tests: started once per JVM on a free port, with okgo.server pointing at it.
 * As a rule ({@code @Rule public final Backend backend = new Backend();}) it resets the store to the seed before
 * each test; after it, it lets every reply the screens asked for come back and closes the screens the test opened
 * (their timers and event subscriptions end with them), so nothing of one test reaches the next.
 */
public final class Backend extends ExternalResource {
    private static StubServer server;
    /** The test's activities that are not destroyed yet, in the order they were created, with their state. */
    private final Map<Activity, Lifecycle.State> screens = new LinkedHashMap<>();
    private final Application.ActivityLifecycleCallbacks tracker = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity a, Bundle saved) {
            screens.put(a, Lifecycle.State.CREATED);
        }

        @Override
        public void onActivityStarted(Activity a) {
            screens.put(a, Lifecycle.State.STARTED);
        }

        @Override
        public void onActivityResumed(Activity a) {
            screens.put(a, Lifecycle.State.RESUMED);
        }

        @Override
        public void onActivityPaused(Activity a) {
            screens.put(a, Lifecycle.State.STARTED);
        }

        @Override
        public void onActivityStopped(Activity a) {
            screens.put(a, Lifecycle.State.CREATED);
        }

        @Override
        public void onActivitySaveInstanceState(Activity a, Bundle out) {
        }

        @Override
        public void onActivityDestroyed(Activity a) {
            screens.remove(a);
        }
    };

    @Override
    protected void before() {
        reset();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(tracker);
    }

    @Override
    protected void after() {
        Ui.settle();
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        List<Activity> open = new ArrayList<>(screens.keySet());
        for (int i = open.size() - 1; i >= 0; i--) {
            Activity a = open.get(i);
            if (screens.get(a) == Lifecycle.State.RESUMED) host.callActivityOnPause(a);
            if (screens.get(a) == Lifecycle.State.STARTED) host.callActivityOnStop(a);
            if (!screens.containsKey(a)) continue;
            host.callActivityOnDestroy(a);
            // as the system does, the destroyed screen's window goes too
            View window = a.getWindow().getDecorView();
            if (window.isAttachedToWindow()) a.getWindowManager().removeViewImmediate(window);
        }
        Ui.settle();
    }

    /** The running server (started on first use). */
    public static synchronized StubServer server() {
        if (server == null) server = StubServer.start(0);
        return server;
    }

    /** Back to the seed data, with okgo.server pointing at the server. */
    public static void reset() {
        server().reset();
        System.setProperty("okgo.server", server.url());
    }

    /** Logs a seeded student in through the login path and keeps the login as the app does; returns the user. */
    public static UserModel loginAs(String phone) {
        JsonObject student = server().store().findBy("students", "mobile", phone);
        if (student == null) throw new IllegalArgumentException("no seeded student with phone " + phone);
        String form = "loginCode=3&mobile=" + enc(phone) + "&password=" + enc(Store.text(student, "password"));
        JsonObject reply = JsonParser.parseString(post("/school/stu/login", form)).getAsJsonObject();
        if (!"true".equals(Store.text(reply, "success"))) throw new IllegalStateException("login failed: " + reply);
        UserModel user = new Gson().fromJson(reply.get("data"), UserModel.class);
        BaseApplication.getInstance().saveNowUser(user);
        return user;
    }

    private static String post(String path, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server().url() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }
}
