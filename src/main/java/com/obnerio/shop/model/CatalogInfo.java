package com.obnerio.shop.model;

import java.io.Serializable;
import java.util.ArrayList;

/** A goods catalog of the shop (goodsClassifyList): a first-level tab with its second-level catalogs. */
public class CatalogInfo implements Serializable {
    private String innercode;
    private String name;
    private ArrayList<CatalogInfo> secondInnerCodes;

    public String getInnercode() {
        return innercode;
    }

    public String getName() {
        return name;
    }

    public ArrayList<CatalogInfo> getSecondInnerCodes() {
        return secondInnerCodes;
    }
}
