/*
 * Declares a public class with no fields, constructors or methods.
 */
package com.tortetec.exam_android.utils;

public class DoubleClickExitUtil {
}
