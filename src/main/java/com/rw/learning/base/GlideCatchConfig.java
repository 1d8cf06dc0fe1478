package com.rw.learning.base;

/**
 * Glide全局变量
 */
public class GlideCatchConfig {
    /*缓存文件夹名称*/
    public static final String GLIDE_CARCH_DIR="image_catch";
    /*最大缓存大小*/
    public static final int GLIDE_CATCH_SIZE=150*1000*1000;
}
