package com.wlx.common.util;

/**
 * The same network state helper as com.elnelio.common.utils.ConnectionUtil, under the name that
 * the reader and platform code import.
 */
public class ConnectionUtil extends com.elnelio.common.utils.ConnectionUtil {

    private ConnectionUtil() {
    }
}
