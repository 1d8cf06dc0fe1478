/*
 * Renders collected questions, showing each title as HTML with its blank markers replaced by
 * underscores, plus the question type and date. Taps on the title are reported through a separate
 * item click listener, which reads the position stored in the title view's tag. The cancel control
 * is routed through the base adapter's child click handling.
 */
package com.tortetec.exam_android.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tortetec.exam_android.R;
import com.tortetec.exam_android.entity.SubjectCollectionEntity;
import com.tortetec.exam_android.utils.AppUtils;
import com.tortetec.exam_android.utils.HtmlTextUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * The base adapter starts with no data and gets its rows later through the base class.
 */
public class TestCollectionAdapter extends BaseQuickAdapter<SubjectCollectionEntity> implements View.OnClickListener {
    private BaseQuickAdapter.OnRecyclerViewItemClickListener myOnRecyclerViewItemClickListener;
    int widthDex = 0;
    int imageViewWidth,imageViewHeight;
    Context context;
    public TestCollectionAdapter(int layoutResId, Context context) {
        super(layoutResId,null);
        this.context = context;
        // Screen width minus 30dp, converted back to dp; for example 1080px at density 3 gives
        // 1080 − 90 = 990px, which is 330dp, and this is passed as the rendering width.
        widthDex = AppUtils.px2dip(context,context.getApplicationContext().getResources().getDisplayMetrics().widthPixels - AppUtils.dip2px(context,30));
    }

    public void setMyOnRecyclerViewItemClickListener(BaseQuickAdapter.OnRecyclerViewItemClickListener myOnRecyclerViewItemClickListener) {
        this.myOnRecyclerViewItemClickListener = myOnRecyclerViewItemClickListener;
    }

    @Override
    protected void convert(BaseViewHolder holder, SubjectCollectionEntity item) {
        TextView tv = holder.getView(R.id.test_collection_title);
        String titite = item.name;

        //将题干中的占位标记替换为下划线
        if(titite.contains("!@#")){
            // Only one marker style is replaced per title: if "!@#" appears, only !@#n#@! blanks
            // are replaced, so "A !@#1#@! B" becomes "A _____ B"; otherwise only full-width ［n］
            // blanks are replaced.
            titite =  titite.replaceAll("!@#(\\d*?)#@!","_____");
        }else {
            titite =  titite.replaceAll( "［(\\d*?)］","_____");
        }
        HtmlTextUtil.setHtmlText(titite,tv,null,context,widthDex);

        // Stores the adapter position so that onClick can report which row's title was tapped.
        tv.setTag(holder.getAdapterPosition());
        tv.setOnClickListener(this);

        holder.setText(R.id.test_collection_type,item.questionModelName);
        holder.setText(R.id.test_collection_date,item.createDate);
        // A new child listener is attached on each bind so that the cancel control dispatches as a
        // child click.
        holder.setOnClickListener(R.id.test_collection_cancle,new OnItemChildClickListener());
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        try {
            // A missing or non-integer tag is caught and the tap is ignored; with no listener set,
            // nothing is reported.
            int position = (int) v.getTag();
            if (myOnRecyclerViewItemClickListener != null) {
                myOnRecyclerViewItemClickListener.onItemClick(v, position);
            }
        } catch (Exception e) {
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
