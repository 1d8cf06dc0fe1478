/*
 * Shows a list of strings as tappable rows and marks the one equal to a chosen value with a
 * highlight color and a visible image. The caller sets that value through setTimeNameColor and
 * redraws the list. Taps on a row's text go to the OnlyClickListener with the position and its
 * string.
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

public class AnswerTimeAdapter extends BaseAdapter {

    /**
     * Backing list, used as given; it must not be null because getCount calls size on it.
     */
    private ArrayList<String> lists;
    private Context context;
    /**
     * Currently selected string; null means no row is highlighted.
     */
    private String timeName;
    OnlyClickListener  onlyClickListener;

    public interface OnlyClickListener{
        public void onplayClickLintener(int position,String goodsId);
    }

    public void setOnlyClickListener(OnlyClickListener onlyClickListener) {
        this.onlyClickListener = onlyClickListener;
    }

    public AnswerTimeAdapter(Context context,ArrayList<String> lists){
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

    /**
     * Returning false tells the list that rows may differ in enabled state, so it asks isEnabled
     * per position instead of assuming every row is enabled.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // A recycled row is reused when given, so color, image visibility and listener are all set
        // again below for each position to avoid stale state.
        if(view == null) {
            view = View.inflate(context, R.layout.acitvity_answer_time_select_item,null);
        }
        final TextView timeName = (TextView) view.findViewById(R.id.answer_time);
        ImageView imageView = (ImageView) view.findViewById(R.id.answer_image);
        // The match is exact: with timeName "30" only a row reading "30" is highlighted, not one
        // reading "300".
        if(this.timeName != null && (this.timeName).equals(lists.get(position))){
            timeName.setTextColor(Color.parseColor("#22aafe"));
            imageView.setVisibility(View.VISIBLE);
        }else{
            timeName.setTextColor(Color.parseColor("#000000"));
            imageView.setVisibility(View.GONE);
        }
        timeName.setText(lists.get(position));
        // Only the text view is clickable; the listener is optional and skipped when unset.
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
        return view;
    }
    /**
     * Only stores the value; rows change once the adapter is notified or redrawn.
     */
    public void setTimeNameColor(String timeName) {
        this.timeName = timeName;
    }

    public String getName(int position){
        return lists.get(position);
    }

}
