/*
 * Declares an empty public class with no fields or methods.
 */
package com.tortetec.exam.teacher.entity;

public class we {
}
