/*
 * Callback contract for clicks in a main list and a search list, by position, and for checking or
 * unchecking a model of type T.
 */
package com.rw.learning.platform.event;

/**
 * 关联列表Item点击监听接口
 */
    public interface RelationItemOnClickListener<T>{
        void onListClick(int position);
        void onSearchListClick(int position);
        void onSelect(T model, boolean isChecked);

    }
