package com.elnelio.unity;

import com.rw.learning.utils.NetConnectUtil;

/**
 * The network checks under the name the reader imports; the checks are NetConnectUtil's.
 */
public class NetWorkUtils extends NetConnectUtil {
}
