// Stand-in for OkGo 3.x (com.lzy.okgo), which no registry serves: a request being built, then executed with OkHttp.
package com.lzy.okgo.request.base;

import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.HttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;

public abstract class Request<T, R extends Request> {
    protected final String url;
    protected Object tag;
    protected CacheMode cacheMode = CacheMode.NO_CACHE;
    protected String cacheKey;
    /** Parameter values by key, in the order given; a null value is left out. */
    protected final Map<String, List<String>> params = new LinkedHashMap<>();

    public Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return self();
    }

    /**
     * Stored but read nowhere here, so every request goes to the network; OkGo uses the mode and
     * key to serve and store cached responses.
     */
    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return self();
    }

    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return self();
    }

    /** isReplace (default true) replaces earlier values of key; false adds another value. */
    public R params(String key, String value, boolean... isReplace) {
        if (key != null && value != null) {
            boolean replace = isReplace == null || isReplace.length == 0 || isReplace[0];
            List<String> values = params.get(key);
            if (values == null || replace) {
                values = new ArrayList<>();
                params.put(key, values);
            }
            values.add(value);
        }
        return self();
    }

    public R params(String key, int value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, long value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, float value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, double value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, char value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, boolean value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    /** The OkHttp request for this one, sent to target. */
    protected abstract okhttp3.Request.Builder generateRequest(HttpUrl target);

    /**
     * Sends the request. callback.onStart runs first (at once when called on the main thread);
     * then, on the main thread, onSuccess or onError (non-2xx status, a failed call or a throw in
     * convertResponse), then onFinish. After OkGo.cancelTag(tag) nothing more is delivered.
     */
    public void execute(final Callback<T> callback) {
        final OkGo okGo = OkGo.getInstance();
        final OkGo.Flight flight = okGo.track(tag);
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (flight.canceled) return;
                callback.onStart(Request.this);
                if (flight.canceled) return;
                okhttp3.Request raw;
                try {
                    // Sending to the okgo.server property's host exists only in this stub; OkGo
                    // sends the request to url as given.
                    okhttp3.Request.Builder builder = generateRequest(OkGo.resolve(url));
                    HttpHeaders common = okGo.getCommonHeaders();
                    if (common != null) {
                        for (Map.Entry<String, String> h : common.asMap().entrySet()) {
                            builder.header(h.getKey(), h.getValue());
                        }
                    }
                    raw = builder.tag(tag).build();
                } catch (RuntimeException e) {
                    deliver(okGo, flight, callback, Response.<T>error(null, e), false);
                    return;
                }
                Call call = okGo.getOkHttpClient().newCall(raw);
                flight.call = call;
                call.enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        deliver(okGo, flight, callback, Response.<T>error(null, e), false);
                    }

                    @Override
                    public void onResponse(Call call, okhttp3.Response response) {
                        try {
                            int code = response.code();
                            // Any status outside 200-299 ends in onError here; OkGo 3.x treats
                            // only 404 and 5xx as errors and passes other codes to
                            // convertResponse.
                            if (code < 200 || code >= 300) {
                                deliver(okGo, flight, callback, Response.<T>error(response,
                                        new IOException("HTTP " + code + " " + response.message())), false);
                                return;
                            }
                            T body = callback.convertResponse(response);
                            deliver(okGo, flight, callback, Response.success(body, response), true);
                        } catch (Throwable t) {
                            deliver(okGo, flight, callback, Response.<T>error(response, t), false);
                        } finally {
                            response.close();
                        }
                    }
                });
            }
        });
    }

    private static <T> void deliver(final OkGo okGo, final OkGo.Flight flight, final Callback<T> callback,
                                    final Response<T> response, final boolean success) {
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (flight.canceled) return;
                try {
                    if (success) {
                        callback.onSuccess(response);
                    } else {
                        callback.onError(response);
                    }
                    if (!flight.canceled) callback.onFinish();
                } finally {
                    okGo.untrack(flight);
                }
            }
        });
    }

    private static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            HttpUtils.runOnUiThread(r);
        }
    }
}
