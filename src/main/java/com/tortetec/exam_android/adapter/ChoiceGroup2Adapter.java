/*
 * Lists the blanks of a table fill-in question. Each row has a numbered title, optional images, a
 * text field that acts as a drop-down, and a list of letters. Tapping the text field shows the
 * list; tapping a letter writes it into the field, hides the list and records it in chosenLetters
 * by row. Because row views are reused, getView restores each row from chosenLetters and falls
 * back to defaults captured from the first inflated row.
 */
package com.tortetec.exam_android.adapter;

import android.content.Context;
import android.text.Html;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.baseadapter.ViewHolder;
import com.tortetec.exam_android.entity.Subject;
import com.tortetec.exam_android.utils.ListUtils;
import com.tortetec.exam_android.utils.RwUtil;
import com.tortetec.exam_android.view.NoScrollGridview;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;
import java.util.Locale;

/**
 * 表格填空题
 */
public class ChoiceGroup2Adapter extends BaseAdapter {

    private Context mContext;
    private List<Subject> subjects;
    private LayoutInflater inflater;
    private List<String> choiceList;
    private int currentLocation;
    /**
     * Letter picked for each row index, held only in memory; rows with no entry show the default
     * text and list visibility.
     */
    private SparseArray<String> chosenLetters = new SparseArray<>();
    /**
     * Captured once from a freshly inflated layout, before any row has been changed, so that
     * reused views can be reset for rows with no pick.
     */
    private CharSequence defaultSpinnerText;
    private int defaultListVisibility;

    public ChoiceGroup2Adapter(Context context, List<Subject> subjects, List<String> choiceList, int location) {
        this.mContext = context;
        this.subjects = subjects;
        this.choiceList = choiceList;
        this.currentLocation = location;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return subjects == null ? 0 : subjects.size();
    }

    @Override
    public Subject getItem(int position) {
        return subjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null){
            convertView = inflater.inflate(R.layout.choice_group2_lv_item, parent, false);
        }

        final TextView title = (TextView) ViewHolder.get(convertView, R.id.exam_title);
        final NoScrollGridview gridView = (NoScrollGridview) ViewHolder.get(convertView, R.id.img_grid);
        final TextView spinner = (TextView) ViewHolder.get(convertView, R.id.spinner);
        final ListView answerLv = (ListView) ViewHolder.get(convertView, R.id.answer_lv);
        final Subject item = getItem(position);
        // Final copy of the row index for the item listener, whose own position parameter is the
        // index of the tapped letter, not the row.
        final int row = position;
        if (defaultSpinnerText == null) {
            defaultSpinnerText = spinner.getText();
            defaultListVisibility = answerLv.getVisibility();
        }
        String chosen = chosenLetters.get(row);
        spinner.setText(chosen != null ? chosen : defaultSpinnerText);
        // A row with a pick keeps its list hidden; otherwise the layout's default visibility is
        // restored.
        answerLv.setVisibility(chosen != null ? View.GONE : defaultListVisibility);

        int i = position + 1;
        // When splitting the name yields more than one part, the first part becomes the title text
        // and all parts go to the image grid.
        List<String> imgList = RwUtil.split(item.name);
        if (imgList.size() > 1) {
            // The title reads location-number: currentLocation 3 and row 0 give "3-1. " followed
            // by the text.
            title.setText(Html.fromHtml(String.format("%s-%s. %s", String.valueOf(currentLocation), String.valueOf(i), imgList.get(0))));
            ImgAdapter imgAdapter = new ImgAdapter(mContext, ListUtils.getList(imgList, imgList.size()));
            gridView.setAdapter(imgAdapter);
        } else {
            title.setText(Html.fromHtml(String.format(Locale.CHINA, "%d-%d. %s", currentLocation, i, item.name)));
        }

        // A new child adapter for each row; it has no option list until replace is called, and
        // until then its getCount is 0.
        ChoiceGroup2ChildAdapter choiceAdapter = new ChoiceGroup2ChildAdapter(mContext);
        answerLv.setAdapter(choiceAdapter);

        spinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Only shows the letter list; it is hidden again when a letter is picked.
                answerLv.setVisibility(View.VISIBLE);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        answerLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // Tapped index 0 gives "A", 1 gives "B".
                String letter = String.valueOf((char) (65 + position));
                // Stored before the view is updated, so the pick survives when this row's view is
                // reused for another position.
                chosenLetters.put(row, letter);
                spinner.setText(letter);
                answerLv.setVisibility(View.GONE);
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        return convertView;
    }
}
