/*
 * Shows a full-screen popup with a back button and a grid of question entries from AnswerAdapter2,
 * titled with the remembered user name followed by a fixed Chinese suffix. Unlike the grid popup
 * that remaps taps through each entry's location, a tap here passes the raw grid position straight
 * to the caller's listener. The caller must therefore index the same order that the adapter shows.
 * Back dismisses the window, and the focusable, translucent setup lets the back key close it too.
 */
package com.tortetec.exam_android.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.adapter.AnswerAdapter2;
import com.tortetec.exam_android.common.SystemEnv;
import com.tortetec.exam_android.entity.QuestionList;
import com.tortetec.exam_android.utils.OSUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class WhatchSubjectPopup3 extends PopupWindow {
    /**
     * The entities list backs the adapter. The listener is captured and must be non-null before
     * the first tap.
     */
    public WhatchSubjectPopup3(Context context, List<QuestionList> entities, final AdapterView.OnItemClickListener onItemClickListener){
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.watch_subject_popup2_with_grid, null);
        GridView gridview = (GridView) view.findViewById(R.id.do_subject_grid);
        ImageView back = (ImageView) view.findViewById(R.id.back);
        TextView answerTitle = (TextView) view.findViewById(R.id.answer_title);
        SystemEnv.getRememberUserName();
        // The title is built from SystemEnv.getRememberUserName(), so a null result makes the
        // title start with the text "null".
        answerTitle.setText(SystemEnv.getRememberUserName() + "的作答成绩");

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                WhatchSubjectPopup3.this.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT );
        if ("sys_miui".equals(OSUtils.getSystem()))
            this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        else
            this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimTop);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        this.setOutsideTouchable(true);

        AnswerAdapter2 answerAdapter = new AnswerAdapter2(context, entities);
        gridview.setAdapter(answerAdapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // Example: tapping the third cell passes position 2, and the id is forwarded as
                // the grid supplied it.
                onItemClickListener.onItemClick(parent, view, position, id);
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }
}
