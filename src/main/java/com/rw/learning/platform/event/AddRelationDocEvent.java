/*
 * Carries a parent position together with a list of ResourceBean items as one event object.
 */
package com.rw.learning.platform.event;

import com.rw.learning.platform.model.ResourceBean;

import java.util.List;

public class AddRelationDocEvent {

    private int parentIndex;
    private List<ResourceBean> list;

    public AddRelationDocEvent(int parentIndex, List<ResourceBean> list){
        this.parentIndex = parentIndex;
        // The list reference is stored as given, so the receiver shares the sender's list.
        this.list = list;
    }

    public int getParentIndex() {
        return parentIndex;
    }

    public List<ResourceBean> getList() {
        return list;
    }
}
