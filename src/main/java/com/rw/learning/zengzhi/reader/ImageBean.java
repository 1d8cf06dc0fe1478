/*
 * Serializable holder for an image's name, description, path and GIF flag; the three-argument
 * constructor leaves isGif false.
 */
package com.rw.learning.zengzhi.reader;

import java.io.Serializable;

public class ImageBean implements Serializable{
	public String imgName;
	public String imgDesc;
	public String imgPath;
	public boolean isGif;
	
	public ImageBean( String imgName, String imgDesc, String imgPath) {
		super();
		this.imgName = imgName;
		this.imgDesc = imgDesc;
		this.imgPath = imgPath;
	}
	
	public ImageBean(String imgName, String imgDesc, String imgPath, boolean isGif) {
		super();
		this.imgName = imgName;
		this.imgDesc = imgDesc;
		this.imgPath = imgPath;
		this.isGif = isGif;
	}

	public ImageBean() {
		super();
	}
	
}
