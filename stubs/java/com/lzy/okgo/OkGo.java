// Stand-in for OkGo 3.x (com.lzy.okgo), which no registry serves: request factory and global settings over OkHttp 3.
package com.lzy.okgo;

import android.app.Application;

import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * Requests run on OkHttp's threads; callbacks come on the main thread. When the system property
 * okgo.server is set (e.g. http://127.0.0.1:8480), every request goes to that server, keeping the
 * path and query of its URL.
 */
public class OkGo {
    public static final String SERVER_PROPERTY = "okgo.server";

    private static final OkGo INSTANCE = new OkGo();

    private Application context;
    private OkHttpClient okHttpClient;
    private HttpHeaders commonHeaders;
    /** Calls whose callbacks are not all delivered yet. */
    private final List<Flight> flights = new ArrayList<>();

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public OkGo init(Application app) {
        context = app;
        return this;
    }

    public Application getContext() {
        return context;
    }

    public OkGo setOkHttpClient(OkHttpClient client) {
        okHttpClient = client;
        return this;
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
        }
        return okHttpClient;
    }

    /** Headers sent with every request. */
    public OkGo addCommonHeaders(HttpHeaders headers) {
        if (commonHeaders == null) {
            commonHeaders = headers;
        } else {
            commonHeaders.put(headers);
        }
        return this;
    }

    public HttpHeaders getCommonHeaders() {
        return commonHeaders;
    }

    /** Cancels the calls made with this tag; none of their callbacks comes after this. */
    public void cancelTag(Object tag) {
        if (tag == null) return;
        List<Flight> hit = new ArrayList<>();
        synchronized (flights) {
            for (Flight f : flights) {
                if (tag.equals(f.tag)) hit.add(f);
            }
            flights.removeAll(hit);
        }
        for (Flight f : hit) {
            f.canceled = true;
            if (f.call != null) f.call.cancel();
        }
    }

    /** The URL a request really goes to: url itself, or the okgo.server with url's path and query. */
    public static HttpUrl resolve(String url) {
        HttpUrl target = HttpUrl.get(url);
        String server = System.getProperty(SERVER_PROPERTY);
        if (server != null && !server.isEmpty()) {
            HttpUrl s = HttpUrl.get(server);
            target = target.newBuilder().scheme(s.scheme()).host(s.host()).port(s.port()).build();
        }
        return target;
    }

    public Flight track(Object tag) {
        Flight f = new Flight(tag);
        synchronized (flights) {
            flights.add(f);
        }
        return f;
    }

    public void untrack(Flight f) {
        synchronized (flights) {
            flights.remove(f);
        }
    }

    /** One request on its way: its tag, its OkHttp call and whether it was cancelled. */
    public static final class Flight {
        final Object tag;
        public volatile Call call;
        public volatile boolean canceled;

        Flight(Object tag) {
            this.tag = tag;
        }
    }
}
