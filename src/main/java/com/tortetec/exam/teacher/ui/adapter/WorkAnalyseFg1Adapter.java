/*
 * A RecyclerView adapter that lists a work's questions, each with a completion sphere, a text
 * label and a number. The sphere and label come from the question's completion value and its model
 * string. Tapping a row opens QuestionAnalyseActivity with the whole question list, the tapped
 * position and the status string. status is set from outside, through setState or the public
 * field, and is read when the row is tapped.
 */
package com.tortetec.exam.teacher.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.entity.WorkAnalyseBean;
import com.tortetec.exam.teacher.ui.activity.QuestionAnalyseActivity;
import com.tortetec.exam.teacher.view.ProbarSphere;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WorkAnalyseFg1Adapter extends RecyclerView.Adapter<WorkAnalyseFg1Adapter.MyViewHolder> {

    private LayoutInflater layoutInflater;
    private List<WorkAnalyseBean.QuestionListBean> questionList;
    private Context context;
    /**
     * Read inside the click handler, so the activity gets its value at tap time, not at bind time.
     */
    public String status;

    public String getState() {
        return status;
    }

    public void setState(String status) {
        this.status = status;
    }

    public WorkAnalyseFg1Adapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        questionList = new ArrayList<>();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.work_analyse_fg1_item_layout, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    public List<WorkAnalyseBean.QuestionListBean> getQuestionList() {
        return questionList;
    }

    /**
     * Stores the reference without notifying the RecyclerView; the caller must refresh the
     * adapter.
     */
    public void setQuestionList(List<WorkAnalyseBean.QuestionListBean> questionList) {
        this.questionList = questionList;
    }

    /**
     * Replaces the list rather than clearing the old one, so a list handed in earlier is left
     * unchanged. The RecyclerView is not notified.
     */
    public void clearQuestionList() {
        questionList = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // getQuestionComple must return text that Float.parseFloat accepts; otherwise binding
        // throws.
        holder.probarSphere.setP(Float.parseFloat(questionList.get(position).getQuestionComple()));

        // The model string is checked for "1", then "2", then "3", and the first match wins. For
        // example, a model holding both "1" and "2" shows the percentage, not the pending label.
        if (questionList.get(position).getQuestionModel().indexOf("1") != -1) {
            holder.tv.setText(questionList.get(position).getQuestionComple() + "%");
        } else if (questionList.get(position).getQuestionModel().indexOf("2") != -1) {
            holder.tv.setText("待阅");
        } else if (questionList.get(position).getQuestionModel().indexOf("3") != -1) {
            holder.tv.setText(questionList.get(position).getQuestionComple() + "%");
        }
        holder.num.setText(questionList.get(position).getLocation());
        holder.item_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent intent = new Intent(context, QuestionAnalyseActivity.class);
                // The cast requires the runtime list, and its elements, to be Serializable; the
                // default ArrayList qualifies. position is the one captured at bind time.
                intent.putExtra("list", (Serializable) questionList);
                intent.putExtra("index", position);
                intent.putExtra("status",status);
                context.startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    @Override
    public int getItemCount() {
        return questionList.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_lin)
        LinearLayout item_lin;
        @BindView(R.id.num)
        TextView num;
        @BindView(R.id.progress)
        ProbarSphere probarSphere;
        @BindView(R.id.tv)
        TextView tv;

        /**
         * ButterKnife.bind fills the four fields through the generated binding class above.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


}
