/*
 * Adapter that lists the options of a choice question as lettered rows. Each option's HTML is
 * rendered through BitmapUtil at a width of the screen minus 50dp. Callers configure it through
 * setters (flag, multi-choice, show-answer, the two result lists and the clicked row), and each
 * getView reads those fields to pick icons and colors. The flag branch uses check-style icons and
 * highlights resultList only when show-answer is on; the other branch marks myResultList and
 * resultList options with different option icons. Option membership is tested by letter through
 * isSelected, and the clicked-row settings are applied last so they override the list-based
 * colors.
 */
package com.tortetec.exam_android.increment.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.entity.QuestionList;
import com.tortetec.exam_android.increment.util.BitmapUtil;
import com.tortetec.exam_android.utils.AppUtils;

import java.util.List;

public class IncrementChoiceGroup2ChoiceAdapter extends BaseAdapter {
    private List<String> data;
    private LayoutInflater inflater;
    private Context context;
    Fragment fragment;
    /**
     * Text width in pixels handed to BitmapUtil: the screen width minus 50dp, fixed at
     * construction.
     */
    int widthDix;
    StringBuffer buffer;
    int imageViewWidth;//imageView应该设置的宽度
    int imageViewHeight;//imageView应该设置的高度
    /**
     * Row position set by setCurrentItem; it only affects styling while isClick is true.
     */
    private int mCurrentItem = 0;
    private boolean isClick = false;
    /**
     * Answer letters compared through isSelected; in both branches a match gets the white
     * highlight plus the check_03 or options_icon2 icon.
     */
    private List<String> resultList;
    /**
     * Second set of answer letters, read only when flag is false; a match gets options_icon4
     * before resultList is checked.
     */
    private List<String> myResultList;
    private boolean isShowRightAns = false;
    private boolean iSMultiChoice = false;
    /**
     * Chooses which of the two styling branches getView uses.
     */
    private boolean flag = false;
    private QuestionList children;

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public boolean isiSMultiChoice() {
        return iSMultiChoice;
    }

    public void setiSMultiChoice(boolean iSMultiChoice) {
        this.iSMultiChoice = iSMultiChoice;
    }

    public boolean isShowRightAns() {
        return isShowRightAns;
    }

    public void setShowRightAns(boolean showRightAns) {
        isShowRightAns = showRightAns;
    }

    public String getUnzipFileDirFile() {
        return unzipFileDirFile;
    }

    public void setUnzipFileDirFile(String unzipFileDirFile) {
        this.unzipFileDirFile = unzipFileDirFile;
    }

    String unzipFileDirFile;

    public QuestionList getChildren() {
        return children;
    }

    public void setChildren(QuestionList children) {
        this.children = children;
    }

