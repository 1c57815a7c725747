package stubs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.LockSupport;

/** The OkGo stand-in: okgo.server redirect, callback order and thread, HTTP errors, cancelTag. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OkGoStandInTest {
    private HttpServer server;
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            if (exchange.getRequestURI().getPath().equals("/slow")) LockSupport.parkNanos(300_000_000L);
            byte[] reply = (exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + new String(exchange.getRequestBody().readAllBytes())).getBytes();
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/fail") ? 500 : 200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        System.setProperty("okgo.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        System.clearProperty("okgo.server");
        server.stop(0);
    }

    private StringCallback recorder() {
        return new StringCallback() {
            private String thread() {
                return Looper.myLooper() == Looper.getMainLooper() ? "main" : "worker";
            }

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                events.add("start " + thread());
            }

            @Override
            public void onSuccess(Response<String> response) {
                events.add("success " + thread() + " " + response.body().trim());
            }

            @Override
            public void onError(Response<String> response) {
                events.add("error " + thread() + " " + response.code());
            }

            @Override
            public void onFinish() {
                events.add("finish " + thread());
            }
        };
    }

    /** Runs the main looper until finishes onFinish calls have come, or millis have passed. */
    private void idle(int finishes, long millis) {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end
                && Collections.frequency(events, "finish main") < finishes; LockSupport.parkNanos(10_000_000L)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void requestsGoToTheServerWithCallbacksOnMainAndCancelTagSilencesThem() {
        OkGo.<String>get("http://api.placeholder.example/a/b?x=1").params("y", 2).execute(recorder());
        idle(1, 5000);
        OkGo.<String>post("http://10.0.0.1:8080/c").params("k", "v").params("k", 1, false).execute(recorder());
        idle(2, 5000);
        OkGo.<String>get("http://api.placeholder.example/fail").execute(recorder());
        idle(3, 5000);
        Object tag = new Object();
        OkGo.<String>post("http://api.placeholder.example/slow").tag(tag).execute(recorder());
        OkGo.getInstance().cancelTag(tag);
        idle(4, 800);
        assertEquals(Arrays.asList("start main", "success main GET /a/b?x=1&y=2", "finish main", "start main",
                "success main POST /c k=v&k=1", "finish main", "start main", "error main 500", "finish main",
                "start main"), events);
    }
}
