/*
 * Shows one row per string in choiceList using p_item_layout, and marks as selected each row whose
 * position equals AppUtils.getPos of some entry in ans. The constructor computes widthDix once
 * from the display metrics. Each bind passes widthDix and the row's string to
 * HtmlTextUtil.setText. Rows are reset to the unselected look before the match loop runs, so
 * recycled holders do not keep an earlier highlight.
 */
package com.tortetec.exam.teacher.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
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
import com.tortetec.exam.teacher.utis.AppUtils;
import com.tortetec.exam.teacher.utis.HtmlTextUtil;

import java.text.NumberFormat;
import java.util.List;

/**
 * 单选题选项适配器
 **/

public class PFg2Adapter extends RecyclerView.Adapter<PFg2Adapter.MyViewHolder> {
    private Context context;
    private LayoutInflater layoutInflater;
    private int type = -1;
    int imageViewWidth;
    int imageViewHeight;
    int widthDix;
    NumberFormat numberFormat;
    /**
     * Answer entries, each compared with a row position through AppUtils.getPos. An empty list
     * leaves every row unselected, and a duplicate entry only reapplies the same style.
     */
    private List<String> ans;
    private List<String> choiceList;

    public PFg2Adapter(Context mcontext, int type, List<String> ans, List<String> choiceList) {
        this.context = mcontext;
        this.type = type;
        layoutInflater = LayoutInflater.from(mcontext);
        this.ans = ans;
        this.choiceList = choiceList;
        Context appContext = mcontext.getApplicationContext();
        DisplayMetrics dm = appContext.getResources().getDisplayMetrics();
        // This is the display width in pixels minus AppUtils.dip2px(context, 50). It is taken once
        // at construction, so a later change in display width is not picked up.
        widthDix = dm.widthPixels - AppUtils.dip2px(mcontext, 50);
        numberFormat = NumberFormat.getInstance();
        numberFormat.setMinimumFractionDigits(6);
        numberFormat.setMaximumFractionDigits(6);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.p_item_layout, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The unselected style is set on every bind because RecyclerView reuses holders. Without
        // this reset, a row bound into a recycled holder would keep the blue highlight of the row
        // shown there before.
        holder.index.setText(AppUtils.getABC(position));
        holder.index.setTextColor(context.getResources().getColor(R.color.black));
        holder.index.setBackgroundResource(R.mipmap.ic_round_gray);
        holder.item_lin.setBackgroundResource(R.color.white);
        int size = ans.size();
        // The loop does not stop at a match, so later entries are still checked. The outcome is
        // the same as long as any entry matches.
        for (int i = 0; i < size; i++) {
            String s = ans.get(i);
            if (AppUtils.getPos(s) == position) {
                holder.index.setTextColor(context.getResources().getColor(R.color.white));
                holder.index.setBackgroundResource(R.mipmap.ic_round_blue);
                holder.item_lin.setBackgroundResource(R.drawable.gray_round);
            }
        }
        // Positions stay inside choiceList because getItemCount returns its size. The length of
        // ans has no effect on the row count.
        HtmlTextUtil.setText(context, choiceList.get(position), holder.lineLinearlayout, widthDix);
    }

    @Override
    public int getItemCount() {
        return choiceList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_index)
        TextView index;
        @BindView(R.id.item_lin)
        LinearLayout item_lin;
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

    /**
     * Rounds to the nearest pixel by adding 0.5 before the cast truncates. For example, 50 dp at
     * density 2.75 gives 137.5, plus 0.5 makes 138.0, which returns 138.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
