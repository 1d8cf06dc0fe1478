package com.wlx.common.util;

/**
 * The same screen and device helper as com.elnelio.common.utils.DeviceUtil (SCREEN_WIDTH,
 * dip2px, ...), under the name that the reader and platform code import.
 */
public class DeviceUtil extends com.elnelio.common.utils.DeviceUtil {

    private DeviceUtil() {
    }
}
