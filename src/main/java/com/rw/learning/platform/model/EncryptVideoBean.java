/*
 * Plain holder of a video path and an int type, both public.
 */
package com.rw.learning.platform.model;

public class EncryptVideoBean {
    public String path;
    public int type;
}
