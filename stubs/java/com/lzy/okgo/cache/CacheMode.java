// Stand-in for OkGo 3.x (com.lzy.okgo), which no registry serves: the cache modes the app names.
package com.lzy.okgo.cache;

/** The app only ever asks for NO_CACHE: every request goes to the network. */
public enum CacheMode {
    NO_CACHE
}
