package com.rw.learning.utils;

/**
 * QR code pictures (createQRImage): the course module's maker.
 */
public class QRCodeUtil extends com.obnerio.course.common.QRCodeUtil {
}
