/*
 * Rows come from choiceList. The selection comes only from the first string in ans, where each
 * character picks one row. Every bind first applies the unselected look, then tests each character
 * against the row position through AppUtils.getPos. It then passes the row text and widthDix to
 * HtmlTextUtil.setText.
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
 * 多选题选项适配器
 **/

public class PFg4Adapter extends RecyclerView.Adapter<PFg4Adapter.MyViewHolder> {
    private Context context;
    private LayoutInflater layoutInflater;
    private int type = -1;
    int imageViewWidth;
    int imageViewHeight;
    int widthDix;
    NumberFormat numberFormat;
    private List<String> choiceList;
    /**
     * Only element 0 is read. The list must hold at least one element, or ans.get(0) throws on
     * every bind.
     */
    private List<String> ans;

    public PFg4Adapter(Context mcontext, int type, List<String> choiceList, List<String> ans) {
        this.context = mcontext;
        this.type = type;
        this.choiceList = choiceList;
        this.ans = ans;
        layoutInflater = LayoutInflater.from(mcontext);
        Context appContext = mcontext.getApplicationContext();
        DisplayMetrics dm = appContext.getResources().getDisplayMetrics();
        // Display width minus AppUtils.dip2px(context, 50), fixed at construction and used as the
        // text width for every row.
        widthDix = dm.widthPixels - AppUtils.dip2px(mcontext, 50);
        numberFormat = NumberFormat.getInstance();
        numberFormat.setMinimumFractionDigits(6);
        numberFormat.setMaximumFractionDigits(6);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.p_item_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The default look is applied before the answer check so a recycled holder loses any
        // earlier selection. round_border_gray is the background that remains when no character
        // matches.
        holder.index.setText(AppUtils.getABC(position));
        holder.index.setTextColor(context.getResources().getColor(R.color.black));
        holder.index.setBackgroundResource(R.mipmap.ic_round_gray);
        holder.item_lin.setBackgroundResource(R.color.white);
        holder.index.setBackgroundResource(R.drawable.round_border_gray);
        // 答案中的每个字符对应一个选中的选项
        String s = ans.get(0);
        int size = s.length();
        for (int i = 0; i < size; i++) {
            // Each character becomes a one-character string for AppUtils.getPos. With "BD", the
            // loop tests "B" and then "D". A row whose position matches either one gets white
            // text, the blue border and the gray_round background.
            String s1 = String.valueOf(s.charAt(i));
            if (AppUtils.getPos(s1) == position) {
                holder.index.setTextColor(context.getResources().getColor(R.color.white));
                holder.index.setBackgroundResource(R.drawable.round_border_blue);
                holder.item_lin.setBackgroundResource(R.drawable.gray_round);
            }
        }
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
}
