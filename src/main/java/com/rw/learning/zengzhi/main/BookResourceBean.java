/*
 * Holds one kind of resource attached to a book: the server's count as text, plus a type code, an
 * icon and a display name taken from the constants here. BookParse fills these fields from
 * appintro keys, and the home-page parser later compares the counts as integers for ordering.
 */
package com.rw.learning.zengzhi.main;

import com.obnerio.elearning.R;

/**
 * 书籍资源（音频视频等属性绑定）
 */
public class BookResourceBean {
	/**
	 * Type codes run from 1 to 15. TYPE_IMAGE is not produced by the parser, which starts at the
	 * slider type.
	 */
	public static final int TYPE_IMAGE = 1;
	public static final int TYPE_SLIDER = 2;// 幻灯片
	public static final int TYPE_GALLERY = 3;// 图库
	public static final int TYPE_IMAGE_SLIDER = 4;
	public static final int TYPE_REEL = 5;// 360
	public static final int TYPE_PANORAMA = 6;// 全景图
	public static final int TYPE_HOT_IMAGE = 7;// 热点图
	public static final int TYPE_VIDEO = 8;// 视频
	public static final int TYPE_AUDIO = 9;// 音频
	public static final int TYPE_WORD = 10;
	public static final int TYPE_EXCEL = 11;
	public static final int TYPE_PPT = 12;
	public static final int TYPE_PDF = 13;
	public static final int TYPE_WEB_PAGE = 14;
	public static final int TYPE_QUESTIONS = 15;

	/**
	 * String resource ids for each type's display name, stored in nameId.
	 */
	public static final int NAME_RES_ID_SLIDER = R.string.resource_slider;
	public static final int NAME_RES_ID_GALLERY = R.string.resource_gallery;
	public static final int NAME_RES_ID_IMAGE_SLIDER = R.string.resource_imageslider;
	public static final int NAME_RES_ID_REEL = R.string.resource_reel360;
	public static final int NAME_RES_ID_PANORAMA = R.string.resource_panorama;
	public static final int NAME_RES_ID_HOT_IMAGE = R.string.resource_hotimage;
	public static final int NAME_RES_ID_VIDEO = R.string.resource_video;
	public static final int NAME_RES_ID_AUDIO = R.string.resource_audio;
	public static final int NAME_RES_ID_WORD = R.string.resource_word;
	public static final int NAME_RES_ID_EXCEL = R.string.resource_excel;
	public static final int NAME_RES_ID_PPT = R.string.resource_ppt;
	public static final int NAME_RES_ID_PDF = R.string.resource_pdf;
	public static final int NAME_RES_ID_WEB_PAGE = R.string.resource_webpage;
	public static final int NAME_RES_ID_QUESTIONS = R.string.resource_questions;


	/**
	 * Icon ids stored in resourceId; gallery and image share one icon.
	 */
	public static final int RESOURCE_SLIDER = R.mipmap.jy_slider;
	public static final int RESOURCE_GALLERY = R.mipmap.jy_gallery;
	public static final int RESOURCE_IMAGE = R.mipmap.jy_gallery;
	public static final int RESOURCE_IMAGE_SLIDER = R.mipmap.jy_timerslider;
	public static final int RESOURCE_REEL = R.mipmap.jy_sequence;
	public static final int RESOURCE_PANORAMA = R.mipmap.jy_quanjing;
	public static final int RESOURCE_HOT_IMAGE = R.mipmap.jy_hotimage;
	public static final int RESOURCE_VIDEO = R.mipmap.jy_video;
	public static final int RESOURCE_AUDIO = R.mipmap.jy_audio;
	public static final int RESOURCE_WORD = R.mipmap.jy_word;
	public static final int RESOURCE_EXCEL = R.mipmap.jy_excel;
	public static final int RESOURCE_PPT = R.mipmap.jy_ppt;
	public static final int RESOURCE_PDF = R.mipmap.jy_pdf;
	public static final int RESOURCE_WEB_PAGE = R.mipmap.jy_html;
	public static final int RESOURCE_QUESTIONS = R.mipmap.jy_exce;

	/**
	 * Kept as the server's text. The home-page sort parses it with Integer.valueOf, so it must be
	 * a whole number there.
	 */
	public String resourceCount;
	public int resourceType;//资源属性类型
	public int nameId;//名称Id
	/**
	 * Holds one of the RESOURCE_ icon ids, not a type code or a server id.
	 */
	public int resourceId;
}
