/*
 * Base RecyclerView holder that keeps its item view and has subclasses look up child views once,
 * at construction.
 */
package com.tortetec.exam.teacher.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * viewHolder基类
 */
public abstract class ViewHolderBase extends RecyclerView.ViewHolder {

    private View view;

    public ViewHolderBase(View view) {
        super(view);
        this.view = view;
        // Runs before subclass field initializers, which can overwrite values assigned here.
        findViewById(this.view);
    }

    /**
     * 获取子View
     * @param view
     */
    protected abstract void findViewById(View view);

    /**
     * 获取View
     * @return
     */
    public View getView() {
        return view;
    }

}
