// Stand-in for BaseRecyclerViewAdapterHelper's MultiItemEntity (library not served): an item that names its view type.
package com.chad.library.adapter.base.entity;

public abstract class MultiItemEntity {
    protected int itemType;
}
