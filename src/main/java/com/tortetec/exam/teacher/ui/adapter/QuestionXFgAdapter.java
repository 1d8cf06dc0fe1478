/*
 * Shows the choices of one question as a list, each row holding a choice label, the choice text
 * rendered as HTML by HtmlTextUtil, and a line with how many people picked it and their
 * percentage. The constructor takes parallel lists indexed by row position: choiceList sets the
 * row count, choiceNum and choiceRatio may be shorter, and the first string in ans names the
 * choices to highlight, one character per choice. Every bind resets colors before highlighting
 * because RecyclerView reuses holders for other positions.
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

public class QuestionXFgAdapter extends RecyclerView.Adapter<QuestionXFgAdapter.MyViewHolder> {

    int imageViewHeight;
    int imageViewWidth;
    private Context context;
    private List<String> choiceList;
    private List<String> ans;
    private LayoutInflater layoutInflater;
    /**
     * Percentages as text, index-aligned with choiceList; a missing entry shows as zero.
     */
    private List<String> choiceRatio;//选择比例
    /**
     * Pick counts as text, index-aligned with choiceList and choiceRatio.
     */
    private List<String> choiceNum;//人数

    int widthDix;
    NumberFormat nt;

    public QuestionXFgAdapter(Context context, List<String> choiceList,List<String> ans,List<String> choiceRatio,List<String> choiceNum) {
        this.context = context;
        this.choiceList = choiceList;
        this.ans = ans;
        layoutInflater = LayoutInflater.from(context);
        this.choiceRatio = choiceRatio;
        this.choiceNum = choiceNum;
        // Screen width in pixels minus what AppUtils.dip2px returns for 50, passed to HtmlTextUtil
        // as the width for the choice text.
        widthDix = context.getApplicationContext().getResources().getDisplayMetrics().widthPixels - AppUtils.dip2px(context, 50);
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
    public void onBindViewHolder(QuestionXFgAdapter.MyViewHolder viewHolder, final int position) {
        viewHolder.people_num.setVisibility(View.VISIBLE);
        viewHolder.index.setText(AppUtils.getABC(position));
        // Both lists are checked because either may be shorter than choiceList; a row beyond
        // either one shows "(0人 0%)" rather than throwing, e.g. four choices with counts for only
        // three rows leave row 3 at zero.
        if(position < choiceNum.size() && position < choiceRatio.size()){
            viewHolder.people_num.setText("("+choiceNum.get(position)+"人 "+choiceRatio.get(position)+"%)");
        }else{
            viewHolder.people_num.setText("(0人 0%)");
        }
        //去掉最后一项的序号
        if (getItemCount() - 1 == position) {
            viewHolder.index.setVisibility(View.INVISIBLE);
        }else{
            viewHolder.index.setVisibility(View.VISIBLE);
        }
        // The default black label on gray and white row are set on every bind so a recycled holder
        // that was highlighted for another position does not keep that look.
        viewHolder.index.setTextColor(context.getResources().getColor(R.color.black));
        viewHolder.index.setBackgroundResource(R.drawable.round_border_gray);
        viewHolder.item_lin.setBackgroundResource(R.color.white);
        // ans must contain at least one string or get(0) throws. Each character is mapped through
        // AppUtils.getPos and compared with this position, so an answer of several characters can
        // highlight several rows, and a row is highlighted if any character matches.
        String a = ans.get(0);
        for(int i = 0;i<a.length();i++){
            if(AppUtils.getPos(String.valueOf(a.charAt(i))) == position){
                viewHolder.index.setTextColor(context.getResources().getColor(R.color.white));
                viewHolder.index.setBackgroundResource(R.drawable.round_border_blue);
                viewHolder.item_lin.setBackgroundResource(R.drawable.gray_round);
            }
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

        public MyViewHolder(View inflate) {
            super(inflate);
            // Fills the annotated fields through the generated MyViewHolder_ViewBinding, so
            // p_item_layout must contain all seven ids.
            ButterKnife.bind(this, inflate);
        }
    }
}
