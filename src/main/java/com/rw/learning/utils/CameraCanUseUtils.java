package com.rw.learning.utils;

/**
 * Whether the camera can be opened: the course module's check (isCameraCanUse).
 */
public class CameraCanUseUtils extends com.obnerio.course.common.CameraCanUseUtils {
}
