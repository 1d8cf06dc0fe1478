package com.obnerio.qrcode;

import android.app.Activity;

/**
 * The QR scanner of the main, shelf, reader and mine screens: the platform's scanner. The text it
 * read comes back in the "resultString" extra.
 */
public class QRcodeCaptureActivity extends com.rw.learning.zengzhi.qrcode.QRcodeCaptureActivity {

    /** Scans a book's QR code; the result comes back with request code 1. */
    public static void shwoQrcodeScanForResult(Activity context) {
        shwoQrcodeScanForResult(context, TYPE_BOOK, 1);
    }
}
