/*
 * Shows one collected question read-only from the CollectionDetail that newInstance packs into the
 * fragment arguments. initData reads it back and fills the bound views in order: a line of
 * question details, the subject path, the numbered title with blanks drawn as underscores, and the
 * correct answers as coloured HTML. For "Judge" questions it also shows a row of two round markers
 * and turns one of them blue to show the right choice. The view for the user's own answer is
 * always hidden.
 */
package com.tortetec.exam.teacher.ui.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.base.BaseFragment;
import com.tortetec.exam.teacher.entity.CollectionDetail;
import com.tortetec.exam.teacher.utis.AppUtils;
import com.tortetec.exam.teacher.utis.HtmlTextUtil;

import java.text.NumberFormat;

/**
 * 练习模块主观题
 */

public class PFg5 extends BaseFragment {


    private CollectionDetail collectionDetail;
    private String title;
    int imageViewHeight;
    int imageViewWidth;
    /**
     * Width in pixels given to HtmlTextUtil.setText for every HTML block; set in initData and used
     * only there.
     */
    int widthDix;
    @BindView(R.id.teach_htmlText)
    TextView teacherHtmlText;
    @BindView(R.id.answer)
    TextView answer;
    @BindView(R.id.my_answer)
    TextView myAnswer;
    @BindView(R.id.questionTypeName)
    TextView questionTypeName;
    @BindView(R.id.forecastDifficulty_requirement_degree)
    TextView fReD;
    @BindView(R.id.teach_linear)
    LinearLayout teach_linear;
    @BindView(R.id.item_index1)
    TextView item_index1;
    @BindView(R.id.item_index2)
    TextView item_index2;
    NumberFormat numberFormat;


    @Override
    protected Integer getLayout() {
        return R.layout.practise_subjective_layout;
    }



    /**
     * Only the "data" entry is read back in initData; the int goes in under "type" and the name
     * under "tag".
     */
    public static PFg5 newInstance(int uuid, String name, CollectionDetail collectionDetail){
        PFg5 pl_uuidFragment=new PFg5();
        Bundle args=new Bundle();
        // 在这儿可以放置一些 extras
        args.putInt("type",uuid);
        args.putString("tag",name);
        args.putSerializable("data",collectionDetail);
        pl_uuidFragment.setArguments(args);
        return pl_uuidFragment;
    }


    @Override
    protected void initData() {
        //自定义保留几位小数. 如果不够位数，则以 0 补足。
        numberFormat = NumberFormat.getInstance();
        numberFormat.setMinimumFractionDigits(6);
        numberFormat.setMaximumFractionDigits(6);
        // Screen width in pixels minus whatever AppUtils.dip2px returns for 50, worked out before
        // the null check so it is always set.
        widthDix = super.getContext().getApplicationContext().getResources().getDisplayMetrics().widthPixels - AppUtils.dip2px(getContext(), 50);
        collectionDetail = (CollectionDetail) getArguments().getSerializable("data");
        // With no detail in the arguments, every view keeps its inflated state.
        if (collectionDetail == null)
            return;
        // The markers are reset to hidden and gray first, so only a Judge question shows them, and
        // only one of them turns blue.
        teach_linear.setVisibility(View.GONE);
        item_index1.setBackgroundResource(R.mipmap.ic_round_gray);
        item_index2.setBackgroundResource(R.mipmap.ic_round_gray);
        if ("Judge".equals(collectionDetail.getType())) {
            teach_linear.setVisibility(View.VISIBLE);
            // An answer of exactly "true" marks the first item; any other first answer marks the
            // second.
            if ("true".equals(collectionDetail.getAnswer().get(0))) {
                item_index1.setBackgroundResource(R.mipmap.ic_round_blue);
            } else {
                item_index2.setBackgroundResource(R.mipmap.ic_round_blue);
            }
        }
        StringBuilder sb = new StringBuilder();
        if (collectionDetail.getForecastDifficulty() != null && !"".equals(collectionDetail.getForecastDifficulty()) && !"noData".equals(collectionDetail.getForecastDifficulty())) {
            sb.append("难易度: "+collectionDetail.getForecastDifficulty()+"　　");
        }

        if (collectionDetail.getRequirement() != null && !"".equals(collectionDetail.getRequirement()) && !"noData".equals(collectionDetail.getRequirement())) {
            sb.append("大纲要求: "+ collectionDetail.getRequirement()+"　　");
        }

        if (collectionDetail.getDegree() != null && !"".equals(collectionDetail.getDegree()) && !"noData".equals(collectionDetail.getDegree())) {
            sb.append("认知层次: "+ collectionDetail.getDegree());
        }
        // If none of the three fields qualified, the whole line is hidden rather than left empty.
        if (sb.length() > 0) {
            fReD.setText(sb);
            fReD.setVisibility(View.VISIBLE);
        } else {
            fReD.setVisibility(View.GONE);
        }
        //学科目录展示
        questionTypeName.setText("学科目录: " + Html.fromHtml(collectionDetail.getQuestionTypeName()));

        title = collectionDetail.getName();

        // The question number is put in front in blue before the blanks are replaced.
        title = "<font color='#22aafe'>" + collectionDetail.getQuestionNum() + ". " + "</font>" + title;
        // There are two blank formats. If "!@#" appears, each "!@#<digits>#@!" becomes five
        // underscores; otherwise each full-width "［<digits>］" does. For example, "Fill !@#1#@! in"
        // becomes "Fill _____ in".
        if (title.contains("!@#")) {
            title = title.replaceAll("!@#(\\d*?)#@!", "_____");
        } else {
            //  字符串中的［ ］需要转义
            title = title.replaceAll("\\［(\\d*?)\\］", "_____");
        }
        HtmlTextUtil.setText(getContext(), title, teacherHtmlText, widthDix);
        //答案展示
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("正确答案:<br>").append("<font color='#67c996'>");
        for (int i = 0; i < collectionDetail.getAnswer().size(); i++) {
            // Numbers are added only for Fill questions with more than one answer; a single answer
            // is shown without a number.
            if ("Fill".equals(collectionDetail.getType()) && collectionDetail.getAnswer().size() > 1) {
                stringBuilder.append((i + 1) +".");
            }
            // "true" and "false" are shown as 正确 and 错误, and any other answer is shown as it is.
            // For Fill answers ["a","b"], the result is "正确答案:<br><font
            // color='#67c996'>1.a<br>2.b</font>".
            stringBuilder.append("true".equals(collectionDetail.getAnswer().get(i)) ? "正确" : "false".equals(collectionDetail.getAnswer().get(i)) ? "错误" : collectionDetail.getAnswer().get(i));
            if (i < collectionDetail.getAnswer().size() - 1) {
                stringBuilder.append("<br>");
            }
        }
        stringBuilder.append("</font>");
        HtmlTextUtil.setText(getContext(), stringBuilder.toString(), answer, widthDix);
        // Hidden no matter what the question type is.
        myAnswer.setVisibility(View.GONE);
    }




}
