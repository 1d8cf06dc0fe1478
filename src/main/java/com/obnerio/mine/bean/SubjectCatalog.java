/*
 * A node of a two-level subject tree that an expandable list adapter can show, with
 * getChildItemList handing the adapter the same list as getChild. Code, name and parentid come
 * from the answer, while parentName and the last, select and expanded flags are set by callers as
 * the list is used.
 */
package com.obnerio.mine.bean;

import com.zaihuishou.expandablerecycleradapter.model.ExpandableListItem;
import java.util.List;

/** A subject of subjectCatalogList: a group (no parentid) with its subjects in child. */
public class SubjectCatalog implements ExpandableListItem {
    private String code;
    private String name;
    private String parentid;
    private String parentName;
    private boolean last;
    private boolean select;
    private boolean expanded;
    private List<SubjectCatalog> child;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getParentid() {
        return parentid;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public List<SubjectCatalog> getChild() {
        return child;
    }

    @Override
    public List<?> getChildItemList() {
        return child;
    }
}
