package com.garnevel.ad.config;

/**
 * 正式打包的配置
 */
public final class ReleaseConfig {
    /**
     * 是否是开发模式，默认不是
     */
    public final static boolean IS_DEBUG = false;
}
