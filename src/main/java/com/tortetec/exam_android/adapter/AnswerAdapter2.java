/*
 * Supplies numbered result cells, colouring each question as right, wrong or merely answered from
 * its QuestionList entry. Fill-in and essay questions only separate answered from unanswered,
 * judged from the per-blank myAnswer list. Judge questions compare the first expected and first
 * given answer. Every other type relies on the "未作答" marker and the entry's precomputed isRight
 * flag. Text is white in every branch, so the state is carried by the background alone; rows are
 * recycled through a ViewHolder stored in the view tag.
 */
package com.tortetec.exam_android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.entity.QuestionList;

import java.util.List;

/**
 *  显示 对与错两种状态
 */
public class AnswerAdapter2 extends BaseAdapter {

    private LayoutInflater inflater;
    private List<QuestionList> data;
    private Context context;

    public AnswerAdapter2(Context context, List<QuestionList> data) {
        this.context = context;
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of an error.
        return data == null ? 0 : data.size();
    }

    @Override
    public QuestionList getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (convertView == null) {
            // Recycled views keep their old background, so each branch below sets it explicitly.
            convertView = inflater.inflate(R.layout.dialog_popup_lv_item, viewGroup,false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        QuestionList item = getItem(i);
        // Labels are 1-based, so position 0 shows "1".
        holder.itemChoice.setText(String.valueOf(i + 1));
        if ("Fill".equals(item.type) || "Essay".equals(item.type)) {
            // Unanswered look by default; it remains when myAnswer is null or empty, or when every
            // blank is blank.
            holder.itemChoice.setBackgroundResource(R.drawable.have_do_subject_normal);
            holder.itemChoice.setTextColor(context.getResources().getColor(R.color.white));
            try {
                if (item.myAnswer != null && item.myAnswer.size()>0)
                {
                    // 任一空作答过即视为已作答
                    boolean isWrite = false;
                    for (String answerItemAnswer : item.myAnswer) {
                        // Example: ["", "a"] marks the cell, while ["未作答", null] leaves it
                        // unmarked.
                        if (answerItemAnswer != null && !"".equals(answerItemAnswer) && !"未作答".equals(answerItemAnswer))
                        {
                            isWrite = true;
                            break;
                        }
                    }
                    if (isWrite)
                    {
                        holder.itemChoice.setBackgroundResource(R.drawable.have_do_subject_checked);
                        holder.itemChoice.setTextColor(context.getResources().getColor(R.color.white));
                    }
                    else
                    {
                        holder.itemChoice.setBackgroundResource(R.drawable.have_do_subject_normal);
                        holder.itemChoice.setTextColor(context.getResources().getColor(R.color.white));
                    }
                }else {
                    holder.itemChoice.setBackgroundResource(R.drawable.have_do_subject_normal);
                    holder.itemChoice.setTextColor(context.getResources().getColor(R.color.white));
                }

            } catch (Exception e) {
                // Any exception while reading myAnswer falls back to the unanswered look.
                holder.itemChoice.setBackgroundResource(R.drawable.have_do_subject_normal);
                holder.itemChoice.setTextColor(context.getResources().getColor(R.color.white));
            }
        }else if("Judge".equals(item.type)){
            // Default for judge questions; it is kept when either list is missing or empty, or
            // when the given answer is "未作答".
            holder.itemChoice.setBackgroundResource(R.drawable.have_do_subject_normal);
            holder.itemChoice.setTextColor(context.getResources().getColor(R.color.white));
            if(item.answer!=null&&item.answer.size()>0&&item.myAnswer!=null&&item.myAnswer.size()>0){
                // Only the first element of each list is compared, using equals on the expected
                // value. Example: answer ["A"] with myAnswer ["A"] shows right, ["B"] shows wrong,
                // ["未作答"] stays normal.
                if (item.answer.get(0).equals(item.myAnswer.get(0))) {
                    holder.itemChoice.setBackgroundResource(R.drawable.have_do_right_subject);
                    holder.itemChoice.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    if(!"未作答".equals(item.myAnswer.get(0))){
                        holder.itemChoice.setBackgroundResource(R.drawable.have_do_error_subject);
                        holder.itemChoice.setTextColor(context.getResources().getColor(R.color.white));
                    }
                }
            }
        } else{
            // This branch expects myAnswer to be non-null; contains matches an element exactly
            // equal to the marker.
            if(item.myAnswer.contains("未作答")){ // 如果答案中有"未作答"，显示白色
                holder.itemChoice.setBackgroundResource(R.drawable.have_do_subject_normal);
                holder.itemChoice.setTextColor(context.getResources().getColor(R.color.white));
            }else{
                // Correctness for these types is taken from the entry's isRight flag; no
                // comparison is done here.
                if(item.isRight){
                    holder.itemChoice.setBackgroundResource(R.drawable.have_do_right_subject);
                    holder.itemChoice.setTextColor(context.getResources().getColor(R.color.white));
                }else{
                    holder.itemChoice.setBackgroundResource(R.drawable.have_do_error_subject);
                    holder.itemChoice.setTextColor(context.getResources().getColor(R.color.white));
                }
            }
        }
        return convertView;
    }

    /**
     * Caches the one TextView lookup so recycled rows skip findViewById.
     */
    class ViewHolder{
        private TextView itemChoice;
        public ViewHolder(View convertView) {
            itemChoice = (TextView) convertView.findViewById(R.id.answer_tv);
        }
    }

}
