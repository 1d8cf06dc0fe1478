/*
 * Supplies numbered cells, one per practice question, whose background and text colour show
 * whether that question has been answered. Fill-in and essay questions store a serialized
 * StuAnswers in userChoice. Such a cell is marked only when every blank has text. Any other type
 * is marked as soon as its stored choice is non-empty. Views are recycled through a ViewHolder
 * kept in each view's tag.
 */
package com.tortetec.exam_android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.entity.StuAnswers;
import com.tortetec.exam_android.entity.Subject;
import com.tortetec.exam_android.utils.GsonUtil;

import java.util.List;

/**
 *  对于练习，显示已作答状态
 */
public class AnswerAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<Subject> data;
    private Context context;

    public AnswerAdapter(Context context, List<Subject> data) {
        this.context = context;
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of an error; getItem has no such check, so it
        // relies on being called only for positions below this count.
        return data == null ? 0 : data.size();
    }

    @Override
    public Subject getItem(int i) {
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
            // A recycled view keeps whatever colours it had for its previous row, so every branch
            // below must set both background and text colour.
            convertView = inflater.inflate(R.layout.dialog_popup_lv_item, viewGroup,false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Subject item = getItem(i);
        // Labels are 1-based, so position 0 shows "1".
        holder.itemChoice.setText(String.valueOf(i + 1));
        if ("Fill".equals(item.type) || "Essay".equals(item.type)) {
            // Start from the unanswered look; it stays if parsing throws or produces no
            // answerList.
            holder.itemChoice.setBackgroundResource(R.drawable.have_do_subject_normal);
            holder.itemChoice.setTextColor(context.getResources().getColor(R.color.text_color));
            try {
                // For these types userChoice is expected to be JSON for a StuAnswers object.
                StuAnswers stuAnswers = GsonUtil.deser(item.userChoice, StuAnswers.class);
                if(stuAnswers!=null&&stuAnswers.answerList!=null){
                    boolean isNoWrite = false;
                    for (String answerItemAnswer : stuAnswers.answerList) {
                        // A blank counts as unwritten when it is null, empty or the literal text
                        // "null". Example: ["x", ""] leaves the cell unmarked and ["x", "y"] marks
                        // it; an empty answerList never enters the loop, so it is marked.
                        if (answerItemAnswer == null || "".equals(answerItemAnswer) ||"null".equals(answerItemAnswer))
                        {
                            isNoWrite = true;
                            break;
                        }
                    }
                    if (isNoWrite)
                    {
                        holder.itemChoice.setBackgroundResource(R.drawable.have_do_subject_normal);
                        holder.itemChoice.setTextColor(context.getResources().getColor(R.color.text_color));
                    }
                    else
                    {
                        holder.itemChoice.setBackgroundResource(R.drawable.have_do_subject_checked);
                        holder.itemChoice.setTextColor(context.getResources().getColor(R.color.white));
                    }
                }

            } catch (Exception e) {

            }
        }else{
            // TextUtils.isEmpty treats null and "" alike, so both give the unanswered look.
            if(!TextUtils.isEmpty(item.userChoice)){ // 如果答案非空,显示白色
                holder.itemChoice.setBackgroundResource(R.drawable.have_do_subject_checked);
                holder.itemChoice.setTextColor(context.getResources().getColor(R.color.white));
            }else{
                holder.itemChoice.setBackgroundResource(R.drawable.have_do_subject_normal);
                holder.itemChoice.setTextColor(context.getResources().getColor(R.color.text_color));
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
