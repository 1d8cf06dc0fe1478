/*
 * Lists the choices of a question with a label and HTML text per row and no answer marking. Each
 * row's label comes from AppUtils.getABC for its position, and the image grid is hidden. A flag
 * set through setFlag gives labels a white background, but only on rows bound after the change;
 * rows already on screen keep their look until they are bound again.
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

public class ResponsB1Adapter extends RecyclerView.Adapter<ResponsB1Adapter.MyViewHolder> {

    private int type = -1;

    private Context context;
    private LayoutInflater layoutInflater;

    int imageViewWidth;
    int imageViewHeight;

    private List<String> choiceList;

    int widthDix;
    /**
     * Read only inside onBindViewHolder; true makes newly bound labels use a white background.
     */
    boolean flag = false;

    NumberFormat nt;

    public ResponsB1Adapter(Context context, List<String> choiceList) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.choiceList = choiceList;
        // Width for the HTML choice text: screen width in pixels minus what AppUtils.dip2px
        // returns for 50.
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
    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
    @Override
    public void onBindViewHolder(ResponsB1Adapter.MyViewHolder viewHolder, final int position) {
        viewHolder.index.setText(AppUtils.getABC(position));
        // Only the true case sets a background; with false the label keeps whatever background the
        // holder already has.
        if (flag){
            viewHolder.index.setBackgroundResource(R.color.white);
        }
        // The grid is hidden on every bind, so recycled rows never show it.
        viewHolder.gridView.setVisibility(View.GONE);
        HtmlTextUtil.setText(context, choiceList.get(position),viewHolder.lineLinearlayout, widthDix);
    }

    @Override
    public int getItemCount() {
        return choiceList.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_index)
        TextView index;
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
