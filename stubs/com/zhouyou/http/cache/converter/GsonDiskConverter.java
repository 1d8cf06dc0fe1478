// Stand-in for RxEasyHttp (com.zhouyou.http), a library no registry serves here: requests go through OkHttp/Retrofit/RxJava 2.
// Only CacheMode.NO_CACHE is used, so nothing is written to a disk cache.
package com.zhouyou.http.cache.converter;

public class GsonDiskConverter {
}
