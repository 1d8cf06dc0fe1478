/*
 * Shows the choices of one question as RecyclerView rows, each with a label from AppUtils.getABC,
 * the choice's HTML text and a count-and-percentage line. A row is highlighted when its position
 * matches an entry of ans. The constructor keeps the caller's four lists and fixes the text width
 * once. onCreateViewHolder inflates p_item_layout into a MyViewHolder, and onBindViewHolder then
 * resets and restyles every view it touches for that position.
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

public class QuestionA1A2FgAdapter extends RecyclerView.Adapter<QuestionA1A2FgAdapter.MyViewHolder> {


    private Context context;
    int imageViewWidth;
    int imageViewHeight;
    private LayoutInflater layoutInflater;

    private List<String> choiceNum;
    private List<String> choiceRatio;

    private List<String> ans;
    private List<String> choiceList;

    /**
     * Pixel width handed to HtmlTextUtil.setText for every row, computed once in the constructor.
     * For example, a 1080-pixel screen where AppUtils.dip2px(context, 50) gives 150 yields 930. It
     * is not recomputed if the width later changes.
     */
    int widthDix;
    NumberFormat nt;

    /**
     * The lists are kept by reference, so caller edits show once rows are rebound. choiceList and
     * ans must be non-null because size() is called on both.
     */
    public QuestionA1A2FgAdapter(Context context, List<String> ans, List<String> choiceList, List<String> choiceRatio, List<String> choiceNum) {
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


        // The count lists may be shorter than choiceList. Past the end of either one the row shows
        // "(0人 0%)"; otherwise counts "12" and ratio "40" give "(12人 40%)".
        if (position < choiceNum.size() && position < choiceRatio.size()) {
            holder.people_num.setText("(" + choiceNum.get(position) + "人 " + choiceRatio.get(position) + "%)");
        } else {
            holder.people_num.setText("(0人 0%)");

        }

        // The last row keeps its label's space but hides it (position 4 of five choices).
        // Visibility is set both ways because a recycled holder may carry the other state.
        if (getItemCount() - 1 == position) {
            holder.index.setVisibility(View.INVISIBLE);
        } else {
            holder.index.setVisibility(View.VISIBLE);
        }
        holder.index.setText(AppUtils.getABC(position));
        // Defaults are restored before the loop because holders are reused, otherwise a row could
        // keep the highlight of the position it showed before.
        holder.index.setTextColor(context.getResources().getColor(R.color.black));
        holder.index.setBackgroundResource(R.mipmap.ic_round_gray);
        holder.item_lin.setBackgroundResource(R.color.white);
        // Every ans entry is mapped through AppUtils.getPos and compared with this position. An
        // empty ans leaves the row plain, and duplicates just reapply the same highlight.
        for (int i = 0, size = ans.size(); i < size; i++) {
            if (AppUtils.getPos(ans.get(i)) == position) {
                holder.index.setTextColor(context.getResources().getColor(R.color.white));
                holder.index.setBackgroundResource(R.mipmap.ic_round_blue);
                holder.item_lin.setBackgroundResource(R.drawable.gray_round);
            }
        }
        HtmlTextUtil.setText(context, choiceList.get(position), holder.lineLinearlayout, widthDix);


    }

    /**
     * The count comes only from choiceList, which is why choiceList.get(position) needs no bounds
     * check while the count lists do.
     */
    @Override
    public int getItemCount() {
        return choiceList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_index)
        TextView index;
        @BindView(R.id.re_item)
        RelativeLayout item_lin;
        @BindView(R.id.item_teachHtmlText)
        TextView lineLinearlayout;
        @BindView(R.id.people_num)
        TextView people_num;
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
