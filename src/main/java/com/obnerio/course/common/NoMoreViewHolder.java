package com.obnerio.course.common;

import android.view.View;

import android.support.v7.widget.RecyclerView;

/** The holder of a list's "no more" footer row, which binds nothing. */
public class NoMoreViewHolder extends RecyclerView.ViewHolder {
    public NoMoreViewHolder(View itemView) {
        super(itemView);
    }
}
