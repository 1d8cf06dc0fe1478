/*
 * RecyclerView adapter for collected question details. Each row shows the question number in blue
 * before the HTML stem, the correct answers joined by spaces, an optional line of difficulty,
 * requirement and cognitive level, and the subject catalog. The last element is a row of option
 * badges whose count comes from the shared choiceList. For each row, the badges whose index
 * matches one of that item's answers are drawn in white on blue, and all the others in black on
 * gray.
 */
package com.tortetec.exam.teacher.ui.adapter;

import am.widget.wraplayout.WrapLayout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortetec.exam.teacher.ExamManager;
import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.entity.CollectionDetail;
import com.tortetec.exam.teacher.utis.AppUtils;
import com.tortetec.exam.teacher.utis.HtmlTextUtil;

import java.text.NumberFormat;
import java.util.List;

public class B1ChildAdapter extends RecyclerView.Adapter<B1ChildAdapter.MyViewHolder> {

    private List<CollectionDetail> collectionDetails;
    /**
     * Only its size is read, and it sets the badge count for every row, whatever the item.
     */
    private List<String> choiceList;
    private LayoutInflater layoutInflater;

    private Context context;
    int widthDix;
    int imageViewWidth;
    int imageViewHeight;
    NumberFormat nt;
    /**
     * One LayoutParams instance is shared by every badge in every row, and its margins are set
     * again to the same 10dp values for each badge.
     */
    private LinearLayout.LayoutParams layoutParams;

    private String title;

    public B1ChildAdapter(Context context, List<CollectionDetail> collectionDetails, List<String> choiceList) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.collectionDetails = collectionDetails;
        this.choiceList = choiceList;

        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Maximum width passed to HtmlTextUtil for the stem, which is the screen width minus 50dp.
        widthDix = context.getApplicationContext().getResources().getDisplayMetrics().widthPixels - AppUtils.dip2px(context, 50);
        nt = NumberFormat.getInstance();
        // 设置保留小数位数
        nt.setMinimumFractionDigits(6);
        // 设置精确到小数点
        nt.setMaximumFractionDigits(6);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.b1_child_item_layout, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // 题干
        String html = "<font color='#22aafe'>" + collectionDetails.get(position).getQuestionNum() + ".</font>" + collectionDetails.get(position).getName();
        HtmlTextUtil.setText(ExamManager.getContext(), html, holder.htmlText, widthDix);
        // 正确答案
        StringBuilder answers = new StringBuilder();
        // Answers are joined with single spaces and no trailing space, so ["A", "C"] becomes "A
        // C".
        for (int i = 0; i < collectionDetails.get(position).getAnswer().size(); i++) {
            answers.append(collectionDetails.get(position).getAnswer().get(i));
            if (i < collectionDetails.get(position).getAnswer().size() - 1) {
                answers.append(" ");
            }
        }
        holder.answer.setText(Html.fromHtml("正确答案:<font color='#67c996'>" + answers.toString() + "</font>"));

        StringBuilder forecastDifficulty_requirement_degree = new StringBuilder();
        // 难易程度
        if (collectionDetails.get(position).getForecastDifficulty() != null && !"".equals(collectionDetails.get(position).getForecastDifficulty()) && !"noData".equals(collectionDetails.get(position).getForecastDifficulty())) {
            forecastDifficulty_requirement_degree.append("难易度: " + collectionDetails.get(position).getForecastDifficulty() + "　　");
        }
        // 大纲要求
        if (collectionDetails.get(position).getRequirement() != null && !"".equals(collectionDetails.get(position).getRequirement()) && !"noData".equals(collectionDetails.get(position).getRequirement())) {
            forecastDifficulty_requirement_degree.append("大纲要求: " + collectionDetails.get(position).getRequirement() + "　　");
        }
        // 认知层次
        if (collectionDetails.get(position).getDegree() != null && !"".equals(collectionDetails.get(position).getDegree()) && !"noData".equals(collectionDetails.get(position).getDegree())) {
            forecastDifficulty_requirement_degree.append("认知层次: " + collectionDetails.get(position).getDegree());
        }
        // If none of the three fields qualified, the whole line is hidden.
        if (forecastDifficulty_requirement_degree.length() > 0) {
            holder.fReD.setText(forecastDifficulty_requirement_degree);
            holder.fReD.setVisibility(View.VISIBLE);
        } else {
            holder.fReD.setVisibility(View.GONE);
        }
        // 学科目录
        holder.questionTypeName.setText("学科目录: " + Html.fromHtml(collectionDetails.get(position).getQuestionTypeName()));

        int size = choiceList.size();
        // 重用的条目先清空旧选项
        holder.wrapLayout.removeAllViews();
        // 选项跟标准答案
        for (int i = 0; i < size; i++) {
            // Each badge is wrapped in its own LinearLayout before being added to the WrapLayout.
            LinearLayout linearLayout = new LinearLayout(context);
            TextView textView = new TextView(context);
            layoutParams.setMargins(AppUtils.dip2px(context, 10), 0, AppUtils.dip2px(context, 10), 0);
            textView.setLayoutParams(layoutParams);
            textView.setGravity(Gravity.CENTER);
            textView.setText(AppUtils.getABC(i));
            textView.setTextColor(context.getResources().getColor(R.color.black));
            textView.setBackgroundResource(R.mipmap.ic_round_gray);
            textView.setTextSize(13f);
            // 判断是否为正确答案
            for (int j = 0; j < collectionDetails.get(position).getAnswer().size(); j++) {
                if (AppUtils.getPos(collectionDetails.get(position).getAnswer().get(j)) == i) {
                    textView.setTextColor(context.getResources().getColor(R.color.white));
                    textView.setBackgroundResource(R.mipmap.ic_round_blue);
                }
            }
            linearLayout.addView(textView);
            holder.wrapLayout.addView(linearLayout);
        }
    }

    @Override
    public int getItemCount() {
        return collectionDetails.size();
    }

    /**
     * The fields are filled by ButterKnife.bind in the constructor, through the
     * MyViewHolder_ViewBinding class.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.teach_htmlText)
        TextView htmlText;
        @BindView(R.id.answer)
        TextView answer;

        @BindView(R.id.forecastDifficulty_requirement_degree)
        TextView fReD;

        @BindView(R.id.questionTypeName)
        TextView questionTypeName;

        @BindView(R.id.wly_lyt_warp)
        WrapLayout wrapLayout;

        @BindView(R.id.img_grid)
        GridView gridView;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
