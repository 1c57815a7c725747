// Stand-in for OkGo 3.x (com.lzy.okgo), which no registry serves: turns an OkHttp response into the typed body.
package com.lzy.okgo.convert;

public interface Converter<T> {
    /** Runs on OkHttp's thread; a throw ends the request in onError. */
    T convertResponse(okhttp3.Response response) throws Throwable;
}
