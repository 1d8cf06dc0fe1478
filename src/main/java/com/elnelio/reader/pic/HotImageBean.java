package com.elnelio.reader.pic;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable so it can travel as the "hotImageBean" Intent extra.
 */
public class HotImageBean implements Serializable {
	
	public String filePath;
	public ArrayList<HotTypeBean> hotTypeList;
	
	public static class HotTypeBean implements Serializable{
		public String type;
		/**
		 * x and y are in source-image pixels and are divided by the display scale when the hot
		 * spots are placed.
		 */
		public int x;
		public int y;
		public String file;
		public String isShowPlayer;
		public String name="";
		public String desc="";
	}
	
}
