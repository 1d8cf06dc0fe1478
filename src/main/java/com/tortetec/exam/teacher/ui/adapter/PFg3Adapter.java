/*
 * Lists the strings in choiceList as rows with no answer marking. A single flag switches every
 * row's index label between gray text on white and the look the label had when inflated. Each
 * holder records that inflated look when it is created, so it can be put back later. Each bind
 * also hides the image grid and passes the row string and widthDix to HtmlTextUtil.setText.
 */
package com.tortetec.exam.teacher.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
 * 选项适配器，flag 为 true 时选项序号置灰
 **/

public class PFg3Adapter extends RecyclerView.Adapter<PFg3Adapter.MyViewHolder> {
    private Context context;
    private LayoutInflater layoutInflater;
    private int type = -1;
    int imageViewWidth;
    int imageViewHeight;
    int widthDix;
    NumberFormat numberFormat;
    private List<String> choiceList;
    /**
     * This flag is read on every bind and applies to all rows alike.
     */
    boolean flag = false;

    public PFg3Adapter(Context mcontext, int type, List<String> choiceList) {
        this.context = mcontext;
        this.type = type;
        layoutInflater = LayoutInflater.from(mcontext);
        this.choiceList = choiceList;
        Context appContext = mcontext.getApplicationContext();
        DisplayMetrics dm = appContext.getResources().getDisplayMetrics();
        widthDix = dm.widthPixels - AppUtils.dip2px(mcontext, 50);
        numberFormat = NumberFormat.getInstance();
        numberFormat.setMinimumFractionDigits(6);
        numberFormat.setMaximumFractionDigits(6);
    }

    public boolean isFlag() {
        return flag;
    }

    /**
     * This only stores the value. Rows already on screen change only after the caller asks the
     * adapter to rebind them.
     */
    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.p_item_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The label text is set before the style branch. Both branches change only color and
        // background, never the text.
        holder.index.setText(AppUtils.getABC(position));
        // The true case sets gray on white; the false case restores the inflated look.
        if (flag) {
            holder.index.setTextColor(Color.parseColor("#999999"));
            holder.index.setBackgroundResource(R.color.white);
        } else {
            // Restoring is required because a holder recycled from a bind with flag true would
            // otherwise keep the gray text and white background.
            holder.index.setTextColor(holder.defaultIndexColors);
            holder.index.setBackgroundDrawable(holder.defaultIndexBackground);
        }
        // The grid is hidden on every bind, so it never shows in this list whatever the holder
        // held before.
        holder.gridView.setVisibility(View.GONE);
        HtmlTextUtil.setText(context, choiceList.get(position), holder.lineLinearlayout, widthDix);
    }

    @Override
    public int getItemCount() {
        return choiceList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_index)
        TextView index;
        @BindView(R.id.item_teachHtmlText)
        TextView lineLinearlayout;
        @BindView(R.id.name_img)
        ImageView name_img;
        @BindView(R.id.img_lin)
        LinearLayout img_lin;
        @BindView(R.id.img_grid)
        GridView gridView;
        /**
         * These are the text colors and background of index as inflated, kept per holder so the
         * false branch can restore them.
         */
        ColorStateList defaultIndexColors;
        Drawable defaultIndexBackground;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // This must come after ButterKnife.bind, because index is still null before binding
            // and reading it would throw.
            defaultIndexColors = index.getTextColors();
            defaultIndexBackground = index.getBackground();
        }
    }
}
