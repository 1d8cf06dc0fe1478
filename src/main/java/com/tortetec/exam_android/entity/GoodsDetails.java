/*
 * Goods entry with image, name, price as a string and spec id; only specId has a getter.
 */
package com.tortetec.exam_android.entity;

import java.io.Serializable;

public class GoodsDetails implements Serializable {
    public String goodsImage;
    public String goodsName;
    public String goodsStorePrice;
    public String specId;

    public String getSpecId() {
        return specId;
    }
}
