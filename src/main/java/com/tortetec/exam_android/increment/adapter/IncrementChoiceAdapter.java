/*
 * List adapter that draws the lettered options of a single- or multiple-choice question. It
 * colours the rows to show the correct answer, the user's answer and the row just clicked. The
 * host sets flag, isShowRightAns, iSMultiChoice, the two answer lists, the current item and the
 * click state, then refreshes; getView reads all of them on every call. Options match answers by
 * letter, with position 0 as A. Each option's text is rendered as HTML by BitmapUtil.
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

/**
 * 单选题,多选题 的适配器
 */
public class IncrementChoiceAdapter extends BaseAdapter {
    String unzipFileDirFile;//解压zip文件路径
    private Context context;
    private LayoutInflater inflater;
    private List<String> data;
    private int mCurrentItem = 0;
    private boolean isClick = false;
    private boolean isShowRightAns = false;//是否显示正确答案
    private List<String> resultList;
    private List<String> myResultList;
    private boolean iSMultiChoice = false;//是否多选
    int imageViewWidth;
    int imageViewHeight;
    Fragment fragment;
    private QuestionList children;
    int widthDix;StringBuffer buffer;
    public IncrementChoiceAdapter(Context context, List<String> data, Fragment fragment) {
        inflater = LayoutInflater.from(context);
        this.data = data;
        this.context = context;
        this.fragment = fragment;
        // Screen width in pixels minus 50dp, passed to BitmapUtil.setHtmlText as the width for
        // option content; e.g. 1080px at density 3 gives about 1080 - 150 = 930.
        widthDix=context.getApplicationContext().getResources().getDisplayMetrics().widthPixels- AppUtils.dip2px(context,50);
        buffer=new StringBuffer();

    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    /**
     * When true, getView uses review colouring based on the correct answers; when false, it uses
     * answering colouring based on the user's own answers.
     */
    private boolean flag = false;//是否显示正确题目与用户答案对比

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

    public QuestionList getChildren() {
        return children;
    }

    public void setChildren(QuestionList children) {
        this.children = children;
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


    class ViewHolder {
        private TextView item_tv_a;

        private LinearLayout item_layout;

        private RadioButton item_choice;
        private TextView flowLayout;

        public ViewHolder(View view) {
            item_tv_a = (TextView) view.findViewById(R.id.item_tv_a);

            item_layout = (LinearLayout) view.findViewById(R.id.item_layout);

            item_choice = (RadioButton) view.findViewById(R.id.item_choice);

            flowLayout = (TextView) view.findViewById(R.id.item_choicetext);

        }


    }


    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call and convertView is ignored, so no state from a
        // recycled row carries over.
        convertView = inflater.inflate(R.layout.answer_lv_item, parent, false);
        ViewHolder holder = new ViewHolder(convertView);
        String text = this.getItem(position);

        //显示数据
        holder.item_tv_a.setText((char) (position + 64 + 1) + "");

        BitmapUtil.setHtmlText(text, holder.flowLayout, context,widthDix);


        // Review mode greys the letters, and the multi-choice icon replaces the plain background
        // when iSMultiChoice is set.
        if (flag) {

            holder.item_tv_a.setTextColor(Color.parseColor("#999999"));

            holder.item_choice.setBackgroundResource(R.color.white);

            //多选题
            if (isiSMultiChoice()) {
                holder.item_choice.setBackgroundResource(R.mipmap.check_02);
            }

            if (isShowRightAns()) {

                // Correct options get the check_03 icon only when isShowRightAns is on.
                if (resultList != null && isSelected(resultList, position)) {
                    holder.item_layout.setBackgroundColor(Color.parseColor("#ffffff"));
                    holder.item_tv_a.setTextColor(Color.parseColor("#ffffff"));

                    //正确答案背景色
                    holder.item_choice.setBackgroundResource(R.mipmap.check_03);
                }


                // With isClick set, the clicked row gets a light grey background and every other
                // row is reset to white, which overrides the background set above.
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

            // The user's answer is applied first and the correct answer second, so an option in
            // both lists ends up with the options_icon2 icon.
            if (myResultList != null && isSelected(myResultList, position)) {
                holder.item_layout.setBackgroundColor(Color.parseColor("#ffffff"));

                holder.item_tv_a.setTextColor(Color.parseColor("#ffffff"));

                holder.item_choice.setBackgroundResource(R.mipmap.options_icon4);
            }

            if ((resultList) != null && isSelected(resultList, position)) {

                holder.item_layout.setBackgroundColor(Color.parseColor("#ffffff"));

                holder.item_tv_a.setTextColor(Color.parseColor("#ffffff"));

                holder.item_choice.setBackgroundResource(R.mipmap.options_icon2);

            }


            // This is the same click highlight as in review mode, applied last so it wins over the
            // answer colouring.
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
     * Converts the position to its letter and returns true if any answer string contains that
     * letter, ignoring case; e.g. position 2 is C, which is found in "AC" or "c".
     */
    private boolean isSelected(List<String> result, int position) {
        char answer = (char) (position + 64 + 1);
        for (String s : result) {
            if (s.toLowerCase().contains(String.valueOf(answer).toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    public void setResultList(List<String> list) {
        resultList = list;
    }

    public void setMyResultList(List<String> list) {
        myResultList = list;
    }

    /**
     * Has no visible effect until setClick(true) is called and the list is refreshed.
     */
    public void setCurrentItem(int pos) {
        mCurrentItem = pos;
    }

    public void setClick(boolean click) {
        isClick = click;
    }

}
