/*
 * Reports whether camera 0 can be opened and its display orientation set, by trying it and then
 * releasing the camera.
 */
package com.obnerio.utils;

import android.hardware.Camera;

public class CameraCanUseUtils {

    public static boolean isCameraCanUse() {
        boolean canUse = true;
        Camera camera = null;
        try {
            camera = Camera.open(0);
            camera.setDisplayOrientation(90);
        }catch (Exception e){
            canUse = false;
        }

        if (camera != null) {
            camera.release();
        }
        return canUse;
    }

}
