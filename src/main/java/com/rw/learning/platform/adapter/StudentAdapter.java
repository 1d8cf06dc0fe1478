/*
 * Lists students with their login name, real name and a round bordered avatar. The list is null
 * until setData is called, and getItemCount reports 0 until then, so nothing is bound before data
 * arrives. The avatar URL is built from the student's logofile and remembered in the ImageView's
 * glide_uri tag, which skips the load when a recycled view already shows the same URL.
 */
package com.rw.learning.platform.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnerio.elearning.R;
import com.rw.learning.platform.model.StudentBean;
import com.rw.learning.utils.Utils;

import java.util.List;

public class StudentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<StudentBean> studentList;

    /**
     * Replaces the list reference without notifying the RecyclerView; a refresh call has to
     * follow.
     */
    public void setData(List<StudentBean> beanList) {
        studentList = beanList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.view_student_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvLoginName.setText(studentList.get(position).getUsername());
        viewHolder.tvName.setText(studentList.get(position).getRealname());
        // If the tag differs or is absent, as on a fresh view, the tag is set before loading so
        // the next bind can compare against it.
        String currentImageUriTag = (String) viewHolder.civImage.getTag(R.id.glide_uri);
        String imageUri =
                String.format("%s%s", "http://app.example/", studentList.get(position).getLogofile());
        if (!imageUri.equals(currentImageUriTag)) {
            viewHolder.civImage.setTag(R.id.glide_uri, imageUri);
            Utils.showCircleImageWidthBorder(imageUri, R.mipmap.person_head_default, R.mipmap.person_head_default,
                    viewHolder.civImage);
        }
    }

    @Override
    public int getItemCount() {
        // Reports 0 before setData, while the list is still null.
        return studentList != null ? studentList.size() : 0;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;
        private ImageView civImage;
        TextView tvLoginName;
        TextView tvName;
        private ImageView ivTeacherVerify;

        public ViewHolder(View view) {
            super(view);
            layout = (LinearLayout) view.findViewById(R.id.layout);
            civImage = (ImageView) view.findViewById(R.id.civImage);
            ivTeacherVerify = (ImageView) view.findViewById(R.id.ivTeacherVerify);
            tvLoginName = (TextView) view.findViewById(R.id.tvLoginName);
            tvName = (TextView) view.findViewById(R.id.tvName);
        }
    }
}
