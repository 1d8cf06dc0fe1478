/*
 * Serializable record of a scanned code's resource: ids, book data, a link path, a cover path and
 * an integer content type, cType. getQrcodeType turns cType into a display label, and toString
 * builds a compact debug string. The int constants list type codes 0 to 20, but neither method
 * reads them.
 */
package com.obnerio.main.bean;

import java.io.Serializable;

public class QrcodeBean implements Serializable {
    public static final int    JY_QRCODE_TYPE_NONE     = 0;
    public static final int    JY_QRCODE_TYPE_H        = 1;
    public static final int    JY_QRCODE_TYPE_IMG      = 2;
    public static final int    JY_QRCODE_TYPE_SLIDER   = 3;
    public static final int    JY_QRCODE_TYPE_GALLERY  = 4;
    public static final int    JY_QRCODE_TYPE_IMAGE_SLIDER = 5; //时间轴图集
    public static final int    JY_QRCODE_TYPE_360REEL = 6;
    public static final int    JY_QRCODE_TYPE_PANORAMA = 7;
    public static final int    JY_QRCODE_TYPE_HOTIMAGE = 8;
    public static final int    JY_QRCODE_TYPE_VIDEO = 9;
    public static final int    JY_QRCODE_TYPE_AUDIO = 10;
    public static final int    JY_QRCODE_TYPE_WORD = 11;
    public static final int    JY_QRCODE_TYPE_EXCEL = 12;
    public static final int    JY_QRCODE_TYPE_PPT = 13;
    public static final int    JY_QRCODE_TYPE_PDF = 14;
    public static final int    JY_QRCODE_TYPE_WEBPAGE = 15;
    public static final int    JY_QRCODE_TYPE_GROUP = 16;
    public static final int    JY_QRCODE_TYPE_QUESTIONS = 17;
    public static final int    JY_QRCODE_TYPE_EXAM  = 18;
    public static final int    JY_QRCODE_TYPE_H5MODEL       = 19;
    public static final int    JY_QRCODE_TYPE_TKEXAM       = 20;
    /**
     * The fields are public and mutable, so any caller can change them directly, and none are
     * checked.
     */
    public String id;
    public String bookId;
    /**
     * -1 marks an unset type; getQrcodeType returns an empty string for it.
     */
    public int cType = -1;
    public String isResource;
    public String sn;
    public String isExam;
    public String isAr;
    public String eisbn;
    public String path;//链接
    public String bookImagePath;//书封面路径
    public int type;


    public String getQrcodeType() {
        // Starts empty, so any cType outside 1 to 20, including the default -1 and 0, returns "".
        String qrcodeType = "";
        // The label is picked from the raw number alone. For example, cType 9 gives 视频 (video),
        // and cType 1 gives 章节标题 (chapter title).
        if (cType == 1) {
            qrcodeType = "章节标题";
        } else if (cType == 2) {
            qrcodeType = "单图";
        } else if (cType == 3) {
            qrcodeType = "画廊";
        } else if (cType == 4) {
            qrcodeType = "图集";
        } else if (cType == 5) {
            qrcodeType = "时间轴图集";
        } else if (cType == 6) {
            qrcodeType = "序列图";
        } else if (cType == 7) {
            qrcodeType = "全景图";
        } else if (cType == 8) {
            qrcodeType = "热点图";
        } else if (cType == 9){
            qrcodeType = "视频";
        } else if (cType == 10) {
            qrcodeType = "音频";
        } else if (cType == 11) {
            qrcodeType = "word";
        } else if (cType == 12) {
            qrcodeType = "excel";
        } else if (cType == 13) {
            qrcodeType = "PPT";
        } else if (cType == 14) {
            qrcodeType = "PDF";
        } else if (cType == 15) {
            qrcodeType = "网页";
        } else if (cType == 16) {
            qrcodeType = "Group控件";
        } else if (cType == 17) {
            qrcodeType = "选择习题";
        } else if (cType == 18) {
            qrcodeType = "多媒体习题";
        } else if (cType == 19) {
            qrcodeType = "H5模型";
        } else if (cType == 20) {
            qrcodeType = "题库试题";
        }
        return qrcodeType;
    }
    @Override
    public String toString() {
        // Joins names and values with no separators, so id "7", cType 9 and path "a" give
        // "id7cType9patha"; a null id or path prints as "null".
        return "id"+id + "cType" + cType+ "path"+path;
    }
}
