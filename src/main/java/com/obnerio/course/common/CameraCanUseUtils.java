/*
 * Tests whether camera 0 is usable by opening it, setting its display orientation and releasing it
 * again.
 */
package com.obnerio.course.common;

import android.hardware.Camera;

public class CameraCanUseUtils
{

    /***
     * 摄像头是否可用
     */
    public static boolean isCameraCanUse()
    {
        boolean canUse = true;
        Camera mCamera = null;
        try
        {
            // Any exception from open or setDisplayOrientation makes the result false. The handle
            // is released below whenever open returned one, even if the rotation step failed.
            mCamera = Camera.open(0);
            mCamera.setDisplayOrientation(90);
        } catch (Exception e)
        {
            canUse = false;
        }
        if (mCamera != null)
        {
            mCamera.release();
        }

        return canUse;
    }


}
