package com.rw.learning.platform.model;

import com.rw.learning.network.mode.BaseResult;
import java.util.List;

/**
 * The shop's catalogs and the goods of one catalog.
 */
public class SellCatalogInfo<T> extends BaseResult<T> {
    private List<CatalogInfo> catalogInfo;
    private List<GoodsInfo> goodsInfo;

    public List<CatalogInfo> getCatalogInfo() {
        return catalogInfo;
    }

    public List<GoodsInfo> getGoodsInfo() {
        return goodsInfo;
    }
}
