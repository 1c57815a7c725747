package testsupport;

import backend.Store;
import backend.StubServer;

import android.app.Activity;
import android.app.Instrumentation;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitor;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syrovio.library.BaseApplication;
import com.syrovio.library.model.UserModel;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * The backend stand-in for tests: started once per JVM on a free port, with okgo.server pointing at it.
 * As a rule ({@code @Rule public final Backend backend = new Backend();}) it resets the store to the seed before
 * each test; after it, it lets every reply the screens asked for come back and closes the screens the test opened
 * (their timers and event subscriptions end with them), so nothing of one test reaches the next.
 */
public final class Backend extends ExternalResource {
    private static StubServer server;

    @Override
    protected void before() {
        reset();
    }

    @Override
    protected void after() {
        Ui.settle();
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        ActivityLifecycleMonitor screens = ActivityLifecycleMonitorRegistry.getInstance();
        List<Activity> open = new ArrayList<>();
        for (Stage stage : EnumSet.range(Stage.CREATED, Stage.RESTARTED)) open.addAll(screens.getActivitiesInStage(stage));
        for (Activity a : open) {
            if (screens.getLifecycleStageOf(a) == Stage.RESUMED) host.callActivityOnPause(a);
            if (screens.getLifecycleStageOf(a) != Stage.STOPPED && screens.getLifecycleStageOf(a) != Stage.CREATED) host.callActivityOnStop(a);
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
