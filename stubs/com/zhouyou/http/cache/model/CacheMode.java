// Stand-in for RxEasyHttp (com.zhouyou.http), a library no registry serves here: requests go through OkHttp/Retrofit/RxJava 2.
package com.zhouyou.http.cache.model;

/** How a request uses the cache: the code uses no cache. */
public enum CacheMode {
    NO_CACHE
}
