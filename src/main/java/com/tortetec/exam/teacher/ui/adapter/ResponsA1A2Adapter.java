/*
 * Lists the choices of a single-answer question and marks the student's pick and the correct
 * choice. Each row shows a label from AppUtils.getABC and the choice text rendered by
 * HtmlTextUtil; the label turns red where AppUtils.getPos(myAns) equals the row position and green
 * where AppUtils.getPos(ans) does. choiceList sets the row count, and ans and myAns are single
 * strings shared by every row.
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

public class ResponsA1A2Adapter extends RecyclerView.Adapter<ResponsA1A2Adapter.MyViewHolder> {

    private int type = -1;

    private Context context;
    private LayoutInflater layoutInflater;
    private String ans;
    private String myAns;

    int imageViewWidth;
    int imageViewHeight;

    private List<String> choiceList;

    int widthDix;

    NumberFormat nt;

    public ResponsA1A2Adapter(Context context, String ans, String myAns, List<String> choiceList) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.ans = ans;
        this.myAns = myAns;
        this.choiceList = choiceList;
        // Width for the HTML choice text: screen width in pixels minus what AppUtils.dip2px gives
        // for 50.
        widthDix = context.getApplicationContext().getResources().getDisplayMetrics().widthPixels - AppUtils.dip2px(context,50);

        nt = NumberFormat.getInstance();
        nt.setMinimumFractionDigits(6);
        nt.setMaximumFractionDigits(6);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = layoutInflater.inflate(R.layout.p_item_layout, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ResponsA1A2Adapter.MyViewHolder viewHolder, final int position) {
        viewHolder.index.setText(AppUtils.getABC(position));
        // Gray label is the default reset on every bind, so a recycled holder loses a red or green
        // mark from its previous position.
        viewHolder.index.setTextColor(context.getResources().getColor(R.color.black));
        viewHolder.index.setBackgroundResource(R.mipmap.ic_round_gray);
        if(AppUtils.getPos(myAns) == position){
            viewHolder.index.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.index.setBackgroundResource(R.mipmap.ic_round_red);
        }
        // Checked after the student's pick, so a correct pick ends green: if myAns and ans both
        // map to row 1, row 1 is green and no row is red.
        if(AppUtils.getPos(ans) == position){
            viewHolder.index.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.index.setBackgroundResource(R.mipmap.ic_round_green);
        }

        HtmlTextUtil.setText(context, choiceList.get(position),viewHolder.lineLinearlayout, widthDix);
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
        @BindView(R.id.name_img)
        ImageView name_img;
        @BindView(R.id.img_lin)
        LinearLayout img_lin;
        @BindView(R.id.img_grid)
        GridView gridView;
        @BindView(R.id.item_teachHtmlText)
        TextView lineLinearlayout;

        public MyViewHolder(View inflate) {
            super(inflate);
            ButterKnife.bind(this, inflate);
        }
    }


}
