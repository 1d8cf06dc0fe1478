/*
 * Option list for a multi-choice question built on ChoiceListAdapter, with R.id.item_choice as the
 * choice view and rows labelled from 'A'. Selection is kept in listselected, which holds one
 * Boolean per option, starts all false and is flipped by modifyStates; bindData reads it when
 * drawing each row.
 */
package com.tortetec.exam_android.increment.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.adapter.ChoiceListAdapter;
import com.tortetec.exam_android.increment.util.BitmapUtil;
import com.tortetec.exam_android.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class IncrementMultiChioceAdapter extends ChoiceListAdapter<String> {

    private List<String> mData = new ArrayList<String>();
    private List<Boolean> listselected;
    Fragment fragment;
    int widthDix;
    StringBuffer buffer;
    LinearLayout.LayoutParams layoutParams;
    int imageViewWidth;//imageView应该设置的宽度
    int imageViewHeight;//imageView应该设置的高度
    private List<Integer> mCurrentItem;
    private boolean isClick = false;

    public String getUnzipFileDirFile() {
        return unzipFileDirFile;
    }

    public void setUnzipFileDirFile(String unzipFileDirFile) {
        this.unzipFileDirFile = unzipFileDirFile;
    }

    String unzipFileDirFile;

    public IncrementMultiChioceAdapter(Context context, final List<String> data, final Fragment fragment) {
        super(context, R.layout.answer_lv_item3, data, R.id.item_choice);
        // Field initializers run before this body, so getCount() here still sees the empty initial
        // mData and the capacity is 0; the loop below fills the list.
        listselected = new ArrayList<Boolean>(getCount());
        mData = data;
        this.fragment = fragment;
        widthDix = context.getApplicationContext().getResources().getDisplayMetrics().widthPixels - AppUtils.dip2px(context, 50);
        buffer = new StringBuffer();
        // Adds one false per option, so listselected has exactly data.size() entries, which
        // bindData and modifyStates index by position.
        for (int i = 0; i < getCount(); i++) {
            getListselected().add(false);
        }
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public String getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions and are declared stable, which holds only while the option list is
        // not reordered.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }


    @Override
    protected void holdView(ChoiceLayout view) {
        // Registers the row views that bindData later fetches with holder.get.
        view.hold(R.id.item_tv_a);
        view.hold(R.id.img_grid_child);
        view.hold(R.id.item_layout);
        view.hold(R.id.item_flowLayout);
    }

    @Override
    protected void bindData(ChoiceLayout holder, int position, String item) {
        TextView item_tv_a = (TextView) holder.get(R.id.item_tv_a);
        TextView flowLayout = (TextView) holder.get(R.id.item_flowLayout);
        // Letter from the position: 0 + 'A' gives 'A', and 1 gives 'B'.
        item_tv_a.setText(String.format("%s", String.valueOf((char) (position + 'A'))));
        BitmapUtil.setHtmlText(item, flowLayout, mContext, widthDix);
        if (getListselected().get(position)) {
            item_tv_a.setTextColor(Color.parseColor("#666666"));
        } else {
            item_tv_a.setTextColor(Color.parseColor("#666666"));
        }
    }

    /**
     * Flips the flag at index; an index outside the list throws IndexOutOfBoundsException. This
     * does not redraw the list, so callers must refresh the adapter.
     */
    public void modifyStates(int index) {
        if (!getListselected().get(index)) {
            getListselected().set(index, true);
        } else {
            getListselected().set(index, false);
        }
    }

    public List<Boolean> getListselected() {
        return listselected;
    }

    /**
     * A replacement list must hold one entry per option, or bindData fails for the positions it
     * lacks.
     */
    public void setListselected(List<Boolean> listselected) {
        this.listselected = listselected;
    }

    public void setCurrentItem(List<Integer> mCurrentItem) {
        this.mCurrentItem = mCurrentItem;
    }

    public void setClick(boolean click) {
        isClick = click;
    }
}
