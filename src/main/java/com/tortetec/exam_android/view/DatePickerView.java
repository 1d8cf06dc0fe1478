package com.tortetec.exam_android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of texts to pick one from; reports each new pick to its onSelectListener.
 */
public class DatePickerView extends NumberPicker {
    private final List<String> data = new ArrayList<>();
    private onSelectListener listener;

    public interface onSelectListener {
        void onSelect(String text);
    }

    public DatePickerView(Context context) {
        this(context, null);
    }

    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (listener != null && newVal < data.size()) {
                    listener.onSelect(data.get(newVal));
                }
            }
        });
    }

    public void setData(List<String> list) {
        data.clear();
        data.addAll(list);
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, data.size() - 1));
        setDisplayedValues(data.isEmpty() ? null : data.toArray(new String[0]));
    }

    public List<String> getData() {
        return data;
    }

    public void setSelected(int index) {
        setValue(index);
    }

    public void setSelected(String text) {
        int i = data.indexOf(text);
        if (i >= 0) {
            setValue(i);
        }
    }

    public void setIsLoop(boolean loop) {
        setWrapSelectorWheel(loop);
    }

    public void setOnSelectListener(onSelectListener listener) {
        this.listener = listener;
    }
}
