/*
 * Distinct small integer codes that identify the messages passed between the QR scanning
 * components.
 */
package com.rw.learning.zengzhi.qrcode;

/**
 * 二维码扫描用到的消息常量
 */
public class QRcodeConst {
	//定位
	public static final int MSG_AUTO_FOCUS = 0x1;
	//重新预览
    public static final int MSG_RESTART_PREVIEW = 0x2;
    //发起对产品的查询
    public static final int MSG_LAUNCH_PRODUCT_QUERY = 0x3;
    //返回扫描结果
    public static final int MSG_RETURN_SCAN_RESULT = 0x4;
    //启动扫描
    public static final int MSG_DECODE = 0x5;
    public static final int MSG_DECODE_SUCCEEDED = 0x6;
    public static final int MSG_DECODE_FAILED = 0x7;
    public static final int MSG_QUIT = 0x8;

}
