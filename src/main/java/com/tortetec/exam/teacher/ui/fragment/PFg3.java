/*
 * Shows a question with a stem, a choice list and a list of child questions. initData unpacks the
 * arguments and renders the numbered stem. It then fills two RecyclerViews: PFg3Adapter lists the
 * choices, and B1ChildAdapter lists the children against that same choice list. Both lists are
 * built from the same CollectionDetail, so they show the same set of choices.
 */
package com.tortetec.exam.teacher.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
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
import com.tortetec.exam.teacher.ui.adapter.B1ChildAdapter;
import com.tortetec.exam.teacher.ui.adapter.PFg3Adapter;
import com.tortetec.exam.teacher.utis.AppUtils;
import com.tortetec.exam.teacher.utis.HtmlTextUtil;
import com.tortetec.exam.teacher.weight.FullyLinearLayoutManager;

import java.text.NumberFormat;

public class PFg3 extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.recyclerView2)
    RecyclerView recyclerView2;

    @BindView(R.id.teach_htmlText)
    TextView teacherHtmlText;
    @BindView(R.id.img_lin)
    LinearLayout img_lin;
    @BindView(R.id.img_grid)
    GridView gridView;
    /**
     * Keeps the HTML stem string built in initData. It is not used again in this class after it is
     * rendered.
     */
    private String title;

    int widthDix;
    PFg3Adapter adapter;

    private B1ChildAdapter b1ChildAdapter;
    int imageViewWidth;
    int imageViewHeight;

    NumberFormat numberFormat;    //高精度数字展示
    private int type = -1;
    private CollectionDetail collectionDetail;

    public static PFg3 newInstance(int type, String name, CollectionDetail collectionDetail) {
        PFg3 fragment = new PFg3();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("tag", name);
        bundle.putSerializable("data", collectionDetail);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Integer getLayout() {
        return R.layout.practise_3_layout;
    }

    @Override
    protected void initData() {
        numberFormat = NumberFormat.getInstance();
        numberFormat.setMinimumFractionDigits(6);
        numberFormat.setMaximumFractionDigits(6);
        // The stem width is the screen width in pixels minus 50dp converted to pixels.
        widthDix = getContext().getApplicationContext().getResources().getDisplayMetrics().widthPixels - AppUtils.dip2px(getContext(), 50);

        Bundle bundle = getArguments();

        type = bundle.getInt("type");
        String name = bundle.getString("tag");
        collectionDetail = (CollectionDetail) bundle.getSerializable("data");

        Log.i("fg", name);
        // Without a question, neither list gets an adapter, and the stem stays as the layout
        // defines it.
        if (collectionDetail == null) return;

        gridView.setVisibility(View.GONE);
        String refStr = collectionDetail.getName();
        // Only the number and its dot carry the colour; the name follows as plain HTML. Number 5
        // with name "Y" renders as "5. Y".
        title = "<font color='#22aafe'>" + collectionDetail.getQuestionNum() + ". </font>" + refStr;
        HtmlTextUtil.setText(getContext(), title, teacherHtmlText, widthDix);

        // The choice adapter is switched into its flagged mode with setFlag(true) before it is
        // attached to the list.
        adapter = new PFg3Adapter(mActivity, type, collectionDetail.getChoiceList());
        adapter.setFlag(true);
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter);

        // The child adapter gets the children and the parent's choice list, so each child row can
        // use the shared choices. The list is laid out with a plain LinearLayoutManager, while the
        // choice list above uses FullyLinearLayoutManager.
        b1ChildAdapter = new B1ChildAdapter(mActivity, collectionDetail.getChildren(), collectionDetail.getChoiceList());
        recyclerView2.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView2.setAdapter(b1ChildAdapter);
    }
}
