package com.wlx.common.util;

/**
 * The same folder helper as com.elnelio.common.utils.DirectoryUtil (getInstance() hands out its
 * one instance), under the name that the reader and platform code import.
 */
public class DirectoryUtil extends com.elnelio.common.utils.DirectoryUtil {

    private DirectoryUtil() {
    }
}
