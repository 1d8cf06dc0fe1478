/*
 * Carries a list of Subject entries as data, with isbn, txsm and examTaskId beside the inherited
 * fields.
 */
package com.tortetec.exam_android.entity;

import java.util.List;

public class SubjecListVo extends ResultVo {

    public List<Subject> data;

    public String isbn;
    public String txsm;
    public String examTaskId;

}
