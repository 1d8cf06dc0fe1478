/*
 * Serializable record for one scanned QR code or resource link: its id, path, content type and the
 * book it belongs to. cType starts at -1, outside the type constants 0 to 18, so an unset type can
 * be told apart from JY_QRCODE_TYPE_NONE.
 */
package com.rw.learning.zengzhi.reader;

import java.io.Serializable;

public class QrcodeBean implements Serializable {
    public String id;
    public String path;
    public int cType = -1;
    public static final int JY_QRCODE_TYPE_NONE = 0;
    public static final int JY_QRCODE_TYPE_H = 1;
    public static final int JY_QRCODE_TYPE_IMG = 2;
    public static final int JY_QRCODE_TYPE_SLIDER = 3;
    public static final int JY_QRCODE_TYPE_GALLERY = 4;
    public static final int JY_QRCODE_TYPE_IMAGE_SLIDER = 5;
    public static final int JY_QRCODE_TYPE_360REEL = 6;
    public static final int JY_QRCODE_TYPE_PANORAMA = 7;
    public static final int JY_QRCODE_TYPE_HOTIMAGE = 8;
    public static final int JY_QRCODE_TYPE_VIDEO = 9;
    public static final int JY_QRCODE_TYPE_AUDIO = 10;
    public static final int JY_QRCODE_TYPE_WORD = 11;
    public static final int JY_QRCODE_TYPE_EXCEL = 12;
    public static final int JY_QRCODE_TYPE_PPT = 13;
    public static final int JY_QRCODE_TYPE_PDF = 14;
    public static final int JY_QRCODE_TYPE_WEBPAGE = 15;
    public static final int JY_QRCODE_TYPE_GROUP = 16;
    public static final int JY_QRCODE_TYPE_QUESTIONS = 17;
    public static final int JY_QRCODE_TYPE_EXAM = 18;


    public int type;
    public String sn;
    public String bookId;//当前文件打开的图书id
    public String eisbn;
    public String isExam;//是否是期末考试
    public String isResource;//是否是链接地址

    @Override
    public String toString() {
        // Labels and values are joined with no separators, e.g. id 7, cType 2, path a.png gives
        // id7cType2patha.png.
        return "id" + id + "cType" + cType + "path" + path;
    }


}
