/*
 * Lists per-question-type analysis rows in a RecyclerView. Each row shows the question count, the
 * score, the score rate and an HTML name, with connector images above and below. Data is either
 * replaced wholesale or inserted as a block at an index. onBindViewHolder hides the top connector
 * on the first row and the bottom one on the last, so the chain has open ends. The Context used to
 * load drawables is captured in onCreateViewHolder, which runs before any holder it creates is
 * bound.
 */
package com.tortetec.exam_android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.entity.HomeWorkModelAnalysix;

import java.util.LinkedList;
import java.util.List;

/**
 * 作业模型分析
 */
public class HomeAnalysisList2Adapter extends RecyclerView.Adapter<HomeAnalysisList2Adapter.TextViewHolder> {
    int size = 0;

    public void setOnScrollToListener(OnScrollToListener onScrollToListener) {
        this.onScrollToListener = onScrollToListener;
    }

    /**
     * Host callback; setOnScrollToListener replaces any previously set listener.
     */
    private OnScrollToListener onScrollToListener;

    public interface OnScrollToListener {
        void scrollTo(int position);
    }

    private Context context;
    /**
     * Backs every row; addAll(LinkedList) swaps in the caller's list, while the indexed addAll
     * inserts into whichever list is current at that time.
     */
    private LinkedList<HomeWorkModelAnalysix> mDataSet = new LinkedList<>();
    private SparseBooleanArray mCollapsedStatus = new SparseBooleanArray();

    @Override
    public TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stored so onBindViewHolder can reach resources to load the row icon.
        context = parent.getContext();
        return new TextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_analay_analyze_lv_item, parent, false));
    }

    @Override
    public void onBindViewHolder(TextViewHolder holder, int position) {
        // The holder's layout position is used both to read the row's data and to decide whether
        // it is the first or last row.
        final int p = holder.getLayoutPosition();
        HomeWorkModelAnalysix homeWorkModelAnalysix = mDataSet.get(p);
        // Each value is padded with two trailing spaces to separate it from the next label.
        holder.total_subject_num.setText(String.format("总题数:%s", homeWorkModelAnalysix.num + "  "));
        holder.answer_right_num.setText(String.format("题型得分:%s", homeWorkModelAnalysix.rightScore + "  "));
        holder.right_rate.setText(String.format("得分率:%s", adaptiveRate(homeWorkModelAnalysix.rightRate)));
        holder.expandableTextView.setText(Html.fromHtml(homeWorkModelAnalysix.name));
        holder.imageView2.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.icon_classic_03));
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.relayout.getLayoutParams();
        // Sets only the left margin, to 20 pixels, and keeps the other three as they are.
        params.setMargins(20, params.topMargin, params.rightMargin, params.bottomMargin);
        holder.relayout.setLayoutParams(params);
        // The top connector is hidden on the first row and the bottom one on the last; with a
        // single item both are hidden.
        holder.imageView1.setVisibility(p == 0 ? View.INVISIBLE : View.VISIBLE);
        holder.imageView3.setVisibility(mDataSet.size() - 1 == p ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Appends a percent sign only when the text parses as a number: "85.5" gives "85.5%", while
     * "--" is returned unchanged. A null rate also lands in the catch block and comes back as
     * null.
     */
    private String adaptiveRate(String rightRate) {
        try {
            Double.parseDouble(rightRate);
            return rightRate + "%";
        } catch (Exception E) {
            return rightRate;
        }
    }

    @Override
    public int getItemCount() {
        return mDataSet == null ? 0 : mDataSet.size();
    }

    public void addAll(List<HomeWorkModelAnalysix> homeWorkModelAnalysixList, int addIndex) {
        // addIndex must lie between 0 and the current size, or LinkedList throws; only the
        // inserted range is announced, so existing rows keep their views.
        mDataSet.addAll(addIndex, homeWorkModelAnalysixList);
        notifyItemRangeInserted(addIndex, homeWorkModelAnalysixList.size());
    }

    public void addAll(LinkedList<HomeWorkModelAnalysix> homeWorkModelAnalysixList) {
        // Replaces the data with the caller's list itself and redraws every row.
        this.mDataSet = homeWorkModelAnalysixList;
        notifyDataSetChanged();
    }

    /**
     * Looks up each child view once per holder, so binding only has to set values.
     */
    class TextViewHolder extends RecyclerView.ViewHolder {
        TextView total_subject_num, answer_right_num, right_rate;
        ImageView imageView1, imageView2, imageView3;
        LinearLayout layout;
        LinearLayout relayout;
        TextView expandableTextView;

        public TextViewHolder(View itemView) {
            super(itemView);
            total_subject_num = itemView.findViewById(R.id.total_subject_num);
            answer_right_num = itemView.findViewById(R.id.answer_right_num);
            right_rate = itemView.findViewById(R.id.right_rate);
            imageView1 = itemView.findViewById(R.id.imageView1);
            imageView2 = itemView.findViewById(R.id.imageView2);
            imageView3 = itemView.findViewById(R.id.imageView3);
            layout = itemView.findViewById(R.id.classic_error_container);
            relayout = itemView.findViewById(R.id.relayout);
            expandableTextView = itemView.findViewById(R.id.expandable_text_view);
        }
    }
}
