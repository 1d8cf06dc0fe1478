/*
 * RecyclerView adapter that lists exams. Each row shows the name as HTML, a question and score
 * line with a coloured attempt count, the subject, a time range, and a status label whose text and
 * colour follow the numeric status. The adapter holds the caller's list by reference. delete
 * removes an entry by id, setDatas swaps the list, setState edits one entry, and each of them
 * notifies the RecyclerView. A row click goes to the CallBack with the bound position, wrapped in
 * analytics instrumentation calls.
 */
package com.tortetec.exam_android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.entity.NewTabBean;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class NewTabAdapter extends RecyclerView.Adapter<NewTabAdapter.MyViewHolder> {


    /**
     * Called for each row click, so it must be non-null before any row is tapped.
     */
    CallBack callback;

    public interface CallBack {
        void onClick(View v, int position);
    }

    Context context;
    List<NewTabBean.ListBean> list;
    LayoutInflater layoutInflater;

    public NewTabAdapter(Context context, List<NewTabBean.ListBean> list, CallBack callback) {
        this.callback = callback;
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root the inflated view carries no layout params from a parent;
        // RecyclerView's layout manager supplies defaults when it attaches the view.
        View view = layoutInflater.inflate(R.layout.fg_newtab, null);
        return new MyViewHolder(view);
    }

    /**
     * Linear scan by id that removes only the first match; a null list, a null id or no match
     * leaves everything unchanged.
     */
    public void delete(String s) {
        if (list != null && s != null) {
            NewTabBean.ListBean result = null;
            for (NewTabBean.ListBean listBean : list) {
                if (s.equals(listBean.id)) {
                    result = listBean;
                    break;
                }
            }
            if (result != null) {
                // Removing after the loop, rather than inside the for-each, avoids a
                // ConcurrentModificationException; notifyDataSetChanged then rebinds every row.
                list.remove(result);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * The caller's list is kept, not copied, so delete and setState later change that same list,
     * which getDatas returns.
     */
    public void setDatas(List<NewTabBean.ListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public List<NewTabBean.ListBean> getDatas() {
        return list;
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        NewTabBean.ListBean javaBean = list.get(position);
        holder.textViewDate.setVisibility(View.GONE);
        holder.textViewExamName.setText(Html.fromHtml(javaBean.name));
        // With questionTotal 20, totalScore 100 and answerNum 3, this renders as 20题/100分 followed
        // by 已答题次数：3次, with the 3 coloured through the font tag that Html.fromHtml reads.
        String numText = javaBean.questionTotal + "题/" + javaBean.totalScore + "分   已答题次数：<font color='#26AFFF'>" + javaBean.answerNum + "</font>次";
        holder.textViewExamNum.setText(Html.fromHtml(numText));
        holder.textViewExamSubject.setText("学科：" + javaBean.questionTypeName);
        // releaseTime must be non-null for this constructor; endTime is appended after 至 only when
        // it is present and not "--".
        StringBuilder times = new StringBuilder(javaBean.releaseTime);
        if (javaBean.endTime != null && !javaBean.endTime.equals("--")) {
            times.append("至");
            times.append(javaBean.endTime);
        }
        holder.textViewExamTime.setText(times.toString());
        // Hidden on every bind and shown only for status 5, so a recycled holder never keeps a
        // stale second label.
        holder.textViewExamState2.setVisibility(View.GONE);
        // Status values outside 1 to 5 match no case, leaving the label text and colour from
        // whatever row the holder showed before.
        switch (javaBean.status) {
            case 1:
                holder.textViewExamState.setText("未开始");
                holder.textViewExamState.setTextColor(Color.parseColor("#EF7574"));
                break;
            case 2:
                holder.textViewExamState.setText("进行中");
                holder.textViewExamState.setTextColor(Color.parseColor("#26AFFF"));
                break;
            case 4:
                holder.textViewExamState.setText("已过期");
                holder.textViewExamState.setTextColor(Color.parseColor("#999999"));
                break;
            case 3:
                holder.textViewExamState.setText("已完成");
                holder.textViewExamState.setTextColor(Color.parseColor("#5DBB97"));
                break;
            case 5:
                holder.textViewExamState.setText("已参考");
                holder.textViewExamState2.setText("未交卷");
                holder.textViewExamState2.setVisibility(View.VISIBLE);
                holder.textViewExamState.setTextColor(Color.parseColor("#999999"));
                break;
        }
        // The position is captured when the row is bound; delete and setDatas force a full rebind,
        // which captures it again.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enter and exit calls bracket the callback, and the view-click tracker runs
                // after it.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                callback.onClick(v, position);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the seven text views, each found once when a row is inflated.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textViewDate;
        TextView textViewExamName;
        TextView textViewExamNum;
        TextView textViewExamSubject;
        TextView textViewExamTime;
        TextView textViewExamState;
        TextView textViewExamState2;


        public MyViewHolder(View itemView) {
            super(itemView);
            textViewDate = (TextView) itemView.findViewById(R.id.date_tv);
            textViewExamName = (TextView) itemView.findViewById(R.id.exam_name1);
            textViewExamNum = (TextView) itemView.findViewById(R.id.exam_num1);
            textViewExamSubject = (TextView) itemView.findViewById(R.id.exam_subject1);
            textViewExamTime = (TextView) itemView.findViewById(R.id.exam_time1);
            textViewExamState = (TextView) itemView.findViewById(R.id.exam_state1);
            textViewExamState2 = (TextView) itemView.findViewById(R.id.exam_state2);
        }
    }

    /**
     * Writes the entry's state field and rebinds only that row; position must be inside the list
     * or get throws.
     */
    public void setState(int state, int position) {
        list.get(position).state = state;
        notifyItemChanged(position);
    }
}
