/*
 * Binds rows of goods in the grid item layout, showing each item's name and its store price. The
 * adapter is created with no data, which is supplied later.
 */
package com.tortetec.exam_android.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tortetec.exam_android.R;
import com.tortetec.exam_android.entity.GoodsDetails;

public class GoodAdapter extends BaseQuickAdapter<GoodsDetails> {


    public GoodAdapter() {
        super(R.layout.grid_item1_item, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsDetails item) {
        helper.setText(R.id.goods_name, item.goodsName);
        helper.setText(R.id.goods_price, item.goodsStorePrice);
    }
}
