/*
 * Lists a reviewed question's option texts, one row each. getView takes the letter from the row
 * position, renders "letter. text" as HTML, and picks the text colour from resultList before
 * myResultList. Each setter replaces its list and redraws; with neither set, every row is dark
 * grey.
 */
package com.tortetec.exam_android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The options of a reviewed question, one row each ("A. text"): the right ones in green, the
 * student's wrong ones in red.
 */
public class DetailGroup1Adapter extends BaseAdapter {
    private final List<String> choices;
    private final Context context;
    private List<String> resultList;
    private List<String> myResultList;

    public DetailGroup1Adapter(List<String> choices, Context context) {
        this.choices = choices;
        this.context = context;
    }

    public void setResultList(List<String> resultList) {
        this.resultList = resultList;
        notifyDataSetChanged();
    }

    public void setMyResultList(List<String> myResultList) {
        this.myResultList = myResultList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return choices == null ? 0 : choices.size();
    }

    @Override
    public String getItem(int position) {
        return choices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        String letter = String.valueOf((char) ('A' + position));
        // These padding values are raw pixels, so their on-screen size depends on screen density.
        row.setPadding(16, 12, 16, 12);
        // The text goes through Html.fromHtml, so markup in a choice is interpreted rather than
        // printed as typed.
        row.setText(Html.fromHtml(letter + ". " + getItem(position)));
        // resultList wins over myResultList. Example: resultList [A] and myResultList [A, C] give
        // A green, C red and the other rows dark grey.
        if (resultList != null && resultList.contains(letter)) {
            row.setTextColor(Color.parseColor("#2EAD5B"));
        } else if (myResultList != null && myResultList.contains(letter)) {
            row.setTextColor(Color.parseColor("#E5484D"));
        } else {
            row.setTextColor(Color.parseColor("#333333"));
        }
        return row;
    }
}
