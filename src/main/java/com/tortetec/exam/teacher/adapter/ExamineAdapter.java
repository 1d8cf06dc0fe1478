/*
 * Shows strings as tappable rows and highlights each row whose text occurs inside one stored
 * string, so several rows can be marked at once. Taps on a row's text go to the OnlyClickListener
 * with the position and string.
 */
package com.tortetec.exam.teacher.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortetec.exam.teacher.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class ExamineAdapter extends BaseAdapter {

    /**
     * Must be non-null; getCount calls size on it.
     */
    private List<String> lists;
    private Context context;
    /**
     * Combined selection string; null highlights nothing.
     */
    private String name;
    OnlyClickListener  onlyClickListener;

    public interface OnlyClickListener{
        public void onplayClickLintener(int position,String goodsId);
    }

    public void setOnlyClickListener(OnlyClickListener onlyClickListener) {
        this.onlyClickListener = onlyClickListener;
    }

    public ExamineAdapter(Context context, ArrayList<String> lists){
        this.context = context;
        this.lists = lists;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public String getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // Recycled rows are reused, so text, listener, color and image are all reset per position
        // below.
        if(view == null) {
            view = View.inflate(context, R.layout.activity_examine_item,null);
        }
        final TextView timeName = (TextView) view.findViewById(R.id.textView);
        timeName.setText(lists.get(position));
        timeName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (onlyClickListener != null) {
                    onlyClickListener.onplayClickLintener(position, lists.get(position));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        ImageView imageView = (ImageView) view.findViewById(R.id.yycc_image);
        // Substring test: with name "A,B" the rows "A", "B" and "A,B" are all highlighted, since
        // indexOf finds any contained text.
        if(this.name != null && this.name.indexOf(lists.get(position)) != -1){
            timeName.setTextColor(Color.parseColor("#22aafe"));
            imageView.setVisibility(View.VISIBLE);
        }else{
            timeName.setTextColor(Color.parseColor("#000000"));
            imageView.setVisibility(View.GONE);
        }
        return view;
    }
    /**
     * Only stores the string; notifyDataSetChanged is needed to redraw.
     */
    public void setTimeNameColor(String name) {
        this.name = name;
    }

    public String getName(int position){
        return lists.get(position);
    }
}
