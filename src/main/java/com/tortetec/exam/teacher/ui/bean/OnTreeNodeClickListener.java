/*
 * Callbacks for a tree node's parent tap and its load-more tap, each given the node and its
 * position.
 */
package com.tortetec.exam.teacher.ui.bean;

public interface OnTreeNodeClickListener {
    void ParentClick(Node node , int position);

    void OnClickLoadMoreData(Node node , int position);
}
