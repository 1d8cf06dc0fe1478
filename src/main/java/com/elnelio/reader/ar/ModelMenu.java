/*
 * One node of a link's menu tree, with a name, an optional resource, a depth (layer) and an id. It
 * plugs into the expandable list library through ExpandableListItem.
 */
package com.elnelio.reader.ar;

import com.zaihuishou.expandablerecycleradapter.model.ExpandableListItem;

import java.util.ArrayList;
import java.util.List;

public class ModelMenu implements ExpandableListItem {
    private String name;
    private ModelResource modelResource;

    /**
     * Stays null until the first addChildren, so a leaf returns null from both getChildren and
     * getChildItemList.
     */
    private List<ModelMenu> children;

    /**
     * Public so LinkCatalogItem can read it directly; isExpanded and setExpanded use the same
     * field.
     */
    public boolean isExpand=false;

    private int layer;

    private int id;
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ModelResource getModelResource() {
        return modelResource;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setModelResource(ModelResource modelResource) {
        this.modelResource = modelResource;
    }

    public List<ModelMenu> getChildren() {
        return children;
    }

    public void addChildren(ModelMenu children) {
        if(this.children==null){
            this.children=new ArrayList<>();
        }
        this.children.add(children);
    }

    @Override
    public List<?> getChildItemList() {
        return children;
    }

    @Override
    public boolean isExpanded() {
        return isExpand;
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.isExpand=expanded;
    }

    public int getLayer() {
        return layer;
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }
}
