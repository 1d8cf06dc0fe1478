/*
 * Serializable holder for one page image: name, description, path and a GIF flag, all as public
 * mutable fields.
 */
package com.obnerio.control.bean;

import java.io.Serializable;

/**
 * 类描述:页面图片bean
 */
public class ImageBean implements Serializable {
    public String imgName;
    public String imgDesc;
    public String imgPath;
    public boolean isGif;

    /**
     * Leaves isGif at its default of false, so images built here count as non-GIF.
     */
    public ImageBean(String imgName, String imgDesc, String imgPath) {
        this.imgName = imgName;
        this.imgDesc = imgDesc;
        this.imgPath = imgPath;
    }

    public ImageBean(String imgName, String imgDesc, String imgPath, boolean isGif) {
        this.imgName = imgName;
        this.imgDesc = imgDesc;
        this.imgPath = imgPath;
        this.isGif = isGif;
    }

    public ImageBean() {
    }
}
