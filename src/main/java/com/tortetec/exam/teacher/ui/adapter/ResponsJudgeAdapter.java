/*
 * Lists the choices of a true/false question, one lettered row per choiceList entry. Row 0 stands
 * for "true" and row 1 for "false". The student's answer string marks its row red and the correct
 * answer string marks its row green, with green winning when both hit the same row. Any other
 * value of either string leaves every row gray.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.utis.AppUtils;
import com.tortetec.exam.teacher.utis.HtmlTextUtil;

import java.text.NumberFormat;
import java.util.List;

public class ResponsJudgeAdapter extends RecyclerView.Adapter<ResponsJudgeAdapter.MyViewHolder> {

    private Context context;
    private LayoutInflater layoutInflater;
    int widthDix, imageViewWidth, imageViewHeight;
    private List<String> choiceList;
    private String ans;
    private String myAns;
    private int type = -1;
    NumberFormat nt;

    public ResponsJudgeAdapter(Context context, String answer, String myAnswer, List<String> choiceList) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.ans = answer;
        this.myAns = myAnswer;
        this.choiceList = choiceList;
        // Screen width in pixels minus 50 dp (via AppUtils.dip2px), used as the width for
        // rendering the HTML choices.
        widthDix = context.getApplicationContext().getResources().getDisplayMetrics().widthPixels - AppUtils.dip2px(context, 50);
        // The formatter is fixed at six fraction digits, both minimum and maximum.
        nt = NumberFormat.getInstance();
        nt.setMinimumFractionDigits(6);
        nt.setMaximumFractionDigits(6);

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.p_item_layout, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // Row letters come from AppUtils.getABC with the row position.
        holder.index.setText(AppUtils.getABC(position));
        //设置默认的
        holder.index.setTextColor(context.getResources().getColor(R.color.black));
        holder.index.setBackgroundResource(R.mipmap.ic_round_gray);
        //学生做的试题答案
        if ("true".equals(myAns)) {
            if (position == 0) {
                holder.index.setTextColor(context.getResources().getColor(R.color.white));
                holder.index.setBackgroundResource(R.mipmap.ic_round_red);
            }
        } else if ("false".equals(myAns)) {
            if (position == 1) {
                holder.index.setTextColor(context.getResources().getColor(R.color.white));
                holder.index.setBackgroundResource(R.mipmap.ic_round_red);
            }

        }

        // Runs after the student marks, so when the student answered correctly the row shows
        // green, not red.
        if ("true".equals(ans)) {
            if (position == 0) {
                holder.index.setTextColor(context.getResources().getColor(R.color.white));
                holder.index.setBackgroundResource(R.mipmap.ic_round_green);
            }
        } else if ("false".equals(ans)) {
            if (position == 1) {
                holder.index.setTextColor(context.getResources().getColor(R.color.white));
                holder.index.setBackgroundResource(R.mipmap.ic_round_green);
            }
        }
        // Choice text is rendered as HTML at the shared width.
        HtmlTextUtil.setText(context, choiceList.get(position), holder.lineLinearlayout, widthDix);

    }


    @Override
    public int getItemCount() {
        // Row count follows choiceList, so the true/false colouring only reaches rows 0 and 1.
        return choiceList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_index)
        TextView index;
        @BindView(R.id.item_lin)
        LinearLayout item_lin;
        @BindView(R.id.name_img)
        ImageView name_img;
        @BindView(R.id.img_lin)
        LinearLayout img_lin;
        @BindView(R.id.img_grid)
        GridView gridView;
        @BindView(R.id.item_teachHtmlText)
        TextView lineLinearlayout;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
