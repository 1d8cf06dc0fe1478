/*
 * Shows a question that has child questions under one common stem. newInstance packs a type, a log
 * tag and the question into the arguments Bundle. initData reads them back, renders the numbered
 * stem as HTML in a width-limited text view and lists the question's children through PFg1Adapter.
 * initData uses the bound views, so the view binding must have run before it, and the fragment
 * must have been built through newInstance so that getArguments is not null.
 */
package com.tortetec.exam.teacher.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.base.BaseFragment;
import com.tortetec.exam.teacher.entity.CollectionDetail;
import com.tortetec.exam.teacher.ui.adapter.PFg1Adapter;
import com.tortetec.exam.teacher.utis.AppUtils;
import com.tortetec.exam.teacher.utis.HtmlTextUtil;
import com.tortetec.exam.teacher.weight.FullyLinearLayoutManager;

import java.text.NumberFormat;

public class PFg1 extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.teach_htmlText)
    TextView teacherHtmlText;
    @BindView(R.id.img_lin)
    LinearLayout img_lin;
    @BindView(R.id.img_grid)
    GridView gridView;
    PFg1Adapter adapter;

    int imageViewWidth;
    int imageViewHeight;

    NumberFormat numberFormat;    //高精度数字展示
    private int type = -1;
    private String data;
    private CollectionDetail collectionDetail;
    int widthDix;

    /**
     * The keys "type", "tag" and "data" written here are the same keys initData reads back, so a
     * change to one side must be made on both. The question is stored with putSerializable, so
     * CollectionDetail must be Serializable.
     */
    public static PFg1 newInstance(int type, String name, CollectionDetail collectionDetail) {
        PFg1 fragment = new PFg1();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("tag", name);
        bundle.putSerializable("data", collectionDetail);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Integer getLayout() {
        return R.layout.practise_1_layout;
    }

    @Override
    protected void initData() {
        numberFormat = NumberFormat.getInstance();
        numberFormat.setMinimumFractionDigits(6);
        numberFormat.setMaximumFractionDigits(6);
        Bundle bundle = getArguments();

        type = bundle.getInt("type");
        String name = bundle.getString("tag");
        collectionDetail = (CollectionDetail) bundle.getSerializable("data");
        // Sets the width budget for the HTML stem: the screen width in pixels minus 50dp. For
        // example, on a 1080px-wide screen where dip2px turns 50dp into 150px, widthDix is 930.
        widthDix = getContext().getApplicationContext().getResources().getDisplayMetrics().widthPixels - AppUtils.dip2px(getContext(), 50);

        Log.i("fg", name);
        // With no question, the fragment returns early and the stem and list keep whatever the
        // layout shows by default.
        if (collectionDetail == null) return;

        gridView.setVisibility(View.GONE);
        // The stem is a coloured label, then the question number and a dot, then the name. For
        // number 3 and name "X", the visible text ends in "3. X".
        String htmlName = "<font color='#22aafe'>(共用题干)</font>"
                + "<font>" + collectionDetail.getQuestionNum() + ". </font>" + collectionDetail.getName();
        HtmlTextUtil.setText(getContext(), htmlName, teacherHtmlText, widthDix);


        // The adapter gets the display type and the child questions. Each child is drawn as a row
        // of this list.
        adapter = new PFg1Adapter(mActivity, type, collectionDetail.getChildren());
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter);
    }
}
