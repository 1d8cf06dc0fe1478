/*
 * Defines integer codes for sixteen resource kinds, the drawable used as each kind's icon and the
 * string used as its name, and carries one resource's count, type, icon and name as public fields.
 * The three constant groups are not linked in code; whoever fills an instance picks the matching
 * constants for each kind.
 */
package com.obnerio.main.bean;

import com.obnerio.main.R;

public class BookResourceBean {
    /**
     * Codes run from 1 to 16 with each value used once, but not in declaration order: slider is 4
     * and model is 1.
     */
    public static final int TYPE_SLIDER = 4;//幻灯片
    public static final int TYPE_MODEL = 1;//三维模型
    public static final int TYPE_PPT = 2;//PPT
    public static final int TYPE_VIDEO = 3;//视频
    public static final int TYPE_WEB_PAGE = 5;//网页
    public static final int TYPE_AUDIO = 6;//音频
    public static final int TYPE_GROUP = 7;//图集
    public static final int TYPE_QUESTIONS = 8;//试题
    public static final int TYPE_PDF = 9;//PDF
    public static final int TYPE_WORD = 10;//doc
    public static final int TYPE_EXCEL = 11;//excel
    public static final int TYPE_GALLERY = 12;//图册
    public static final int TYPE_REEL = 13;//动态图
    public static final int TYPE_PANORAMA = 14;//全景图
    public static final int TYPE_HOT_IMAGE = 15;//热点图
    public static final int TYPE_IMAGE_SLIDER = 16;//图片轮播


    /**
     * RESOURCE_IMAGE and RESOURCE_GALLERY point to the same drawable, and RESOURCE_IMAGE has no
     * matching type code or name constant.
     */
    public static final int RESOURCE_IMAGE = R.mipmap.jy_gallery;
    public static final int RESOURCE_SLIDER = R.mipmap.jy_slider;
    public static final int RESOURCE_GALLERY = R.mipmap.jy_gallery;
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
    public static final int RESOURCE_MODEL = R.mipmap.icon_resource_ar;
    public static final int RESOURCE_GROUP = R.mipmap.jy_group;


    /**
     * String resource ids for display names, one per type code.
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
    public static final int NAME_RES_ID_MODEL = R.string.resource_model;
    public static final int NAME_RES_ID_GROUP = R.string.resource_group;


    /**
     * Count is kept as text, so it is shown as given with no number formatting.
     */
    public String resourceCount;
    /**
     * Nothing checks that it holds a TYPE_ code; an unset value is 0, which matches no code.
     */
    public int resourceType;
    /**
     * An int like the RESOURCE_ drawable ids; 0 when unset.
     */
    public int resourceId;
    /**
     * An int like the NAME_RES_ID_ string ids; 0 when unset.
     */
    public int nameId;
}
