// Stand-in for OkGo 3.x (com.lzy.okgo), which no registry serves: a POST with a form body of its params, or a given body.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.RequestBody;

public class PostRequest<T> extends Request<T, PostRequest<T>> {
    private RequestBody requestBody;

    public PostRequest(String url) {
        super(url);
    }

    /** Sends body as it is, instead of the params. */
    public PostRequest<T> upRequestBody(RequestBody body) {
        this.requestBody = body;
        return this;
    }

    @Override
    protected okhttp3.Request.Builder generateRequest(HttpUrl target) {
        RequestBody body = requestBody;
        if (body == null) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, List<String>> p : params.entrySet()) {
                for (String value : p.getValue()) {
                    form.add(p.getKey(), value);
                }
            }
            body = form.build();
        }
        return new okhttp3.Request.Builder().url(target).post(body);
    }
}
