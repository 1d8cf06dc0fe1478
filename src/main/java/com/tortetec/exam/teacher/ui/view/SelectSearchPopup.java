/*
 * Offers the same search bar as a PopupWindow, with a selector in front of the text field that
 * picks one of two fixed search categories. Tapping the selector row toggles a ListView of the
 * categories and swaps the arrow icon. Picking an item writes it into search_title, hides the list
 * and resets the arrow. Confirm sends the title text as the category together with the trimmed
 * input, then clears the field and dismisses. showAsDropDown is overridden to size the window to
 * the space under its anchor.
 */
package com.tortetec.exam.teacher.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tortetec.exam.teacher.R;
import com.tortetec.exam_android.utils.MyInputFilter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class SelectSearchPopup extends PopupWindow implements View.OnTouchListener {
    
    Button testCancle, testConfirm;
    EditText testkName;
    private TextView txtTitle;
    String state;
    List<String> data_list;
    private ListView listView;
    LinearLayout linearLayout;
    ImageView imageView;
    
    public interface OnlineTestListener {
        void confirm(String type, String name);
    }
    
    public SelectSearchPopup(final Context context, final OnlineTestListener listener) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.select_search_layout, null);
        // Two entries. The first is also written into search_title below, so it is the category
        // sent when the user never opens the list.
        data_list = new LinkedList<>(Arrays.asList("班级名称", "学生名称"));
        listView = contentView.findViewById(R.id.select_state_list);
        // The list starts collapsed, so the first tap on the selector row opens it.
        listView.setVisibility(View.GONE);
        imageView = contentView.findViewById(R.id.search_image);
        linearLayout = contentView.findViewById(R.id.search_layout);
        ArrayAdapter<String> arr_adapter = new ArrayAdapter<>
                (context, R.layout.spinner_list_item, R.id.spinner_list_item_text, data_list);
        listView.setAdapter(arr_adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // The adapter holds strings, so toString returns the entry itself.
                String s = parent.getItemAtPosition(position).toString();
                txtTitle.setText(s);
                listView.setVisibility(View.GONE);
                imageView.setBackgroundResource(R.mipmap.search_toright);
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        // Assigned after the item listener is registered; this works because item clicks cannot
        // arrive before the constructor returns.
        this.txtTitle = (TextView) contentView.findViewById(R.id.search_title);
        txtTitle.setText("班级名称");
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The list's visibility is the only toggle state: GONE opens it with the down
                // arrow, and any other value closes it with the right arrow.
                if (listView.getVisibility() == View.GONE) {
                    listView.setVisibility(View.VISIBLE);
                    imageView.setBackgroundResource(R.mipmap.search_todown);
                } else {
                    listView.setVisibility(View.GONE);
                    imageView.setBackgroundResource(R.mipmap.search_toright);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        
        testkName = contentView.findViewById(R.id.search_ed);
        MyInputFilter filter = new MyInputFilter();
        // Input is filtered by MyInputFilter and capped at 20 characters.
        testkName.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(20)});
        
        testCancle = contentView.findViewById(R.id.cancle);
        testConfirm = contentView.findViewById(R.id.sure);
        
        testCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        
        testConfirm.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                String name = testkName.getText().toString().trim();
                // The category is read from the displayed title text, so it is whichever entry was
                // last picked. The name may be empty after trimming.
                listener.confirm(txtTitle.getText().toString(), name);
                testkName.setText("");
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        
        this.setContentView(contentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimTop);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        this.setOutsideTouchable(true);
        contentView.setOnTouchListener(this);
    }
    
    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= 24) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            // Example: a display 1920 px high and an anchor whose bottom is at 300 px give a
            // window height of 1620, filling the screen below the anchor. Below API 24 the
            // WRAP_CONTENT height set in the constructor stays.
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            setHeight(height);
        }
        
        super.showAsDropDown(anchor);
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        
        // Lifting a finger below the bottom of pop_layout, for instance in the dimmed area,
        // dismisses the window. Every touch is consumed by returning true.
        int height = v.findViewById(R.id.pop_layout).getBottom();
        int y = (int) event.getY();
        
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (y > height) {
                dismiss();
            }
        }
        return true;
    }
}
