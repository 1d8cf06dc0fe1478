/*
 * Reports whether camera 0 can be opened and configured, releasing it straight away; any exception
 * during open or setup yields false.
 */
package com.elnelio.unity;

import android.hardware.Camera;

public class CameraCanUseUtils {

    public static boolean isCameraCanUse() {
        boolean canUse = false;
        Camera mCamera = null;
        try {
            mCamera = Camera.open(0);
            mCamera.setDisplayOrientation(90);
            canUse = true;
        } catch (Exception e) {
        }
        if (mCamera != null) {
            mCamera.release();
        }
        return canUse;
    }
}
