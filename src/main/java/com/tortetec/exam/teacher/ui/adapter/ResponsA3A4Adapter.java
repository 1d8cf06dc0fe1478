/*
 * Shows a list of sub-questions from a StudentResponsInfo, each with its number and stem, its
 * choices built by hand into a container, the correct answer, the student's answer colored by
 * whether it matches, and an explanation when one exists. onBindViewHolder reads the first element
 * of each child's getAnswer and getMyAnswer lists, so both must be non-empty. addChildItems
 * inflates one p_item_layout per choice into the holder's child_lin, which is emptied first; these
 * choice rows are not recycled, so every bind rebuilds them.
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
import com.tortetec.exam.teacher.entity.StudentResponsInfo;
import com.tortetec.exam.teacher.utis.AppUtils;
import com.tortetec.exam.teacher.utis.HtmlTextUtil;

import java.text.NumberFormat;
import java.util.List;

public class ResponsA3A4Adapter extends RecyclerView.Adapter<ResponsA3A4Adapter.MyViewHolder> {

    private Context context;
    private List<StudentResponsInfo.ModelQuestionListBean> children;
    private LayoutInflater layoutInflater;

    int imageViewWidth;
    int imageViewHeight;

    int widthDix;

    NumberFormat nt;

    public ResponsA3A4Adapter(Context context, List<StudentResponsInfo.ModelQuestionListBean> children) {
        this.context = context;
        this.children = children;
        layoutInflater = LayoutInflater.from(context);
        // Width for all HTML text in a sub-question: screen width in pixels minus what
        // AppUtils.dip2px returns for 50.
        widthDix = context.getApplicationContext().getResources().getDisplayMetrics().widthPixels - AppUtils.dip2px(context,50);

        nt = NumberFormat.getInstance();
        nt.setMinimumFractionDigits(6);
        nt.setMaximumFractionDigits(6);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = layoutInflater.inflate(R.layout.a3_child_item_layout, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ResponsA3A4Adapter.MyViewHolder viewHolder, final int position) {
        // Question number and stem joined with a dot, e.g. number 3 and stem "X" give "3.X", then
        // rendered as HTML.
        String name = children.get(position).getQuestionNum() + "." + children.get(position).getName();
        HtmlTextUtil.setText(context, name,viewHolder.teacherHtmlText, widthDix);

        // A recycled holder still holds the choice rows of the child it showed before; without
        // this clear the new choices would be appended after the old ones.
        viewHolder.child_lin.removeAllViews();
        addChildItems(children.get(position).getChoiceList(),children.get(position).getAnswer().get(0),children.get(position).getMyAnswer().get(0), viewHolder.child_lin);

        // bottom_1 is hidden and bottom_2 shown on every bind, so the view state does not depend
        // on what the recycled holder showed last.
        viewHolder.bottom_1.setVisibility(View.GONE);
        viewHolder.bottom_2.setVisibility(View.VISIBLE);

        viewHolder.lineLinearlayout.setVisibility(View.VISIBLE);
        String jiexi = children.get(position).getAnswerResolve();
        // The explanation block appears only for a non-null, non-empty string; otherwise it is
        // GONE and takes no space, so no bare heading is shown.
        if(jiexi != null && !"".equals(jiexi)){
            viewHolder.lineLinearlayout.setVisibility(View.VISIBLE);
            StringBuffer sBuffer = new StringBuffer();
            sBuffer.append("<font color=\"#252525\">试题解析:</font> <br/>" + jiexi);
            HtmlTextUtil.setText(context, sBuffer.toString(),viewHolder.lineLinearlayout, widthDix);
        }else{
            viewHolder.lineLinearlayout.setVisibility(View.GONE);
        }

        // Correct answer in green, taken from the first entry of the child's answer list.
        String answer = "正确答案:<font color='#67c996'>" + children.get(position).getAnswer().get(0) + "</font>";
        HtmlTextUtil.setText(context, answer,viewHolder.answer, widthDix);

        viewHolder.myAnswer.setVisibility(View.VISIBLE);
        //学生答案和正确答案对比，不一致的标红。
        String myAnswer = "";
        // Plain string equality decides the color, so any difference in the text, including order
        // such as "AB" against "BA", shows the student's answer in red.
        if(children.get(position).getMyAnswer().get(0).equals(children.get(position).getAnswer().get(0))){
            myAnswer = "学生答案:<font color='#67c996'>" + children.get(position).getMyAnswer().get(0) + "</font>";
        }else{
            myAnswer = "学生答案:<font color='#ff4646'>" + children.get(position).getMyAnswer().get(0) + "</font>";
        }

        HtmlTextUtil.setText(context, myAnswer,viewHolder.myAnswer, widthDix);

    }

    /**
     * For each choice in order it inflates a row, sets the label from AppUtils.getABC(i), resets
     * the label to gray, hides the image grid and renders the choice text. It then turns the label
     * red where AppUtils.getPos(myAns) equals i and green where AppUtils.getPos(ans) does, and
     * adds the row to child_lin. Green is applied last, so a correct pick shows green, and an
     * empty list adds nothing.
     */
    private void addChildItems(List<String> chioceList, String ans, String myAns, LinearLayout child_lin) {
        int size = chioceList.size();
        for(int i = 0;i< size;i++){
            View view = layoutInflater.inflate(R.layout.p_item_layout,null);
            LinearLayout item_lin = (LinearLayout) view.findViewById(R.id.item_lin);
            TextView index =  view.findViewById(R.id.item_index);
            TextView lineLinearlayout =  view.findViewById(R.id.item_teachHtmlText);
            GridView gridView = (GridView)view.findViewById(R.id.img_grid);

            index.setText(AppUtils.getABC(i));
            ImageView name_img = (ImageView) view.findViewById(R.id.name_img);
            LinearLayout img_lin = (LinearLayout) view.findViewById(R.id.img_lin);

            index.setTextColor(context.getResources().getColor(R.color.black));
            index.setBackgroundResource(R.mipmap.ic_round_gray);

            gridView.setVisibility(View.GONE);

            HtmlTextUtil.setText(context, chioceList.get(i),lineLinearlayout, widthDix);

            //学生所选标红，正确答案标绿
            if(AppUtils.getPos(myAns) == i){
                index.setTextColor(context.getResources().getColor(R.color.white));
                index.setBackgroundResource(R.mipmap.ic_round_red);
            }
            if(AppUtils.getPos(ans) == i){
                index.setTextColor(context.getResources().getColor(R.color.white));
                index.setBackgroundResource(R.mipmap.ic_round_green);
            }
            // Rows are added in choice order, so child index matches the label position.
            child_lin.addView(view);//把选项view添加进去
        }

    }

    @Override
    public int getItemCount() {
        return children.size();
    }
    /**
     * Converts dp to pixels by density, adding 0.5 before the int cast to round to the nearest
     * pixel for positive values; e.g. 50 dp at density 2.75 gives 137.5 + 0.5 = 138.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.child_lin)
        LinearLayout child_lin;
        @BindView(R.id.answer)
        TextView answer;
        @BindView(R.id.bottom_1)
        LinearLayout bottom_1;
        @BindView(R.id.bottom_2)
        LinearLayout bottom_2;
        @BindView(R.id.jiexi_tv)
        TextView lineLinearlayout;
        @BindView(R.id.child_name)
        TextView teacherHtmlText;
        @BindView(R.id.my_answer)
        TextView myAnswer;
        @BindView(R.id.name_img)
        ImageView name_img;
        @BindView(R.id.img_lin)
        LinearLayout img_lin;
        @BindView(R.id.img_grid)
        GridView gridView;

        public MyViewHolder(View inflate) {
            super(inflate);
            // Binds the ten annotated fields through the generated MyViewHolder_ViewBinding, so
            // a3_child_item_layout must contain all their ids.
            ButterKnife.bind(this, inflate);
        }
    }


}
