/*
 * Lists exam papers with question count, total score, creation date, name, subject and use count,
 * plus a radio area for choosing one paper. Click handling is set in onBindViewHolder: tapping the
 * radio area selects the paper, tells the listener and redraws all rows, while tapping the rest of
 * the row opens PractiseInfoActivity for that paper. Binding sets the row listener on the same
 * view that onCreateViewHolder used, so once a row is bound a plain tap opens the detail screen
 * instead of calling the item listener. selectItem and selectId hold the current choice;
 * setSelectId preselects by paper id.
 */
package com.rw.learning.platform.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortetec.exam.teacher.ui.activity.PractiseInfoActivity;
import com.obnerio.elearning.R;
import com.rw.learning.platform.model.ExamBean;
import com.rw.learning.zengzhi.main.OnItemClickListener;

import java.util.List;

/**
 * 试卷适配器
 */
public class AddExamAdapter extends RecyclerView.Adapter<AddExamAdapter.MyViewHolder> {

    private static final int TYPE_ITEM = 2;
    private static final int TYPE_NOT_HAS_LOAD_MORE = 1;
    private List<ExamBean> mData;
    private OnItemClickListener<ExamBean> mOnItemClickListener;
    private String selectId;
    private ExamBean selectItem;

    public void setmData(List<ExamBean> mData) {
        this.mData = mData;
    }


    public void setSelectId(String selectId) {
        this.selectId = selectId;
        // Clearing the object makes the next bind resolve selectItem again from the new id.
        if (selectItem != null) {
            selectItem = null;
        }
    }

    public ExamBean getSelectItem() {
        return selectItem;
    }

    public String getSelectId() {
        return selectId;
    }

    public void setOnItemClickListener(OnItemClickListener<ExamBean> listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        MyViewHolder cViewHolder = null;
        if (viewType == TYPE_ITEM) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_exam_list_item, parent, false);
            final MyViewHolder holder = new MyViewHolder(view);
            cViewHolder = holder;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        int position = holder.getLayoutPosition();
                        // This listener stays in effect only until the row is first bound, when
                        // the itemView listener replaces it.
                        mOnItemClickListener.onItemClick(position, mData.get(position), v);
                    }
                }
            });
        } else if (viewType == TYPE_NOT_HAS_LOAD_MORE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_not_more_resource, parent, false);
            cViewHolder = new MyViewHolder(view);
        }

        return cViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Placeholder rows (empty id) are left unbound.
        if (!TextUtils.isEmpty(mData.get(position).getId())) {
            final ExamBean item = mData.get(position);
            // Example: 20 questions totalling 100 points shows "20题/100分".
            holder.txtScore.setText(String.format("%s题/%s分", item.getQuestionTotal(), item.getScoreTotal()));
            holder.txtTime.setText(item.getBeginCreateDate());
            holder.txtExamName.setText(item.getPaperName());
            holder.txtSubject.setText(String.format("学科:%s", item.getQuestionTypeName()));
            holder.tvUseCount.setText(String.valueOf(item.getUseTimes()));
            // A row that matches only selectId adopts its item as selectItem during bind, so a
            // preselected id gets its object once that row is shown.
            if (item == selectItem || TextUtils.equals(item.getId(), selectId)) {
                holder.cb.setImageResource(R.mipmap.radio_h);
                selectItem = item;
            } else {
                holder.cb.setImageResource(R.mipmap.radio);
            }
            // After the check above, the flag is true only if this item is the current selectItem,
            // so other rows are marked unchecked as they are bound.
            item.setChecked(selectItem == item);
            // The listener keeps the item and the position from bind time instead of reading the
            // layout position at tap time.
            holder.llCheckbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both fields are set before notifyDataSetChanged, so in the redraw the new
                    // row passes the check and the row selected before fails it and shows the
                    // empty radio.
                    selectItem = item;
                    selectId = item.getId();
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position, mData.get(position), view);
                    }
                    AddExamAdapter.this.
                            notifyDataSetChanged();
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(view.getContext(), PractiseInfoActivity.class);
                    // The detail screen gets type 1, the paper id and the paper name as extras.
                    intent.putExtra("type", 1);
                    intent.putExtra("id", item.getId());
                    intent.putExtra("qName", item.getPaperName());
                    view.getContext().startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Items with a null or empty id get the placeholder view type.
        return TextUtils.isEmpty(mData.get(position).getId()) ? TYPE_NOT_HAS_LOAD_MORE : TYPE_ITEM;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imCourseware;
        TextView txtScore;
        TextView txtExamName;
        TextView txtTime;
        TextView txtSubject;
        TextView tvUseCount;
        ImageView cb;
        LinearLayout llCheckbox;

        public MyViewHolder(View view) {
            super(view);
            imCourseware = (ImageView) view.findViewById(R.id.im_courseware);
            txtExamName = (TextView) view.findViewById(R.id.txt_exam_name);
            txtScore = (TextView) view.findViewById(R.id.txt_exam_count);
            tvUseCount = (TextView) view.findViewById(R.id.tv_use_count);
            txtSubject = (TextView) view.findViewById(R.id.txt_subject);
            txtTime = (TextView) view.findViewById(R.id.txt_time);
            cb = (ImageView) view.findViewById(R.id.cb_checked);
            llCheckbox = (LinearLayout) view.findViewById(R.id.ll_checkbox);
        }
    }


}
