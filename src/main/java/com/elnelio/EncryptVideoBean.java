package com.elnelio;

/**
 * A video path to encrypt and its type, under the name DBAdapter imports; the fields are those of
 * com.rw.learning.platform.model.EncryptVideoBean.
 */
public class EncryptVideoBean extends com.rw.learning.platform.model.EncryptVideoBean {
}
