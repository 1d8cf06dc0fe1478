package com.wlx.common.util;

import com.rw.learning.utils.LogHelper;

/**
 * The app's log helper com.rw.learning.utils.LogHelper (d, e, i, v with a tag), under the name
 * that the reader code imports, with the one-argument d that logs under LogHelper's own tag.
 */
public class Logg extends LogHelper {

    public static void d(String msg) {
        d(null, msg);
    }
}
