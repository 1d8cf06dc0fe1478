/*
 * Shows per-page reading statistics for a slide document, one row per PageDetailBean: a
 * ProbarSphere for the reader ratio, the read count, the page number, and the question count,
 * which is grey when it is "0" and red otherwise. The list starts empty. setList swaps in a new
 * list and redraws every row. getList returns the list the adapter is showing, so direct edits to
 * it need their own notification.
 */
package com.rw.learning.platform.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortetec.exam.teacher.view.ProbarSphere;
import com.obnerio.elearning.R;
import com.rw.learning.platform.model.PPTStatisticResultBean;

import java.util.ArrayList;
import java.util.List;

public class CourseResourceAnalyseFg1Adapter extends RecyclerView.Adapter<CourseResourceAnalyseFg1Adapter.MyViewHolder> {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<PPTStatisticResultBean.PageDetailBean> list;

    /**
     * Holds the four views, found once per inflated row, so binding does not search the layout
     * again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        ProbarSphere progressRate;   //阅读进度
        TextView tvReadCount;   //阅读数
        TextView tvPageNum; //第x页
        TextView tvQuestions;   //提问数

        public MyViewHolder(View itemView) {
            super(itemView);
            progressRate = itemView.findViewById(R.id.progressRate);
            tvReadCount = itemView.findViewById(R.id.tvReadCount);
            tvPageNum = itemView.findViewById(R.id.tvPageNum);
            tvQuestions = itemView.findViewById(R.id.tvQuestions);
        }
    }

    public CourseResourceAnalyseFg1Adapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);

        list = new ArrayList<>();
    }

    @Override
    public CourseResourceAnalyseFg1Adapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for its layout parameters but not attached, because
        // RecyclerView attaches rows itself.
        View view = layoutInflater.inflate(R.layout.item_course_resource_analyse_fg1, parent, false);

        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }


    public List<PPTStatisticResultBean.PageDetailBean> getList() {
        return list;
    }

    /**
     * A null list is accepted; getItemCount then reports 0, so no rows are bound.
     */
    public void setList(List<PPTStatisticResultBean.PageDetailBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        if (list != null && list.size() >= position) {
            PPTStatisticResultBean.PageDetailBean pageDetailBean = list.get(position);
            if (pageDetailBean != null) {
                // The ratio is scaled by 100 before drawing, so 0.35 is passed as 35.
                holder.progressRate.setP(pageDetailBean.getReaderUserLv() * 100);
                holder.tvReadCount.setText(pageDetailBean.getAllCount());
                holder.tvPageNum.setText(pageDetailBean.getPage());
                //提问数为0时灰色显示，否则红色
                if (TextUtils.equals(pageDetailBean.getAllQuestions(), "0")) {
                    holder.tvQuestions.setTextColor(context.getResources().getColor(R.color.color_cccccd));
                } else {
                    // Opaque red, written in ARGB form.
                    holder.tvQuestions.setTextColor(0xffFF0000);
                }
                holder.tvQuestions.setText(pageDetailBean.getAllQuestions());
            }
        }

    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
}
