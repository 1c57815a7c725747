// Stand-in for OkGo 3.x (com.lzy.okgo), which no registry serves: a set of request headers.
package com.lzy.okgo.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpHeaders {
    private final Map<String, String> headers = new LinkedHashMap<>();

    public HttpHeaders(String key, String value) {
        put(key, value);
    }

    public void put(String key, String value) {
        if (key != null && value != null) {
            headers.put(key, value);
        }
    }

    /** Adds every header of other, replacing those of the same name. */
    public void put(HttpHeaders other) {
        if (other != null) {
            headers.putAll(other.headers);
        }
    }

    public Map<String, String> asMap() {
        return headers;
    }
}
