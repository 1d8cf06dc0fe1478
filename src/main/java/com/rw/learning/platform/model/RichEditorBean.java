package com.rw.learning.platform.model;

/**
 * A piece of rich text.
 */
public class RichEditorBean {
}
