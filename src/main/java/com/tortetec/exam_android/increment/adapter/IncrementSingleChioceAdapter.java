/*
 * Shows a list of answer choices, one row per string, in a row layout that the parent adapter
 * binds. Each row gets a letter label worked out from its position, and the choice text is
 * rendered as HTML into a text view sized to the screen width minus 50dp. The label is drawn white
 * only when the row's position equals mCurrentItem and isClick is true; every other row gets grey.
 * Callers set that pair through setCurrentItem and setClick, and the new colours appear only when
 * rows are bound again.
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

import java.util.List;

public class IncrementSingleChioceAdapter extends ChoiceListAdapter<String> {

    private int mCurrentItem = 0;

    private boolean isClick = false;
    String unzipFileDirFile;
    Fragment fragment;
    int imageViewWidth;
    int imageViewHeight;
    StringBuffer buffer;
    int widthDex;


    public IncrementSingleChioceAdapter(Context context, List<String> list, Fragment fragment) {
        super(context, R.layout.answer_lv_item, list, R.id.item_choice);
        this.fragment = fragment;
        // Text width is the screen width in pixels minus 50dp in pixels. For example, 1080px at
        // density 3 gives 1080 - 150 = 930, the width every row passes to setHtmlText.
        this.widthDex = context.getApplicationContext().getResources().getDisplayMetrics().widthPixels - AppUtils.dip2px(context, 50);
        buffer = new StringBuffer();
    }

    @Override
    protected void bindData(ChoiceLayout layout, int position, String item) {
        // A new holder is built on every bind. It reads back the views that holdView registered,
        // so the ids in both places must match.
        ViewHolder holder = new ViewHolder(layout);
        // Adding 65 to the position gives an upper-case letter: position 0 becomes 'A' and
        // position 2 becomes 'C'.
        holder.item_tv_a.setText(String.format("%s", (char) (position + 65) + "", ""));
        BitmapUtil.setHtmlText(item, holder.flowLayout, mContext, widthDex);
        // Both conditions are required, so setCurrentItem alone changes nothing until
        // setClick(true) is also called.
        if (mCurrentItem == position && isClick) {
            holder.item_tv_a.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            holder.item_tv_a.setTextColor(Color.parseColor("#666666"));
        }
    }

    public class ViewHolder {
        TextView flowLayout;
        TextView item_tv_a;
        LinearLayout item_layout;

        public ViewHolder(ChoiceLayout v) {
            this.flowLayout = (TextView) v.get(R.id.item_choicetext);
            this.item_tv_a = (TextView) v.get(R.id.item_tv_a);
            this.item_layout = (LinearLayout) v.get(R.id.item_layout);
        }
    }

    /**
     * This registers the three view ids on the row layout so that ViewHolder can fetch them later
     * with get.
     */
    @Override
    protected void holdView(ChoiceLayout layout) {
        layout.hold(R.id.item_choicetext);
        layout.hold(R.id.item_tv_a);
        layout.hold(R.id.item_layout);
    }


    // 自定义方法，设置当前选中项
    public void setCurrentItem(int item) {
        this.mCurrentItem = item;
    }

    // 自定义方法，为布尔值赋值
    public void setClick(boolean isClick) {
        this.isClick = isClick;
    }

    public String getUnzipFileDirFile() {
        return unzipFileDirFile;
    }

    public void setUnzipFileDirFile(String unzipFileDirFile) {
        this.unzipFileDirFile = unzipFileDirFile;
    }
}
