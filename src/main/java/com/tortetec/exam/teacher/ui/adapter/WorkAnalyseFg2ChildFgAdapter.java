/*
 * Lists FinshWorkStudent entries in examt_class_item rows through HomeClassAdapter's holder,
 * showing each student's name and, when present, a score. Tapping a row starts
 * StudentResponsActivity with the student's name, student id, exam task id and exam student id.
 * The xtjFlag given to the constructor is added to that intent unchanged. setStus replaces the
 * list by reference without notifying; a null list counts as empty.
 */
package com.tortetec.exam.teacher.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.entity.FinshWorkStudent;
import com.tortetec.exam.teacher.ui.activity.StudentResponsActivity;

import java.util.ArrayList;
import java.util.List;

/** The students who did (or did not yet do) one homework; a row opens that student's answers. */
public class WorkAnalyseFg2ChildFgAdapter extends RecyclerView.Adapter<HomeClassAdapter.MyViewHolder> {
    private final Context context;
    /**
     * Fixed for the adapter's lifetime and copied into every row's intent.
     */
    private final String xtjFlag;
    private List<FinshWorkStudent> stus = new ArrayList<>();

    public WorkAnalyseFg2ChildFgAdapter(Context context, String xtjFlag) {
        this.context = context;
        this.xtjFlag = xtjFlag;
    }

    public void setStus(List<FinshWorkStudent> stus) {
        this.stus = stus;
    }

    @Override
    public HomeClassAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HomeClassAdapter.MyViewHolder(LayoutInflater.from(context).inflate(R.layout.examt_class_item, parent, false));
    }

    @Override
    public void onBindViewHolder(HomeClassAdapter.MyViewHolder holder, int position) {
        final FinshWorkStudent item = stus.get(position);
        holder.date.setVisibility(View.GONE);
        holder.action.setVisibility(View.GONE);
        holder.name.setText(item.getName());
        // A null score leaves the detail line empty rather than printing "null". A score of 85
        // shows as 得分：85.
        holder.info.setText(item.getScore() == null ? "" : "得分：" + item.getScore());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, StudentResponsActivity.class);
                intent.putExtra("name", item.getName());
                intent.putExtra("studentId", item.getStudentId());
                intent.putExtra("examTaskId", item.getExamTaskId());
                intent.putExtra("examStudentId", item.getExamStudentId());
                intent.putExtra("xtjFlag", xtjFlag);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return stus == null ? 0 : stus.size();
    }
}
