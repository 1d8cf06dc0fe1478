/*
 * Lists per-page statistics for a resource, one PageDetailBean per row. setList stores the list
 * without notifying, and the caller triggers the redraw. Each row shows a progress sphere, the
 * read count, the page number and a question count, colored by whether the count is "0". A click
 * listener attached to each created row resolves the current position and hands the matching bean
 * to an optional OnItemClickListener.
 */
package com.obnerio.course.analyse.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elnelio.common.listener.OnMultiClickListener;
import com.tortetec.exam.teacher.view.ProbarSphere;
import com.obnerio.course.R;
import com.obnerio.course.analyse.bean.PPTStatisticResultBean;
import com.obnerio.course.listener.OnItemClickListener;

import java.util.List;

/**
 * <p> 描述：资源详情 adapter 1 </p>
 */
public class CourseResourceAnalyseFg1Adapter extends RecyclerView.Adapter<CourseResourceAnalyseFg1Adapter.MyViewHolder> {

    private OnItemClickListener<PPTStatisticResultBean.PageDetailBean> onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener<PPTStatisticResultBean.PageDetailBean> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * May be null, in which case getItemCount reports zero and clicks are ignored.
     */
    private List<PPTStatisticResultBean.PageDetailBean> list;

    public void setList(List<PPTStatisticResultBean.PageDetailBean> list) {
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_course_resource_analyse_fg1, parent, false);
        MyViewHolder holder = new MyViewHolder(view);

        // The listener is attached once per created holder, not on each bind. The position is
        // therefore read at click time, so a recycled holder reports the row it currently shows.
        view.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                int pos = holder.getLayoutPosition();
                int size = list == null ? 0 : list.size();//数据为空
                // -1 is RecyclerView's no-position value. The size check also drops clicks on rows
                // whose data was removed; with size 0, every click returns here.
                if (pos == -1 || pos >= size) return;
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(pos, list.get(pos), v);
                }
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Positions past the end leave the recycled row showing its previous values.
        if (list != null && list.size() > position) {
            PPTStatisticResultBean.PageDetailBean bean = list.get(position);
            if (bean == null) return;
            // The reader ratio is scaled by 100 before it reaches the sphere, so 0.35 is passed as
            // 35.0.
            holder.progressRate.setP(bean.getReaderUserLv() * 100.0F);
            holder.tvReadCount.setText(bean.getAllCount());
            holder.tvPageNum.setText(bean.getPage());
            // Only the exact string "0" gets the grey color. Null, an empty string or "00" fall
            // into the red branch, because TextUtils.equals compares strings exactly and treats a
            // null and "0" as unequal.
            if (TextUtils.equals(bean.getAllQuestions(), "0")) {
                holder.tvQuestions.setTextColor(holder.itemView.getResources().getColor(R.color.color_cccccd));
            } else {
                holder.tvQuestions.setTextColor(Color.RED);
            }
            holder.tvQuestions.setText(bean.getAllQuestions());
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvPageNum)
        TextView tvPageNum;
        @BindView(R.id.tvReadCount)
        TextView tvReadCount;
        @BindView(R.id.tvQuestions)
        TextView tvQuestions;
        @BindView(R.id.progressRate)
        ProbarSphere progressRate;

        MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

}
