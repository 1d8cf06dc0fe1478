package com.obnerio.qrcode;

/**
 * The camera of the QR scanner, which QRcodeCaptureActivity's platform scanner opens.
 */
public final class CameraManager {

    private CameraManager() {
    }

    public static com.rw.learning.zengzhi.qrcode.CameraManager get() {
        return com.rw.learning.zengzhi.qrcode.CameraManager.get();
    }
}
