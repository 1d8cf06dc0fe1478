/*
 * A holder with a result code, a message and two lists. catalogInfo and goodsInfo are independent,
 * and each stays null unless set.
 */
package com.obnerio.main.bean;

import java.util.List;

/**
 * Response of the shop: the catalogues on sale, or the goods of one catalogue.
 */
public class SellCatalogInfo {
    private int result;
    private String message;
    /**
     * Both list getters return the stored lists themselves.
     */
    private List<CatalogInfo> catalogInfo;
    private List<GoodsInfo> goodsInfo;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<CatalogInfo> getCatalogInfo() {
        return catalogInfo;
    }

    public void setCatalogInfo(List<CatalogInfo> catalogInfo) {
        this.catalogInfo = catalogInfo;
    }

    public List<GoodsInfo> getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(List<GoodsInfo> goodsInfo) {
        this.goodsInfo = goodsInfo;
    }
}
