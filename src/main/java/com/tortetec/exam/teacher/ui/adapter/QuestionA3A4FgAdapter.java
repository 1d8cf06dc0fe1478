/*
 * Lists a question's choices in a RecyclerView. Each row shows the AppUtils.getABC label, the
 * choice's HTML text and "(count人 ratio%)", and rows whose position matches an entry of ans get a
 * blue label and gray-round background. The lists come from the caller and are read on every bind,
 * with choiceList setting the row count. Rows are inflated from p_item_layout in
 * onCreateViewHolder and fully restyled in onBindViewHolder.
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

public class QuestionA3A4FgAdapter extends RecyclerView.Adapter<QuestionA3A4FgAdapter.MyViewHolder> {


    private Context context;
    int imageViewWidth;
    int imageViewHeight;

    private LayoutInflater layoutInflater;
    private List<String> choiceNum;
    private List<String> choiceRatio;

    private List<String> ans;
    private List<String> choiceList;

    /**
     * Text width for HtmlTextUtil.setText, fixed in the constructor from the screen width at that
     * moment. For example, 720 pixels minus a 100-pixel result from AppUtils.dip2px gives 620.
     */
    int widthDix;
    NumberFormat nt;

    /**
     * References are stored, not copies, so caller changes appear after a rebind. ans and
     * choiceList must not be null since their size() is called.
     */
    public QuestionA3A4FgAdapter(Context context, List<String> ans, List<String> choiceList, List<String> choiceRatio, List<String> choiceNum) {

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


        // Both count lists are checked because they may hold fewer entries than choiceList. With
        // two counts and four choices, positions 2 and 3 show "(0人 0%)".
        if (position < choiceNum.size() && position < choiceRatio.size()) {
            holder.people_num.setText("(" + choiceNum.get(position) + "人 " + choiceRatio.get(position) + "%)");
        } else {
            holder.people_num.setText("(0人 0%)");
            
        }

        // Only the final row hides its label, as INVISIBLE, so its layout space is kept. The
        // VISIBLE branch undoes that on a recycled holder.
        if (getItemCount() - 1 == position) {
            holder.index.setVisibility(View.INVISIBLE);
        } else {
            holder.index.setVisibility(View.VISIBLE);
        }
        holder.index.setText(AppUtils.getABC(position));
        // These defaults run on every bind so that a reused holder drops any highlight from its
        // previous position.
        holder.index.setTextColor(context.getResources().getColor(R.color.black));
        holder.index.setBackgroundResource(R.mipmap.ic_round_gray);
        holder.item_lin.setBackgroundResource(R.color.white);
        // Compares AppUtils.getPos of each ans entry with the position. Several matching entries
        // only repeat the highlight, and an empty ans highlights nothing.
        for (int i = 0, size = ans.size(); i < size; i++) {
            if (AppUtils.getPos(ans.get(i)) == position) {
                holder.index.setTextColor(context.getResources().getColor(R.color.white));
                holder.index.setBackgroundResource(R.mipmap.ic_round_blue);
                holder.item_lin.setBackgroundResource(R.drawable.gray_round);
            }
        }
        // The choice text is read unchecked, which holds because positions range over
        // choiceList.size().
        HtmlTextUtil.setText(context, choiceList.get(position), holder.lineLinearlayout, widthDix);
    }

    @Override
    public int getItemCount() {
        // Only choiceList decides the count, so the count and ratio lists need the guard in
        // onBindViewHolder.
        return choiceList.size();
    }


    /**
     * ButterKnife.bind in the constructor sets these fields, so every holder has them before its
     * first bind.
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
