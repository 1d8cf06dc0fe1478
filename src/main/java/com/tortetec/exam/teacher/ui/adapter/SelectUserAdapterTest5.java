package com.tortetec.exam.teacher.ui.adapter;

import android.content.Context;

/**
 * The tree of classes and their students that homework is published to: a class row opens its
 * students, a check box picks a class or a student (the tree list of ManuaExamListNewAdapter).
 */
public class SelectUserAdapterTest5 extends ManuaExamListNewAdapter {

    public SelectUserAdapterTest5(Context context, int defaultExpandLevel) {
        super(context, defaultExpandLevel);
    }
}