    public IncrementChoiceGroup2ChoiceAdapter(Context context, List<String> data, Fragment fragment) {
        super();
        inflater = LayoutInflater.from(context);
        this.data = data;
        this.context = context;
        this.fragment = fragment;
        widthDix = context.getApplicationContext().getResources().getDisplayMetrics().widthPixels - AppUtils.dip2px(context, 50);
        buffer = new StringBuffer();
    }


    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public String getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so no styling from an
        // earlier position carries over and each branch only sets what differs from the layout
        // defaults.
        convertView = inflater.inflate(R.layout.answer_lv_item, parent, false);
        ViewHolder holder = new ViewHolder(convertView);
        String info = getItem(position);
        // Letter label from the position: 0 + 64 + 1 = 65, which is 'A' in ASCII, so position 2
        // shows 'C'.
        holder.item_tv_a.setText(String.valueOf((char) (position + 64 + 1) + ""));
        BitmapUtil.setHtmlText(info, holder.flowLayout, context, widthDix);
        if (flag) {
            holder.item_tv_a.setTextColor(Color.parseColor("#999999"));
            holder.item_choice.setBackgroundResource(R.color.white);
            if (isiSMultiChoice()) {
                holder.item_choice.setBackgroundResource(R.mipmap.check_02);
            }

            if (isShowRightAns()) {
                if (resultList != null && isSelected(resultList, position)) {
                    holder.item_layout.setBackgroundColor(Color.parseColor("#ffffff"));
                    holder.item_tv_a.setTextColor(Color.parseColor("#ffffff"));
                    holder.item_choice.setBackgroundResource(R.mipmap.check_03);
                }
                // The clicked-row handling comes after the answer highlight, so it overrides the
                // background and letter color of a highlighted row, though not its icon.
                if (mCurrentItem == position && isClick) {
                    holder.item_layout.setBackgroundColor(Color.parseColor("#F6F7F8"));
                    holder.item_tv_a.setTextColor(Color.parseColor("#ffffff"));
                } else if (isClick) {
                    holder.item_layout.setBackgroundColor(Color.parseColor("#ffffff"));
                    holder.item_tv_a.setTextColor(Color.parseColor("#666666"));
                }
            }
        } else {
            holder.item_tv_a.setTextColor(Color.parseColor("#666666"));
            holder.item_choice.setBackgroundResource(R.mipmap.options_icon3);
            if (myResultList != null && isSelected(myResultList, position)) {
                holder.item_layout.setBackgroundColor(Color.parseColor("#ffffff"));
                holder.item_tv_a.setTextColor(Color.parseColor("#ffffff"));
                holder.item_choice.setBackgroundResource(R.mipmap.options_icon4);

            }
            // Checked after myResultList, so an option in both lists ends with options_icon2.
            if (resultList != null && isSelected(resultList, position)) {
                holder.item_layout.setBackgroundColor(Color.parseColor("#ffffff"));
                holder.item_tv_a.setTextColor(Color.parseColor("#ffffff"));
                holder.item_choice.setBackgroundResource(R.mipmap.options_icon2);
            }

            if (mCurrentItem == position && isClick) {
                holder.item_layout.setBackgroundColor(Color.parseColor("#F6F7F8"));
                holder.item_tv_a.setTextColor(Color.parseColor("#ffffff"));
            } else if (isClick) {
                holder.item_layout.setBackgroundColor(Color.parseColor("#ffffff"));
                holder.item_tv_a.setTextColor(Color.parseColor("#666666"));
            }
        }

        return convertView;
    }

    /**
     * Tests whether the letter for position appears anywhere in any answer string, ignoring case.
     * Position 0 gives 'A', so an entry "ac" matches positions 0 and 2; an empty list returns
     * false.
     */
    private boolean isSelected(List<String> data, int position) {
        char a = (char) (position + 64 + 1);
        for (String s : data) {
            if (s.toLowerCase().contains(String.valueOf(a).toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks up the four row views once per inflated row; the flowLayout field holds the option
     * text view.
     */
    class ViewHolder {
        private TextView item_tv_a;
        private TextView flowLayout;
        private LinearLayout item_layout;
        private RadioButton item_choice;

        public ViewHolder(View itemView) {
            item_tv_a = (TextView) itemView.findViewById(R.id.item_tv_a);
            item_layout = (LinearLayout) itemView.findViewById(R.id.item_layout);
            item_choice = (RadioButton) itemView.findViewById(R.id.item_choice);
            flowLayout = (TextView) itemView.findViewById(R.id.item_choicetext);
        }
    }

    /**
     * Only stores the reference; getView reads it on the next redraw, so the caller must refresh
     * the list to see a change.
     */
    public void setResultList(List<String> resultList) {
        this.resultList = resultList;
    }

    public void setMyResultList(List<String> myResultList) {
        this.myResultList = myResultList;
    }

    public void setCurrentItem(int mCurrentItem) {
        this.mCurrentItem = mCurrentItem;
    }

    public void setClick(boolean click) {
        isClick = click;
    }
}
