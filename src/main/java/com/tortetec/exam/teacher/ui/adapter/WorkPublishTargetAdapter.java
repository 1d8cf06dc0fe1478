/*
 * Lists the students a task is published to, one row per TaskStudent.Student with a 1-based serial
 * number, name, class and user name. append adds students after the current ones; reset replaces
 * the list, treating null as empty. Both refresh the whole list with notifyDataSetChanged rather
 * than a range.
 */
package com.tortetec.exam.teacher.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.entity.TaskStudent;

import java.util.ArrayList;
import java.util.List;

public class WorkPublishTargetAdapter extends RecyclerView.Adapter<WorkPublishTargetAdapter.TargetStudentVH> {

    private List<TaskStudent.Student> dataSource = new ArrayList<>();

    public void append(List<TaskStudent.Student> newlist) {
        // When dataSource is null, a list is allocated with the incoming list's size as its
        // initial capacity.
        if (dataSource == null) {
            dataSource = new ArrayList<>(newlist.size());
        }

        int start = dataSource.size();

        dataSource.addAll(newlist);

        notifyDataSetChanged();
    }

    public void reset(List<TaskStudent.Student> newlist) {
        // A null argument clears the list instead of failing.
        if (newlist == null)
            newlist = new ArrayList<>();

        if (dataSource == null) {
            dataSource = new ArrayList<>(newlist.size());
        }

        int start = dataSource.size();

        // clear then addAll keeps the same list object while replacing its contents.
        dataSource.clear();
        dataSource.addAll(newlist);

        notifyDataSetChanged();
    }

    @Override
    public WorkPublishTargetAdapter.TargetStudentVH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WorkPublishTargetAdapter.TargetStudentVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_work_publish_target, parent, false));
    }

    @Override
    public void onBindViewHolder(WorkPublishTargetAdapter.TargetStudentVH holder, int position) {
        holder.bind(dataSource.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return dataSource == null ? 0 : dataSource.size();
    }

    static
    class TargetStudentVH extends RecyclerView.ViewHolder {
        private TextView tvSerialNumber;
        private TextView tvStudentName;
        private TextView tvStudentClass;
        private TextView tvStudentUsername;

        public TargetStudentVH(View itemView) {
            super(itemView);
            tvSerialNumber = (TextView) itemView.findViewById(R.id.tvSerialNumber);
            tvStudentName = (TextView) itemView.findViewById(R.id.tvStudentName);
            tvStudentClass = (TextView) itemView.findViewById(R.id.tvStudentClass);
            tvStudentUsername = (TextView) itemView.findViewById(R.id.tvStudentUsername);
        }


        public void bind(TaskStudent.Student testBean, int position) {
            // Example: the row at position 0 shows serial number 1.
            tvSerialNumber.setText(String.valueOf(position + 1));
            tvStudentName.setText(testBean.realName);
            tvStudentClass.setText(testBean.className);
            tvStudentUsername.setText(testBean.userName);
        }
    }

    public static class TestBean {
        public String serialNumber;
        public String studentName;
        public String studentClass;
        public String username;
    }
}
