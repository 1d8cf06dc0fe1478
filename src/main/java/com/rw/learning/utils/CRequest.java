package com.rw.learning.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * The query parameters of an address.
 */
public class CRequest {

    /** name to value of each parameter after the "?" (keys in lower case); empty if none. */
    public static Map<String, String> URLRequest(String url) {
        Map<String, String> params = new HashMap<>();
        int q = url == null ? -1 : url.indexOf('?');
        if (q < 0) {
            return params;
        }
        for (String pair : url.substring(q + 1).split("[&]")) {
            String[] kv = pair.split("[=]", 2);
            if (kv.length == 2 && !kv[0].isEmpty()) {
                params.put(kv[0].toLowerCase(), kv[1]);
            }
        }
        return params;
    }
}
