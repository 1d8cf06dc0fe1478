/*
 * Colours one grid cell per option of a B1 question. getView reuses or creates a plain TextView,
 * writes the option letter for its position, and picks a background by checking the right-answer
 * list before the error list. Each setter replaces its list and redraws the grid; until a list is
 * set, cells stay grey. The choices list gives only the cell count, since getView shows letters,
 * not choice text.
 */
package com.tortetec.exam_android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The option letters (A, B, ...) of a B1 question, in a grid: the right answers in green, a wrong
 * answer given in red, the others grey.
 */
public class CommonB1Adapter extends BaseAdapter {
    private final Context context;
    private final List<String> choices;
    private List<String> rightAnswer;
    private List<String> errorAnswer;

    public CommonB1Adapter(Context context, List<String> choices) {
        this.context = context;
        this.choices = choices;
    }

    public void setRightAnswer(List<String> rightAnswer) {
        this.rightAnswer = rightAnswer;
        notifyDataSetChanged();
    }

    public void setErrorAnswer(List<String> errorAnswer) {
        this.errorAnswer = errorAnswer;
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
        // A recycled view of another type is swapped for a new TextView. Every property is set on
        // each call, so reused cells keep no old colour.
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // The letter comes from the position: 0 gives "A", 2 gives "C". The answer lists must hold
        // the same upper-case letters to match.
        String letter = String.valueOf((char) ('A' + position));
        cell.setGravity(Gravity.CENTER);
        cell.setText(letter);
        cell.setTextColor(Color.WHITE);
        // The right list is checked first, so a letter in both lists turns green. Example: right
        // [B] and error [B, C] colour B green, C red and the rest grey.
        if (rightAnswer != null && rightAnswer.contains(letter)) {
            cell.setBackgroundColor(Color.parseColor("#2EAD5B"));
        } else if (errorAnswer != null && errorAnswer.contains(letter)) {
            cell.setBackgroundColor(Color.parseColor("#E5484D"));
        } else {
            cell.setBackgroundColor(Color.parseColor("#9E9E9E"));
        }
        return cell;
    }
}
