/*
 * Shows the lettered options of one question in a list, with one row per option string. Each row
 * gets a letter from its position, option text that is decrypted when possible and passed to
 * HtmlTextUtil, and a style chosen from state set through the setters. The flag field picks one of
 * two styling paths. The two answer lists mark chosen and correct options, and setCurrentItem with
 * setClick highlights the tapped row. The setters only store values, so rows change on the next
 * getView pass.
 */
package com.tortetec.exam_android.adapter;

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
import com.tortetec.exam_android.utils.AppUtils;
import com.tortetec.exam_android.utils.HtmlTextUtil;
import com.tortetec.exam_android.utils.ThreeDESUtil;

import java.util.List;

/**
 * ClassName:   单选Adapter
 * FileName:    ChoiceAdapter.java
 */
public class ChoiceAdapter extends BaseAdapter {
    /**
     * Option strings, possibly encrypted; a null list counts as zero rows in getCount.
     */
    private List<String> data;
    //当前项
    private int mCurrentItem = 0;
    /**
     * Together with mCurrentItem, this turns on the tapped-row styling in getView; while it is
     * false, no row gets that styling.
     */
    private boolean isClick = false;
    int imageViewWidth;
    int imageViewHeight;
    int widthDix;
    StringBuffer buffer;
    String unzipFileDirFile;
    Fragment fragment;

    public boolean isFlag() {
        return flag;
    }

    //多选题时选中此项标签  --》多选题
    private boolean iSMultiChoice = false;

    public void setiSMultiChoice(boolean iSMultiChoice) {

        this.iSMultiChoice = iSMultiChoice;
    }

    public boolean isiSMultiChoice() {
        return iSMultiChoice;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    /**
     * When true, getView takes the first styling path, where myResultList is never read and
     * resultList is read only if isShowRightAns is set.
     */
    private boolean flag = false;

    private boolean isShowRightAns = false;

    public void setShowRightAns(boolean showRightAns) {
        isShowRightAns = showRightAns;
    }

    public boolean isShowRightAns() {
        return isShowRightAns;
    }


    public String getUnzipFileDirFile() {
        return unzipFileDirFile;
    }

    public void setUnzipFileDirFile(String unzipFileDirFile) {
        this.unzipFileDirFile = unzipFileDirFile;
    }

    private Context context;
    private LayoutInflater inflater;
    /**
     * Letters the student chose; a row matches when any entry contains its letter, ignoring case.
     */
    private List<String> myResultList;
    /**
     * Letters of the correct answer, matched the same way; in the second styling path it is
     * applied after myResultList, so its icon wins when both match.
     */
    private List<String> resultList;

    private QuestionList children;


    public QuestionList getChildren() {
        return children;
    }

    public void setChildren(QuestionList children) {
        this.children = children;
    }

    public ChoiceAdapter(Context context, List<String> data, Fragment fragment) {
        inflater = LayoutInflater.from(context);
        this.data = data;
        this.context = context;
        this.fragment = fragment;
        // Screen width minus 50 dp, computed once and passed to HtmlTextUtil as the width argument
        // for each option's text.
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
        // A new row is inflated on every call rather than reusing convertView, so every style
        // below starts from the layout's defaults.
        convertView = inflater.inflate(R.layout.answer_lv_item, parent, false);
        final ViewHolder holder = new ViewHolder(convertView);
        String str = getItem(position);
        // 0 + 64 + 1 = 65, so row 0 is labelled A, row 1 B, and so on.
        holder.item_tv_a.setText("" + (char) (position + 64 + 1));
        // If decryption throws, str keeps its raw value and is shown as it is.
        try {
            //对数据进行解密
            str = ThreeDESUtil.decrypt3DES(str);
        } catch (Exception e) {
        }
        HtmlTextUtil.setHtmlText(str, holder.flowLayout, fragment, context, widthDix);


        if (flag) {
            holder.item_tv_a.setTextColor(Color.parseColor("#999999"));
            holder.item_choice.setBackgroundResource(R.color.white);

            // Multi-choice questions use the check_02 icon in place of the plain white background.
            if (isiSMultiChoice() == true) {
                holder.item_choice.setBackgroundResource(R.mipmap.check_02);
            }

            if (isShowRightAns()) {

                if (resultList != null) {
                    // Correct options get check_03 only while right answers are shown.
                    if (isSelected(resultList, position)) {
                        holder.item_layout.setBackgroundColor(Color.parseColor("#ffffff"));
                        holder.item_tv_a.setTextColor(Color.parseColor("#ffffff"));
                        holder.item_choice.setBackgroundResource(R.mipmap.check_03);
                    }
                }

                // This runs after the answer marks, so for the tapped row it overrides the
                // background and letter colour but keeps the icon. Once isClick is set, every
                // other row has its background and letter colour reset, including those set by the
                // answer marks.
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

            // Example: with myResultList ["B"] and resultList ["C"], row 1 gets options_icon4 and
            // row 2 gets options_icon2; if both lists hold "B", row 1 ends with options_icon2
            // because resultList is applied second.
            if (myResultList != null) {
                if (isSelected(myResultList, position)) {
                    holder.item_layout.setBackgroundColor(Color.parseColor("#ffffff"));
                    holder.item_tv_a.setTextColor(Color.parseColor("#ffffff"));
                    holder.item_choice.setBackgroundResource(R.mipmap.options_icon4);
                }
            }

            if (resultList != null) {
                if (isSelected(resultList, position)) {
                    holder.item_layout.setBackgroundColor(Color.parseColor("#ffffff"));
                    holder.item_tv_a.setTextColor(Color.parseColor("#ffffff"));
                    holder.item_choice.setBackgroundResource(R.mipmap.options_icon2);
                }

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
     * Finds the four row views once for each newly inflated row.
     */
    class ViewHolder {
        private TextView item_tv_a;
        private LinearLayout item_layout;
        private TextView flowLayout;
        private RadioButton item_choice;

        public ViewHolder(View view) {
            item_tv_a = (TextView) view.findViewById(R.id.item_tv_a);
            item_layout = (LinearLayout) view.findViewById(R.id.item_layout);
            item_choice = (RadioButton) view.findViewById(R.id.item_choice);
            flowLayout = (TextView) view.findViewById(R.id.item_choicetext);
        }
    }

    /**
     * Turns the position into its letter and returns true when any answer string contains it,
     * ignoring case. For example, position 2 gives "c", so "AC" matches. Because the test is
     * containment, an answer "ABD" marks rows 0, 1 and 3. An empty list returns false.
     */
    private boolean isSelected(List<String> answers, int position) {
        char as = (char) (position + 64 + 1);
        for (String temp : answers) {
            temp = temp.toLowerCase();
            String as1 = String.valueOf(as).toLowerCase();
            if (temp.contains(as1)) {
                return true;
            }
        }
        return false;
    }

    public void setResultList(List<String> resultList) {
        this.resultList = resultList;
    }

    public void setMyResultList(List<String> myResultList) {
        this.myResultList = myResultList;
    }

    /**
     * Only stores the index; it takes effect in getView when isClick is also true.
     */
    public void setCurrentItem(int position) {
        this.mCurrentItem = position;
    }

    public void setClick(boolean click) {
        isClick = click;
    }


}
