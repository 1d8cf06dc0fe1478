/*
 * Adapter for a multiple-choice question's option list. Each option string is first passed through
 * 3DES decryption, then rendered as HTML into a text view with a width limit of the screen width
 * minus 50dp. A letter label A, B, C and so on, taken from the position, sits beside each option.
 * A parallel list of booleans, one per option and all false at first, records selection, and
 * callers flip entries with modifyStates. Item ids equal positions and are declared stable.
 */
package com.tortetec.exam_android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.utils.AppUtils;
import com.tortetec.exam_android.utils.HtmlTextUtil;
import com.tortetec.exam_android.utils.ThreeDESUtil;

import java.util.ArrayList;
import java.util.List;

public class MultiChioceAdapter extends ChoiceListAdapter<String> {
    private List<Boolean> listselected;
    private boolean isClick = false;
    private List<String> mData = new ArrayList<>();
    private List<Integer> mCurrentItem;
    int widthDix;
    StringBuffer buffer;
    Fragment fragment;

    public MultiChioceAdapter(Context context, List<String> collection, Fragment fragment) {
        super(context, R.layout.answer_lv_item3, collection, R.id.item_choice);
        // Here mData is still the empty list from its field initializer, so the capacity is zero;
        // the loop after mData is assigned appends one false per option.
        setListselected(new ArrayList<Boolean>(getCount()));
        mData = collection;
        this.fragment = fragment;
        // 可用宽度：屏幕宽度减去50dp对应的像素
        widthDix = context.getApplicationContext().getResources().getDisplayMetrics().widthPixels - AppUtils.dip2px(context, 50);
        buffer = new StringBuffer();

        //使多选item默认不选中
        for (int i = 0; i < getCount(); i++)
            getListselected().add(i, false);
    }

    String unzipFileDirFile;

    public String getUnzipFileDirFile() {
        return unzipFileDirFile;
    }

    public void setUnzipFileDirFile(String unzipFileDirFile) {
        this.unzipFileDirFile = unzipFileDirFile;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public String getItem(int i) {
        return mData.get(i);
    }

    @Override
    protected void holdView(ChoiceLayout viewIn) {
        viewIn.hold(R.id.item_tv_a);
        viewIn.hold(R.id.img_grid_child);
        viewIn.hold(R.id.item_layout);
        viewIn.hold(R.id.item_flowLayout);
    }

    @Override
    protected void bindData(ChoiceLayout binder, int position, String content) {
        TextView text = (TextView) binder.get(R.id.item_tv_a);
        TextView tv_selection = (TextView) binder.get(R.id.item_flowLayout);

        // 65 is the code of 'A', so position 0 shows A and position 2 shows C; position 26 would
        // show '['.
        text.setText(String.format("%s", String.valueOf((char) (65 + position))));
        // If decryption throws, content keeps the string it arrived with and is rendered
        // unchanged.
        try {
            content = ThreeDESUtil.decrypt3DES(content);
        } catch (Exception e) {
        }
        HtmlTextUtil.setHtmlText(content, tv_selection, fragment, mContext, widthDix);

        if (getListselected().get(position)) {//如果该复选框是选中的，设置该复选框的文字颜色
            text.setTextColor(Color.parseColor("#666666"));
        } else {
            text.setTextColor(Color.parseColor("#666666"));
        }
    }

    //接收传递过来的position值，改变listselected中存储的boolean值，即listseleted的每一组被setSelector的状态，
    // 那么position值表示的是listView的第几个item，
    //这两个结合起来即是点击第几个item，改变该item的选中状态
    public void modifyStates(int position) {
        // Flips the stored flag; a position outside the list size makes get throw
        // IndexOutOfBoundsException.
        if (!getListselected().get(position))//初始时为false，因此取反值为true
            getListselected().set(position, true);
        else
            getListselected().set(position, false);
    }

//返回一个布尔值的list集合，用来存储选中的item

    public List<Boolean> getListselected() {
        return listselected;
    }

    //为listselected设置值
    public void setListselected(List<Boolean> listselected) {
        this.listselected = listselected;
    }

    public void setCurrentItem(List<Integer> mCurrentItem) {
        this.mCurrentItem = mCurrentItem;
    }

    public void setClick(boolean click) {
        isClick = click;
    }

    @Override
    public long getItemId(final int i) {
        // Ids are positions, so an option keeps its id only while the list order stays the same.
        return i;

    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    int imageViewWidth, imageViewHeight;
    LinearLayout.LayoutParams layoutParams;

}
