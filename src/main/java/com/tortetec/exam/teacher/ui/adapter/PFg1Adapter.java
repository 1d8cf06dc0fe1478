/*
 * Shows a read-only list of questions with their choices, correct answers and metadata.
 * onBindViewHolder builds each row from a CollectionDetail: an HTML title numbered from
 * getQuestionNum, one inflated row per choice from addChildItems with the correct choices marked,
 * the answers joined into one line, and a metadata line that is hidden when empty. MyViewHolder
 * holds the views, and ButterKnife fills its fields.
 */
package com.tortetec.exam.teacher.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.entity.CollectionDetail;
import com.tortetec.exam.teacher.utis.AppUtils;
import com.tortetec.exam.teacher.utis.HtmlTextUtil;

import java.text.NumberFormat;
import java.util.List;

public class PFg1Adapter extends RecyclerView.Adapter<PFg1Adapter.MyViewHolder> {
    private List<CollectionDetail> children;
    private LayoutInflater layoutInflater;
    private Context context;
    private String title;
    int imageViewWidth, imageViewHeight;
    int widthDix;
    NumberFormat nt;
    private int type = -1;

    public PFg1Adapter(Context context, int type, List<CollectionDetail> children) {
        this.context = context;
        this.type = type;
        this.children = children;
        this.layoutInflater = LayoutInflater.from(context);
        // This is the width passed to HtmlTextUtil when rendering HTML text: the screen width in
        // pixels less AppUtils.dip2px(context, 50).
        widthDix = context.getApplicationContext().getResources().getDisplayMetrics().widthPixels - AppUtils.dip2px(context, 50);
        nt = NumberFormat.getInstance();
        nt.setMinimumFractionDigits(6);
        nt.setMaximumFractionDigits(6);
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.a3_child_item_layout, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        String teacherContent = children.get(position).getName();
        // The title is rebuilt on every bind: the question number and a dot in blue, then the
        // question's name as HTML. The shared title field holds only the last row bound.
        title = "<font color='#22aafe'>" + children.get(position).getQuestionNum() + ".</font>" + teacherContent;
        HtmlTextUtil.setText(context, title, holder.teacherHtmlText, widthDix);
        // Rows are recycled, so the old choice rows are removed before this question's rows are
        // added.
        holder.child_lin.removeAllViews();
        addChildItems(children.get(position).getChoiceList(), children.get(position).getAnswer(), holder.child_lin);

        StringBuilder answer = new StringBuilder();
        // getAnswer must not return null. Its entries are joined by single spaces, so ["A", "C"]
        // shows as "A C" in green after the 正确答案 label.
        for (int j = 0, count = children.get(position).getAnswer().size(); j < count; j++) {
            answer.append(children.get(position).getAnswer().get(j));
            if (j < children.get(position).getAnswer().size() - 1) {
                answer.append(" ");
            }
        }
        holder.answer.setText(Html.fromHtml("正确答案:<font color='#67c996'>" + answer.toString() + "</font>"));

        StringBuilder fRD = new StringBuilder();
        // Difficulty, requirement and degree are each added only when they are not null, not empty
        // and not the text "noData". The first two end with two full-width spaces to separate them
        // from what follows.
        if (children.get(position).getForecastDifficulty() != null
                && !"".equals(children.get(position).getForecastDifficulty())
                && !"noData".equals(children.get(position).getForecastDifficulty())) {
            fRD.append("难易度: " + children.get(position).getForecastDifficulty()
                    + "　　");
        }

        if (children.get(position).getRequirement() != null
                && !"".equals(children.get(position).getRequirement())
                && !"noData".equals(children.get(position).getRequirement())) {
            fRD.append("大纲要求: " + children.get(position).getRequirement()
                    + "　　");
        }

        if (children.get(position).getDegree() != null
                && !"".equals(children.get(position).getDegree())
                && !"noData".equals(children.get(position).getDegree())) {
            fRD.append("认知层次: " + children.get(position).getDegree());
        }

        // If all three are skipped, the line is hidden with GONE so it leaves no blank space.
        if (fRD.length() > 0) {
            holder.fReD.setText(fRD);
            holder.fReD.setVisibility(View.VISIBLE);
        } else {
            holder.fReD.setVisibility(View.GONE);
        }

        // Joining the result of Html.fromHtml to a String makes plain text, so any styling from
        // the HTML is lost.
        holder.questionTypeName.setText("学科目录: " + Html.fromHtml(children.get(position).getQuestionTypeName()));
    }

    private void addChildItems(List<String> content, List<String> answer, LinearLayout viewGropy) {
        String letter = "";
        View view;
        // Each choice gets a freshly inflated row with no parent. content must not be null.
        for (int i = 0, count = content.size(); i < count; i++) {
            view = layoutInflater.inflate(R.layout.p_item_layout, null);
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.item_lin);

            TextView item_index = (TextView) view.findViewById(R.id.item_index);
            LinearLayout img_lin = (LinearLayout) view.findViewById(R.id.img_lin);
            TextView item_teachHtmlText = (TextView) view.findViewById(R.id.item_teachHtmlText);
            ImageView img = (ImageView) view.findViewById(R.id.name_img);
            GridView gridView = (GridView) view.findViewById(R.id.img_grid);

            // The label comes from AppUtils.getABC with the choice index.
            letter = AppUtils.getABC(i);
            item_index.setText(letter);
            // Every row starts in the unmarked style: black label on a gray round, white
            // background and hidden image grid.
            item_index.setTextColor(context.getResources().getColor(R.color.black));
            item_index.setBackgroundResource(R.mipmap.ic_round_gray);

            linearLayout.setBackgroundResource(R.color.white);
            gridView.setVisibility(View.GONE);

            HtmlTextUtil.setText(context, content.get(i), item_teachHtmlText, widthDix);

            // highlight the options that are part of the correct answer
            for (int j = 0, count2 = answer.size(); j < count2; j++) {
                // A choice is marked when AppUtils.getPos of some answer entry equals its index.
                // It then gets a white label on a blue round and a gray rounded background, and
                // several answers can mark several choices.
                if (AppUtils.getPos(answer.get(j)) == i) {
                    item_index.setTextColor(context.getResources().getColor(R.color.white));
                    item_index.setBackgroundResource(R.mipmap.ic_round_blue);
                    linearLayout.setBackgroundResource(R.drawable.gray_round);
                }
            }

            viewGropy.addView(view);
        }
    }


    @Override
    public int getItemCount() {
        return children.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.child_name)
        TextView teacherHtmlText;
        @BindView(R.id.child_lin)
        LinearLayout child_lin;
        @BindView(R.id.name_img)
        ImageView name_img;
        @BindView(R.id.answer)
        TextView answer;
        @BindView(R.id.forecastDifficulty_requirement_degree)
        TextView fReD;
        @BindView(R.id.questionTypeName)
        TextView questionTypeName;
        @BindView(R.id.img_lin)
        LinearLayout img_lin;
        @BindView(R.id.img_grid)
        GridView gridView;

        public MyViewHolder(View view) {
            super(view);
            // Fills the @BindView fields through PFg1Adapter$MyViewHolder_ViewBinding, which looks
            // up each ID in view.
            ButterKnife.bind(this, view);
        }
    }
}
