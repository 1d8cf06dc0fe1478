/*
 * Shows the options of a multiple-choice question, one lettered row per choiceList entry. When
 * flag is false, each letter of the student's answer string marks its row red and each letter of
 * the correct answer string marks its row green, with green applied last. When flag is true, every
 * row gets a plain gray rectangle and no marks. The option text is rendered as HTML at a width
 * fixed in the constructor.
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

public class ResponsXAdapter extends RecyclerView.Adapter<ResponsXAdapter.MyViewHolder> {

    private Context context;
    private List<String> choiceList;
    private String ans;  //答案
    private String myAns; // 我的答案
    private LayoutInflater layoutInflater;
    int widthDix, imageViewWidth, imageViewHeight;
    NumberFormat nt;
    private int type = -1;
    /**
     * Selects plain mode: a gray rectangle border with no answer colouring.
     */
    boolean flag = false;


    public boolean isFlag() {
        return flag;
    }

    /**
     * A new value only applies to rows bound after the change; rows already shown keep their look
     * until the adapter is told to rebind them.
     */
    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    /**
     * @param context
     * @param choiceList 选项
     */
    public ResponsXAdapter(Context context, List<String> choiceList, String ans, String myAns) {
        this.context = context;
        this.choiceList = choiceList;
        this.ans = ans;
        this.myAns = myAns;
        this.layoutInflater = LayoutInflater.from(context);


        // Screen width in pixels minus 50 dp, as converted by AppUtils.dip2px, passed to every
        // HTML render.
        widthDix = context.getApplicationContext().getResources().getDisplayMetrics().widthPixels - AppUtils.dip2px(context, 50);
        // The formatter is fixed at six fraction digits.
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

        holder.index.setText(AppUtils.getABC(position));
        // Black is set before the branch, so rows that are not marked keep black text even in a
        // reused holder.
        holder.index.setTextColor(context.getResources().getColor(R.color.black));
        if (flag) {
            holder.index.setBackgroundResource(R.drawable.rectangle_border_gray);
        } else {
            holder.index.setBackgroundResource(R.drawable.round_border_gray);
            // Each character of myAns is treated as one option letter and mapped through
            // AppUtils.getPos. For example, "AC" checks "A" and then "C" against this row's
            // position. A null myAns throws here.
            for (int i = 0, len = myAns.length(); i < len; i++) {
                String ansStr = String.valueOf(myAns.charAt(i));
                if (AppUtils.getPos(ansStr) == position) { //学生所选的选项显示红色
                    holder.index.setTextColor(context.getResources().getColor(R.color.white));
                    holder.index.setBackgroundResource(R.drawable.round_border_red);
                }
            }
            //颜色
            for (int i = 0, len = ans.length(); i < len; i++) {
                String ansStr = String.valueOf(ans.charAt(i));
                if (AppUtils.getPos(ansStr) == position) { //正确答案的选项显示绿色
                    holder.index.setTextColor(context.getResources().getColor(R.color.white));
                    holder.index.setBackgroundResource(R.drawable.round_border_green);
                }
            }
        }


        // Option text is rendered as HTML into the row's TextView.
        HtmlTextUtil.setText(context, choiceList.get(position), holder.lineLinearlayout, widthDix);


    }


    @Override
    public int getItemCount() {
        // One row per option in choiceList.
        return choiceList.size();
    }


    /**
     * 根据手机的分辨率dp 的单位转成px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        // Rounds half up: 25 dp at density 1.5 gives (int)(37.5 + 0.5) = 38 pixels.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The fields are filled by ButterKnife.bind from the matching generated binding class; every
     * id must exist in p_item_layout.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_index)
        TextView index;  //ABCD
        @BindView(R.id.item_lin)
        LinearLayout item_lin;
        @BindView(R.id.item_teachHtmlText)
        TextView lineLinearlayout; //选项
        @BindView(R.id.name_img)
        ImageView name_img;       //选项图片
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
