package com.obnerio.course.common;

/** The course screens' name for the shared image reader. */
public class ImageDecryptUtil extends com.elnelio.unity.ImageDecryptUtil {
}
