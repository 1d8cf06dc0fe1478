/*
 * Declares an empty class with no fields or methods.
 */
package com.tortetec.exam.teacher.entity;

public class Em {

}
