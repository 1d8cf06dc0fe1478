/*
 * Lists exam papers in a RecyclerView: a bean with an empty id becomes a footer row, and any other
 * bean becomes a selectable paper row. The caller supplies the list with setmData, may preselect
 * papers with setSelectId, and reads picks from getSelectItems. Picks live only in selectItems and
 * appear as checkbox images on bind. Each paper row has two tap targets: the checkbox area toggles
 * the selection and redraws every row, while the rest of the row opens the paper's practice detail
 * screen. The two analytics hooks wrap or follow each click handler.
 */
package com.obnerio.course.courseware.study.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortetec.exam.teacher.ui.activity.PractiseInfoActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;
import com.obnerio.course.common.NoMoreViewHolder;
import com.obnerio.course.courseware.study.bean.ExamBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class AddExamAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_NOT_HAS_LOAD_MORE = 1;
    private static final int TYPE_ITEM = 2;
    /**
     * setmData stores the caller's list without starting a refresh; while it is null, getItemCount
     * reports zero rows.
     */
    private List<ExamBean> mData;
    /**
     * Membership uses ExamBean equality, and only clearSelectItems empties this list, so picks
     * survive setmData.
     */
    private List<ExamBean> selectItems = new ArrayList<>();

    public void setmData(List<ExamBean> mData) {
        this.mData = mData;
    }

    public List<ExamBean> getSelectItems() {
        return selectItems;
    }

    public void clearSelectItems() {
        selectItems.clear();
    }

    /**
     * Selects every bean whose id equals the given id, and nothing happens when mData is null or
     * empty. A repeated call with the same id leaves an already selected bean as it is.
     */
    public void setSelectId(String id) {
        //设置已选择列表
        if (mData != null && mData.size() > 0) {
            // Each newly matched bean starts its own full refresh; when nothing matches, or every
            // match is already selected, no refresh happens.
            for (ExamBean examBean : mData) {
                if (TextUtils.equals(id, examBean.getId()) && !selectItems.contains(examBean)) {
                    selectItems.add(examBean);
                    notifyDataSetChanged();
                }
            }
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_exam_list_item, parent, false);
            MyViewHolder holder = new MyViewHolder(view);
            // Only the checkbox area toggles the selection; the child consumes its own click, so a
            // toggle does not also open the detail screen.
            holder.llCheckbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // The position is read at click time because recycled holders move between
                    // positions.
                    ExamBean examBean = mData.get(holder.getAdapterPosition());
                    if (selectItems.contains(examBean)) {
                        selectItems.remove(examBean);
                    } else {
                        selectItems.add(examBean);
                    }
                    notifyDataSetChanged();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    ExamBean examBean = mData.get(holder.getAdapterPosition());
                    // Opens the practice detail screen with type 1, the paper id, the paper name
                    // as qName and the course source constant.
                    Intent intent = new Intent(v.getContext(), PractiseInfoActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("id", examBean.getId());
                    intent.putExtra("qName", examBean.getPaperName());
                    intent.putExtra("source", PractiseInfoActivity.SOURCE_COURSE);
                    v.getContext().startActivity(intent);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            return holder;
        } else if (viewType == TYPE_NOT_HAS_LOAD_MORE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_not_more_resource, parent, false);
            return new NoMoreViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer rows, found by the same empty-id test that getItemViewType uses, are left
        // unbound.
        if (TextUtils.isEmpty(mData.get(position).getId())) {
            return;
        }
        ExamBean examBean = mData.get(position);
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        // With 20 questions and 100 points this reads "20题/100分".
        myViewHolder.txtExamCount.setText(String.format("%s题/%s分", examBean.getQuestionTotal(), examBean.getScoreTotal()));
        myViewHolder.txtTime.setText(examBean.getBeginCreateDate());
        myViewHolder.txtExamName.setText(examBean.getPaperName());
        myViewHolder.txtSubject.setText(String.format("学科:%s", examBean.getQuestionTypeName()));
        //被使用次数
        myViewHolder.tvUseCount.setText(String.valueOf(examBean.getUseTimes()));
        // Unlike the courseware adapter, no checked flag is written back to the bean; the image
        // follows selectItems alone.
        if (selectItems.contains(examBean)) {
            myViewHolder.cbChecked.setImageResource(R.mipmap.icon_checked);
        } else {
            myViewHolder.cbChecked.setImageResource(R.mipmap.icon_check_disable);
        }

    }


    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each bean decides its own row type, so the position of a footer bean plays no part.
        if (TextUtils.isEmpty(mData.get(position).getId())) {
            return TYPE_NOT_HAS_LOAD_MORE;
        }
        return TYPE_ITEM;
    }

    /**
     * Its fields are filled by ButterKnife.bind through the generated binding, and llCheckbox
     * receives the toggle listener in onCreateViewHolder.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_exam_name)
        TextView txtExamName;
        @BindView(R.id.tv_use_count)
        TextView tvUseCount;
        @BindView(R.id.txt_exam_count)
        TextView txtExamCount;
        @BindView(R.id.txt_subject)
        TextView txtSubject;
        @BindView(R.id.txt_time)
        TextView txtTime;
        @BindView(R.id.cb_checked)
        ImageView cbChecked;
        @BindView(R.id.ll_checkbox)
        LinearLayout llCheckbox;

        MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
