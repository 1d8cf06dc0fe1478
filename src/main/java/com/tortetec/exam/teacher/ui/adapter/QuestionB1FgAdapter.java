/*
 * Lists a question's choices as RecyclerView rows with an AppUtils.getABC label, HTML choice text
 * and a "(count人 ratio%)" line. There is no highlighting of chosen rows; instead, when flag is
 * set, every label is drawn plain gray on white. The caller's lists are read on each bind, with
 * choiceList giving the row count. Rows are inflated from p_item_layout and restyled in full on
 * every bind.
 */
package com.tortetec.exam.teacher.ui.adapter;

import android.content.Context;
import android.graphics.Color;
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

public class QuestionB1FgAdapter extends RecyclerView.Adapter<QuestionB1FgAdapter.MyViewHolder> {


    private Context context;
    int imageViewWidth;
    int imageViewHeight;

    private LayoutInflater layoutInflater;

    private List<String> choiceNum;
    private List<String> choiceRatio;

    private List<String> ans;
    private List<String> choiceList;

    /**
     * Pixel width for HtmlTextUtil.setText, set once in the constructor from the screen width and
     * a 50dp value converted by AppUtils.dip2px. It is not refreshed on later size changes.
     */
    int widthDix;
    /**
     * Read on every bind, so a call to setFlag shows on screen only once the rows are rebound.
     */
    boolean flag = false;
    NumberFormat nt;

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    /**
     * Lists are kept by reference; choiceList must be non-null because getItemCount calls size()
     * on it.
     */
    public QuestionB1FgAdapter(Context context, List<String> ans, List<String> choiceList, List<String> choiceRatio, List<String> choiceNum) {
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
        // A position beyond either count list shows "(0人 0%)". With counts "3" and ratio "25" the
        // row reads "(3人 25%)".
        if (position < choiceNum.size() && position < choiceRatio.size()) {
            holder.people_num.setText("(" + choiceNum.get(position) + "人 " + choiceRatio.get(position) + "%)");
        } else {
            holder.people_num.setText("(0人 0%)");

        }
        // Hides the last row's label while keeping its space, for example position 2 of three
        // rows. The else branch restores it on reused holders.
        if (getItemCount() - 1 == position) {
            holder.index.setVisibility(View.INVISIBLE);
        } else {
            holder.index.setVisibility(View.VISIBLE);
        }
        holder.index.setText(AppUtils.getABC(position));
        // The default style is set first on every bind, so a reused holder never keeps the flag
        // style from an earlier state.
        holder.index.setTextColor(context.getResources().getColor(R.color.black));
        holder.index.setBackgroundResource(R.mipmap.ic_round_gray);
        holder.item_lin.setBackgroundResource(R.color.white);
        // Must follow the defaults, because these two calls overwrite the label colour and
        // background just set. The row background stays white either way.
        if (flag) {
            holder.index.setTextColor(Color.parseColor("#999999"));
            holder.index.setBackgroundResource(R.color.white);
        }
        HtmlTextUtil.setText(context, choiceList.get(position), holder.lineLinearlayout, widthDix);



    }

    @Override
    public int getItemCount() {
        // Row count comes from choiceList alone, so choiceList.get(position) above is always in
        // range.
        return choiceList.size();
    }

    /**
     * Converts dp to pixels by multiplying by the display density and adding 0.5 before
     * truncating, which rounds to nearest. For example, 50dp at density 2.75 gives 137.5 + 0.5 =
     * 138.0, so 138.
     */
    public static int dip2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * ButterKnife.bind in the constructor assigns these fields from the row view, so they are set
     * before any bind.
     */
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
