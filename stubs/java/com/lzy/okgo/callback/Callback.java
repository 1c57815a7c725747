// Stand-in for OkGo 3.x (com.lzy.okgo), which no registry serves: the request callback.
package com.lzy.okgo.callback;

import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/** Every method but convertResponse is called on the Android main thread: onStart, then onSuccess or onError, then onFinish. */
public interface Callback<T> extends Converter<T> {
    void onStart(Request<T, ? extends Request> request);

    void onSuccess(Response<T> response);

    /** Never called: the only cache mode is NO_CACHE. */
    void onCacheSuccess(Response<T> response);

    void onError(Response<T> response);

    void onFinish();
}
