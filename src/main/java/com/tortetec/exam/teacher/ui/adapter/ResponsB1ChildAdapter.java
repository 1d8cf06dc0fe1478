/*
 * Renders each question of a list as one row. A row holds the numbered stem as HTML, the correct
 * answer in green, and the student's answer, which is green when it matches the first correct
 * answer and red otherwise. It also holds an optional explanation and a row of lettered option
 * circles. The circles are built from the choiceList shared by all rows, with the student's pick
 * in red and the correct one in green. The HTML width is worked out once in the constructor and
 * reused on every bind.
 */
package com.tortetec.exam.teacher.ui.adapter;

import am.widget.wraplayout.WrapLayout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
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

public class ResponsB1ChildAdapter extends RecyclerView.Adapter<ResponsB1ChildAdapter.MyViewHolder> {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<StudentResponsInfo.ModelQuestionListBean> collectionDetails;
    private List<String> choiceList;
    int widthDix, imageViewWidth, imageViewHeight;
    NumberFormat nt;

    public ResponsB1ChildAdapter(Context context, List<StudentResponsInfo.ModelQuestionListBean> collectionDetails, List<String> choiceList) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.collectionDetails = collectionDetails;
        this.choiceList = choiceList;
        // Available width for HTML text: the screen width in pixels minus 50 dp, as converted by
        // AppUtils.dip2px.
        widthDix = context.getApplicationContext().getResources().getDisplayMetrics().widthPixels - AppUtils.dip2px(context, 50);
        // The formatter is pinned to exactly six fraction digits, so 0.5 would format as 0.500000,
        // with grouping and separators taken from the default locale.
        nt = NumberFormat.getInstance();
        nt.setMinimumFractionDigits(6);
        nt.setMaximumFractionDigits(6);

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.b1_child_item_layout, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        //试题题干
        String stemSp = collectionDetails.get(position).getQuestionNum() + "." + collectionDetails.get(position).getName();
        // The stem reads as number, dot, name; for example, question 3 named "Foo" becomes
        // "3.Foo".
        HtmlTextUtil.setText(context, stemSp, holder.htmlText, widthDix);
        // 答案

        StringBuilder stringBuilder = new StringBuilder();
        // Joins every answer entry with single spaces, so [A, C] becomes "A C"; no space follows
        // the last entry.
        for (int i = 0, len = collectionDetails.get(position).getAnswer().size(); i < len; i++) {
            stringBuilder.append(collectionDetails.get(position).getAnswer().get(i));
            if (i < (collectionDetails.get(position).getAnswer().size() - 1)) {
                stringBuilder.append(" ");
            }
        }
        //试题答案
        String answer = "正确答案:<font color='#67c996'>" + collectionDetails.get(position).getAnswer().get(0) + "</font>";
        HtmlTextUtil.setText(context, answer, holder.answer, widthDix);

        //学生做的试题答案
        String myAnswer = "";
        // Compares only the first entries of myAnswer and answer with equals. A match colours the
        // student's answer green and anything else colours it red; an empty myAnswer list throws
        // here.
        if ((collectionDetails.get(position).getMyAnswer().get(0)).equals(collectionDetails.get(position).getAnswer().get(0))) {
            myAnswer = "学生答案:<font color='#67c996'>" + collectionDetails.get(position).getMyAnswer().get(0) + "</font>";
        } else {
            myAnswer = "学生答案:<font color='#ff4646'>" + collectionDetails.get(position).getMyAnswer().get(0) + "</font>";
        }
        holder.my_answer.setVisibility(View.VISIBLE);
        HtmlTextUtil.setText(context, myAnswer, holder.my_answer, widthDix);

        // These visibilities are set on every bind, so a reused holder always shows bottom_2 and
        // hides bottom_1.
        holder.bottom_1.setVisibility(View.GONE);
        holder.bottom_2.setVisibility(View.VISIBLE);
        holder.lineLinearlayout.setVisibility(View.VISIBLE);
        //试题解析
        String answerResolve = collectionDetails.get(position).getAnswerResolve();
        // The explanation is shown only when it is non-null and non-empty; otherwise it is hidden,
        // overriding the VISIBLE set just above.
        if (answerResolve != null && !"".equals(answerResolve)) {
            holder.lineLinearlayout.setVisibility(View.VISIBLE);
            answerResolve = "<font color=\"#252525\">试题解析:</font> <br/>" + answerResolve;
            HtmlTextUtil.setText(context, answerResolve, holder.lineLinearlayout, widthDix);
        } else {
            holder.lineLinearlayout.setVisibility(View.GONE);
        }

        // 复用的 holder 先清掉之前添加的选项
        holder.wrapLayout.removeAllViews();
        // Builds one circle per choiceList entry, lettered through AppUtils.getABC(i), with 20 dp
        // margins left and right and a minimum size of 25 dp by 25 dp.
        for (int i = 0, len = choiceList.size(); i < len; i++) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView textView = new TextView(context);
            layoutParams.setMargins(AppUtils.dip2px(context, 20), 0, AppUtils.dip2px(context, 20), 0);
            textView.setLayoutParams(layoutParams);
            textView.setMinWidth(AppUtils.dip2px(context, 25));
            textView.setMinHeight(AppUtils.dip2px(context, 25));

            textView.setGravity(Gravity.CENTER);
            textView.setText(AppUtils.getABC(i));
            textView.setTextColor(context.getResources().getColor(R.color.black));
            textView.setBackgroundResource(R.mipmap.ic_round_gray);
            textView.setTextSize(14);

            // The student's pick turns red first. The correct-answer check runs after it, so when
            // both point at the same index the circle ends up green.
            if (AppUtils.getPos(collectionDetails.get(position).getMyAnswer().get(0)) == i) {
                textView.setTextColor(context.getResources().getColor(R.color.white));
                textView.setBackgroundResource(R.mipmap.ic_round_red);
            }
            if (AppUtils.getPos(collectionDetails.get(position).getAnswer().get(0)) == i) {
                textView.setTextColor(context.getResources().getColor(R.color.white));
                textView.setBackgroundResource(R.mipmap.ic_round_green);
            }

            holder.wrapLayout.addView(textView);

        }


    }


    @Override
    public int getItemCount() {
        // One row per question in collectionDetails.
        return collectionDetails.size();
    }

    /**
     * Converts dp to pixels by screen density, rounding half up: 50 dp at density 2.75 gives
     * (int)(137.5 + 0.5) = 138.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The view fields are filled by ButterKnife.bind in the constructor, through the matching
     * generated binding class.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.teach_htmlText)
        TextView htmlText;
        @BindView(R.id.answer)
        TextView answer;
        @BindView(R.id.forecastDifficulty_requirement_degree)
        TextView fReD;
        @BindView(R.id.questionTypeName)
        TextView questionTypeName;
        @BindView(R.id.wly_lyt_warp)
        WrapLayout wrapLayout;
        @BindView(R.id.my_answer)
        TextView my_answer;
        @BindView(R.id.bottom_1)
        LinearLayout bottom_1;
        @BindView(R.id.bottom_2)
        LinearLayout bottom_2;
        @BindView(R.id.jiexi_tv)
        TextView lineLinearlayout;
        @BindView(R.id.img_grid)
        GridView gridView;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
