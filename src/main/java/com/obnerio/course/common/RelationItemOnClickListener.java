/*
 * Callbacks for clicks on list or search-list rows and for item selection changes.
 */
package com.obnerio.course.common;

public interface RelationItemOnClickListener<T> {
    void onListClick(int position);

    void onSearchListClick(int position);

    void onSelect(T t, boolean isCheck);
}
