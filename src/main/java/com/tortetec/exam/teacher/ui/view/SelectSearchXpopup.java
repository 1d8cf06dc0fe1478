/*
 * Provides the category-plus-text search panel as a partial-shadow popup view instead of a
 * PopupWindow. Its layout comes from getImplLayoutId, and the views, adapter and click handlers
 * are all set up in onCreate, so the view fields stay null before then. The result listener is not
 * a constructor argument but is set through setOnlineTestListener. When no listener is set,
 * confirm skips the callback but still clears the field and dismisses.
 */
package com.tortetec.exam.teacher.ui.view;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.popup.PatchedPartShadowPopupView;
import com.tortetec.exam_android.utils.MyInputFilter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class SelectSearchXpopup extends PatchedPartShadowPopupView {
    
    Button testCancle, testConfirm;
    EditText testkName;
    private TextView txtTitle;
    String state;
    List<String> data_list;
    private ListView listView;
    LinearLayout linearLayout;
    ImageView imageView;
    
    public SelectSearchXpopup(Context context) {
        super(context);
    }
    
    @Override
    protected int getImplLayoutId() {
        // Same layout as SelectSearchPopup, so the same view ids are looked up.
        return R.layout.select_search_layout;
    }
    
    public interface OnlineTestListener {
        
        void confirm(String key, String name);
    }
    
    @Override
    protected void onCreate() {
        
        // Two fixed categories. The first also becomes the initial title below, which makes it the
        // default category sent on confirm.
        data_list = new LinkedList<String>(Arrays.asList("班级名称", "学生名称"));
        listView = findViewById(R.id.select_state_list);
        listView.setVisibility(View.GONE);
        imageView = findViewById(R.id.search_image);
        linearLayout = findViewById(R.id.search_layout);
        ArrayAdapter<String> arr_adapter = new ArrayAdapter<String>
                (getContext(),
                        R.layout.spinner_list_item, R.id.spinner_list_item_text, data_list);
        listView.setAdapter(arr_adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                String s = parent.getItemAtPosition(position).toString();
                txtTitle.setText(s);
                listView.setVisibility(View.GONE);
                
                imageView.setBackgroundResource(R.mipmap.search_toright);
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        // Found after the item listener is registered; that handler reads txtTitle only when an
        // item is clicked, and this assignment has run by then.
        this.txtTitle = findViewById(R.id.search_title);
        txtTitle.setText("班级名称");
        linearLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The list's visibility is the toggle state: GONE expands it and shows the down
                // arrow, and any other value collapses it with the right arrow.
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
        
        testkName = findViewById(R.id.search_ed);
        MyInputFilter filter = new MyInputFilter();
        // MyInputFilter runs first, then LengthFilter limits the text to 20 characters.
        testkName.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(20)});
        
        testCancle = findViewById(R.id.cancle);
        testConfirm = findViewById(R.id.sure);
        
        testCancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        
        testConfirm.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                String name = testkName.getText().toString().trim();
                // Null-checked because the listener is optional here. The category argument is the
                // current title text, and the name may be empty after trimming.
                if (getOnlineTestListener() != null) {
                    getOnlineTestListener().confirm(txtTitle.getText().toString(), name);
                }
                testkName.setText("");
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        
    }
    
    public OnlineTestListener getOnlineTestListener() {
        return onlineTestListener;
    }
    
    /**
     * Can be called before or after onCreate, since the confirm handler reads the listener through
     * the getter at click time.
     */
    public void setOnlineTestListener(OnlineTestListener onlineTestListener) {
        this.onlineTestListener = onlineTestListener;
    }
    
    /**
     * Package-private, and null until setOnlineTestListener is called.
     */
    OnlineTestListener onlineTestListener;
}
