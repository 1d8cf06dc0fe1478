package com.tortetec.exam.teacher.utis;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * Item animator of the tree lists: rows that open or close below a node fade in and out, rows that
 * only change are rebound without a cross-fade.
 */
public class TreeAnimator extends DefaultItemAnimator {
    public TreeAnimator() {
        setSupportsChangeAnimations(false);
    }
}
