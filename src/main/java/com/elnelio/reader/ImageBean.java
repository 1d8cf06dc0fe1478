/*
 * Serializable holder for an image's name, description and path, plus a GIF flag.
 */
package com.elnelio.reader;

import java.io.Serializable;

public class ImageBean implements Serializable
{
    public String imgName;
    public String imgDesc;
    public String imgPath;
    /**
     * Stays false when the three-argument constructor is used.
     */
    public boolean isGif;

    public ImageBean(String imgName, String imgDesc, String imgPath)
    {
        this.imgName = imgName;
        this.imgDesc = imgDesc;
        this.imgPath = imgPath;
    }
    public ImageBean(String imgName, String imgDesc, String imgPath,boolean isGif)
    {
        this.imgName = imgName;
        this.imgDesc = imgDesc;
        this.imgPath = imgPath;
        this.isGif = isGif;
    }

    public ImageBean()
    {
    }
}
