// Stand-in for expandablerecycleradapter's ExpandableListItem (library not served): a row that has child rows.
package com.zaihuishou.expandablerecycleradapter.model;

import java.util.List;

public interface ExpandableListItem<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getChildItemList();
}
