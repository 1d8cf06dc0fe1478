/*
 * Shows one question together with its answer and metadata. initData unpacks the arguments and
 * joins the answer list into a coloured "correct answer" line. It builds a metadata line from
 * three optional fields and hides that line when none of them has a value. It then renders the
 * numbered stem, lists the choices through PFg2Adapter and sets which bottom bars are visible from
 * the type. initBottom reads the type field, so it must be called only after initData has stored
 * the type.
 */
package com.tortetec.exam.teacher.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.base.BaseFragment;
import com.tortetec.exam.teacher.entity.CollectionDetail;
import com.tortetec.exam.teacher.ui.adapter.PFg2Adapter;
import com.tortetec.exam.teacher.utis.AppUtils;
import com.tortetec.exam.teacher.utis.HtmlTextUtil;

import java.text.NumberFormat;

public class PFg2 extends BaseFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.my_answer)
    TextView myAnswer;
    @BindView(R.id.bottom_1)
    LinearLayout bottom_1;
    @BindView(R.id.bottom_2)
    LinearLayout bottom_2;

    @BindView(R.id.answer)
    TextView answer;
    @BindView(R.id.forecastDifficulty_requirement_degree)
    TextView fReD;
    @BindView(R.id.questionTypeName)
    TextView questionTypeName;

    @BindView(R.id.teach_htmlText)
    TextView teacherHtmlText;
    @BindView(R.id.img_lin)
    LinearLayout img_lin;
    @BindView(R.id.img_grid)
    GridView gridView;
    PFg2Adapter adapter;

    int imageViewWidth;
    int imageViewHeight;
    int widthDix;
    NumberFormat numberFormat;    //高精度数字展示
    private int type = -1;
    private String data;
    private CollectionDetail collectionDetail;

    /**
     * The arguments keys set here must match the keys read in initData. The type decides later
     * which bottom bar is shown.
     */
    public static PFg2 newInstance(int type, String name, CollectionDetail collectionDetail) {
        PFg2 fragment = new PFg2();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("tag", name);
        bundle.putSerializable("data", collectionDetail);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Integer getLayout() {
        return R.layout.practise_2_layout;
    }

    @Override
    protected void initData() {
        numberFormat = NumberFormat.getInstance();
        numberFormat.setMinimumFractionDigits(6);
        numberFormat.setMaximumFractionDigits(6);
        // The stem width is the screen width minus 50dp converted to pixels. It is passed to
        // HtmlTextUtil when the stem is laid out.
        widthDix = getContext().getApplicationContext().getResources().getDisplayMetrics().widthPixels - AppUtils.dip2px(getContext(), 50);

        Bundle bundle = getArguments();

        type = bundle.getInt("type");
        String name = bundle.getString("tag");
        collectionDetail = (CollectionDetail) bundle.getSerializable("data");

        Log.i("fg", name);
        // An early return here also skips initBottom. Without a question, both bottom bars and the
        // answer text keep their layout defaults.
        if (collectionDetail == null) return;

        // Joins the answers with single spaces and no trailing space. ["A", "C"] becomes "A C",
        // and an empty list becomes "". getAnswer must not return null here.
        StringBuilder strSB = new StringBuilder();
        for (int i = 0, length = collectionDetail.getAnswer().size(); i < length; i++) {
            strSB.append(collectionDetail.getAnswer().get(i));
            if (i < collectionDetail.getAnswer().size() - 1) strSB.append(" ");
        }

        answer.setText(Html.fromHtml("正确答案:<font color='#67c996'>" + strSB.toString() + "</font>"));

        StringBuilder fdSb = new StringBuilder();
        if (collectionDetail.getForecastDifficulty() != null
                && !"".equals(collectionDetail.getForecastDifficulty()) && !"noData".equals(collectionDetail.getForecastDifficulty()))
            fdSb.append("难易度: " + collectionDetail.getForecastDifficulty() + "　　");

        if (collectionDetail.getRequirement() != null && !"".equals(collectionDetail.getRequirement()) && !"noData".equals(collectionDetail.getRequirement()))
            fdSb.append("大纲要求: " + collectionDetail.getRequirement() + "　　");
        if (collectionDetail.getDegree() != null && !"".equals(collectionDetail.getDegree()) && !"noData".equals(collectionDetail.getDegree()))
            fdSb.append("认知层次: " + collectionDetail.getDegree());

        // When all three fields were skipped, the line is hidden instead of being left empty.
        if (fdSb.length() > 0) {
            fReD.setText(fdSb);
            fReD.setVisibility(View.VISIBLE);
        } else {
            fReD.setVisibility(View.GONE);
        }

        // Joining the parsed Spanned to a String calls toString. This keeps only the plain text of
        // the type name, not its HTML styling.
        questionTypeName.setText("学科目录: " + Html.fromHtml(collectionDetail.getQuestionTypeName()));

        gridView.setVisibility(View.GONE);
        // Unlike the shared-stem page, the stem has only the number prefix and no coloured label.
        String htmlName = "<font>" + collectionDetail.getQuestionNum() + ". </font>" + collectionDetail.getName();
        HtmlTextUtil.setText(getContext(), htmlName, teacherHtmlText, widthDix);

        // PFg2Adapter receives the answer list first and the choice list second. PFg4Adapter takes
        // the same two lists in the opposite order.
        adapter = new PFg2Adapter(mActivity, type, collectionDetail.getAnswer(), collectionDetail.getChoiceList());
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter);

        initBottom();
    }

    /**
     * Type 1 shows bottom_1 only. Type 2 shows bottom_2 only. Type 3 shows bottom_2 and the
     * my-answer text. Any other type, including the default -1, leaves all three views as the
     * layout sets them.
     */
    private void initBottom() {
        if (type == 1) {
            myAnswer.setVisibility(View.GONE);
            bottom_1.setVisibility(View.VISIBLE);
            bottom_2.setVisibility(View.GONE);
        } else if (type == 2) {
            myAnswer.setVisibility(View.GONE);
            bottom_1.setVisibility(View.GONE);
            bottom_2.setVisibility(View.VISIBLE);
        } else if (type == 3) {
            myAnswer.setVisibility(View.VISIBLE);
            bottom_1.setVisibility(View.GONE);
            bottom_2.setVisibility(View.VISIBLE);
        }
    }
}
