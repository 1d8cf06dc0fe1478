/*
 * Shows the options of a true/false question as RecyclerView rows. Each row has an AppUtils.getABC
 * label, HTML option text and a "(count人 ratio%)" line. Unlike the other choice lists, the
 * highlight depends only on the first entry of ans: "true" marks position 0 and anything else
 * marks position 1. The caller's lists are read on every bind, and choiceList fixes the row count.
 * Each bind resets the row style before the highlight is applied.
 */
package com.tortetec.exam.teacher.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.utis.AppUtils;
import com.tortetec.exam.teacher.utis.HtmlTextUtil;

import java.text.NumberFormat;
import java.util.List;

public class QuestionJudgeFgAdapter extends RecyclerView.Adapter<QuestionJudgeFgAdapter.MyViewHolder> {


    private Context context;
    int imageViewWidth;
    int imageViewHeight;

    private LayoutInflater layoutInflater;

    private List<String> choiceNum;
    private List<String> choiceRatio;

    private List<String> ans;
    private List<String> choiceList;

    /**
     * Pixel width passed to HtmlTextUtil.setText, computed once in the constructor. For example,
     * 1440 pixels minus a 200-pixel AppUtils.dip2px result gives 1240.
     */
    int widthDix;
    NumberFormat nt;

    /**
     * The four lists are stored as given, not copied. ans may be null here because
     * onBindViewHolder checks it, but choiceList may not be.
     */
    public QuestionJudgeFgAdapter(Context context, List<String> ans, List<String> choiceList, List<String> choiceRatio, List<String> choiceNum) {

        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.ans = ans;
        this.choiceList = choiceList;
        this.choiceRatio = choiceRatio;
        this.choiceNum = choiceNum;
        //屏幕宽度减去50dp边距
        widthDix = context.getApplicationContext().getResources().getDisplayMetrics().widthPixels - AppUtils.dip2px(context, 50);
        nt = NumberFormat.getInstance();
        //保留多少小数位
        nt.setMinimumFractionDigits(6);
        nt.setMaximumFractionDigits(6);

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.p_item_layout, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.people_num.setVisibility(View.VISIBLE);
        // Either count list may be shorter than choiceList; out of range shows "(0人 0%)".
        // Otherwise counts "8" and ratio "80" read "(8人 80%)".
        if (position < choiceNum.size() && position < choiceRatio.size()) {
            holder.people_num.setText("(" + choiceNum.get(position) + "人 " + choiceRatio.get(position) + "%)");
        } else {
            holder.people_num.setText("(0人 0%)");
            
        }
        // The final row, position 1 when there are two options, has its label hidden but keeps its
        // space. VISIBLE is set otherwise so recycled holders recover.
        if (getItemCount() - 1 == position) {
            holder.index.setVisibility(View.INVISIBLE);
        } else {
            holder.index.setVisibility(View.VISIBLE);
        }
        holder.index.setText(AppUtils.getABC(position));
        // Defaults come first on every bind, so a reused holder loses any earlier highlight before
        // the check below.
        holder.index.setTextColor(context.getResources().getColor(R.color.black));
        holder.index.setBackgroundResource(R.mipmap.ic_round_gray);
        holder.item_lin.setBackgroundResource(R.color.white);
        // Only ans.get(0) is read, and "true".equals also copes with a null first entry. For
        // example, ["false"] or [null] highlights position 1, ["true"] highlights position 0, and
        // a null or empty ans highlights nothing. With a single-row choiceList, a non-"true"
        // answer highlights no row.
        if (ans != null && ans.size() > 0) {
            if ("true".equals(ans.get(0))) {
                if (position == 0) {
                    holder.index.setTextColor(context.getResources().getColor(R.color.white));
                    holder.index.setBackgroundResource(R.mipmap.ic_round_blue);
                    holder.item_lin.setBackgroundResource(R.drawable.gray_round);
                }
            } else {
                if (position == 1) {
                    holder.index.setTextColor(context.getResources().getColor(R.color.white));
                    holder.index.setBackgroundResource(R.mipmap.ic_round_blue);
                    holder.item_lin.setBackgroundResource(R.drawable.gray_round);
                }
            }
        }
        // Safe to index because positions never exceed getItemCount, which is choiceList.size().
        HtmlTextUtil.setText(context, choiceList.get(position), holder.lineLinearlayout, widthDix);



    }

    @Override
    public int getItemCount() {
        // The count and ratio lists play no part in the row count, which is why they are guarded
        // during binding.
        return choiceList.size();
    }


    /**
     * ButterKnife.bind fills these fields in the constructor, before onBindViewHolder first uses
     * the holder.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_index)
        TextView index;
        @BindView(R.id.re_item)
        RelativeLayout item_lin;
        @BindView(R.id.people_num)
        TextView people_num;
        @BindView(R.id.item_teachHtmlText)
        TextView lineLinearlayout;

        @BindView(R.id.name_img)
        ImageView name_img;

        @BindView(R.id.img_lin)
        LinearLayout img_lin;
        @BindView(R.id.img_grid)
        GridView gridView;


        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    
}
