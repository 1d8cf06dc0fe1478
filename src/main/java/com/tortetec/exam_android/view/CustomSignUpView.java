/*
 * Builds one row of a sign-up form from an Extend entry. It shows the entry's label and, depending
 * on extendType, a free-text field (1), a date picker trigger (2) or an option-list trigger (0). A
 * saved answer is looked up by extendId in the user extend map and shown as the starting value;
 * for option lists, the saved id is turned into its label. Each edit or pick writes the answer
 * into data.selectChild and passes the row position and entry to ViewListener.valueCall.
 * Everything is wired in the constructor, so the listener set later only sees changes made after
 * it is attached.
 */
package com.tortetec.exam_android.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.entity.SignUpDetailVo;
import com.tortetec.exam_android.popup.PickerPopup;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.XPopupCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 *   报名信息填写项
 */
public class CustomSignUpView extends LinearLayout {

    /**
     * Row index passed back to the listener so the owner can tell which entry changed.
     */
    int pos;
    /**
     * The entry being filled in; its selectChild field receives the current answer, and the whole
     * object is handed to the listener.
     */
    SignUpDetailVo.Data.Extend data ;
    TextView textViewHeader;
    EditText editTextValue;
    TextView textViewValue;
    SignUpDetailVo.Data.Exam signupExam;
    CustomDatePicker picker;//日期选择
    PickerPopup pickerPopup;// 选择框

    /**
     * Saved answers keyed by extendId; may be null, in which case no default is shown and the date
     * picker opens at its lower bound.
     */
    Map<String,String> userExtendMap;
    /**
     * Starts empty but becomes null when the map has no value for this extendId, which every later
     * check treats the same as empty.
     */
    String defaultValue="";//默认值
    Context context;

    /**
     * Used to close the soft keyboard when a selection row is tapped.
     */
    InputMethodManager imm;

    public CustomSignUpView(Context context, int position, SignUpDetailVo.Data.Extend data,SignUpDetailVo.Data.Exam signupExam,Map<String,String> extendMap) {
        super(context);
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        this.context = context;
        pos = position;
        this.data = data;
        this.signupExam=signupExam;
        this.userExtendMap=extendMap;
        findView();
    }


    private void findView() {
        // Inflates with this LinearLayout as parent, so the lookups below find children of this
        // row.
        LayoutInflater.from(context).inflate(R.layout.linear_custom_sign_up_detail_item,this);
        textViewHeader = findViewById(R.id.text_item_sign_up_detail_item_header);
        editTextValue = findViewById(R.id.text_item_sign_up_detail_value_edit);
        textViewValue = findViewById(R.id.text_item_sign_up_detail_value_select);

        textViewHeader.setText(data.extendValue);
        // Typed answers are capped at 30 characters.
        editTextValue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        //获取默认值
        if(userExtendMap!=null && userExtendMap.size()>0){
            defaultValue =userExtendMap.get(data.extendId);
        }

        // Types 1, 2 and 0 are handled; any other type gets no value view set up and no click or
        // text handler.
        if (data.extendType==1) {// 单行
            editTextValue.setVisibility(VISIBLE);
            if(defaultValue!=null && !"".equals(defaultValue)){
                // Set before the watcher is added, so loading the default does not notify the
                // listener.
                editTextValue.setText(defaultValue);
            }
            editTextValue.setHint("请输入");
            editTextValue.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s!=null){
                        if (listener != null){
                            // selectChild is written only when a listener is attached; each change
                            // sends the full current text, not the delta.
                            data.selectChild = s.toString();
                            listener.valueCall(pos,data);
                        }
                    }else{
                        if (listener != null){
                            data.selectChild = "";
                            listener.valueCall(pos,data);
                        }
                    }

                }
            });
        }else if(data.extendType==2 || data.extendType==0){//选择
            textViewValue.setVisibility(VISIBLE);
            textViewValue.setText("请选择");
            // Date rows show the saved string as it is, while option rows store a child id that
            // must be mapped to its label.
            if (data.extendType !=0) {
                if (defaultValue != null && !"".equals(defaultValue)) {
                    textViewValue.setText(defaultValue);
                }
            }else {
                if (defaultValue!=null && !"".equals(defaultValue)){
                    //判断是否有节点
                    if (data.extendType==0 && data.childExtend!=null && data.childExtend.size()>0){
                        for (int i=0;i<data.childExtend.size();i++){
                            // Example: saved value "3" with a child {id "3", value "Male"} shows
                            // "Male"; if no id matches, the raw saved value is shown.
                            if (defaultValue.equals(data.childExtend.get(i).id)){
                                defaultValue = data.childExtend.get(i).value;
                                break;
                            }
                        }
                    }
                    textViewValue.setText(defaultValue);
                }
            }

            textViewValue.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (imm != null && imm.isActive()){
                        imm.hideSoftInputFromWindow(textViewValue.getWindowToken(), 0);
                    }
                    // Only types 2 and 0 get this click handler, so each tap opens either the date
                    // picker or the option popup.
                    if (data.extendType==2){

                    showTime();
                }else if(data.extendType==0){
                    showPopup();
                        }
                }
            });

        }
    }

    // 时间选择
    private void showTime(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);


        // The picker opens at the saved value for this entry, or at "1900-01-01 00:00" when there
        // is no map or no saved value.
        String defaultTime ="";
        if (userExtendMap!=null){
            defaultTime = userExtendMap.get(data.extendId);
            if(defaultTime==null ||  "".equals(defaultTime))
                defaultTime = "1900-01-01 00:00";
        }else{
            defaultTime = "1900-01-01 00:00";
        }


        picker = new CustomDatePicker(context, new CustomDatePicker.ResultHandler() {
            @Override
            public void show() {

            }

            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                // Keeps the first 10 characters, so "1990-05-01 00:00" becomes "1990-05-01".
                // The time must be at least 10 characters long or substring
                // throws.
                textViewValue.setText(time.substring(0,10));
                if (listener != null){
                    data.selectChild = time.substring(0,10);
                    listener.valueCall(pos,data);
                }
            }

            @Override
            public void dismiss() {

            }
        }, "1900-01-01 00:00", "2250-12-30 00:00");
        picker.showSpecificTime(false); // 不显示时和分
        picker.setIsLoop(true); // 允许循环滚动
        picker.show(defaultTime,"请选择结束时间");
    }

    // 选择框
    private void showPopup() {
        // Only children whose isUse equals 1 are offered; if none qualify, nothing opens when the
        // row is tapped.
        final List<SignUpDetailVo.Data.Extend.ChildExtend> childExtendList = new ArrayList<>();
        // This is only reached for type 0. A null childExtend gives no options, so no popup
        // opens.
        for (int i=0;data.childExtend!=null && i<data.childExtend.size();i++){
            if (data.childExtend.get(i).isUse==1){
                childExtendList.add(data.childExtend.get(i));
            }
        }
        if (childExtendList.size()>0){
            pickerPopup =  new PickerPopup(context, childExtendList);
            pickerPopup.setListener(new PickerPopup.PickerPopupListener() {
                @Override
                public void select(int index,String option) {
                    textViewValue.setText(option);
                    // The chosen label is mapped back to its id by value; on a null option or no
                    // match the listener gets an empty id, and with duplicate labels the first
                    // wins. Example: picking "Male" from {id "3", value "Male"} stores "3".
                    String id ="";
                    if (option!=null){
                        for (int i=0;i<childExtendList.size();i++){
                            if (option.equals(childExtendList.get(i).value)){
                                id = childExtendList.get(i).id;
                                break;
                            }
                        }
                    }
                    if (listener !=null){
                        data.selectChild = id;
                        listener.valueCall(pos,data);
                    }
                }
            });
            new XPopup.Builder(getContext())
                    .setPopupCallback(new XPopupCallback() {
                        @Override
                        public void onShow() {

                        }

                        @Override
                        public void onDismiss() {

                        }

                        @Override
                        public boolean onBackPressed() {
                            return false;
                        }

                        @Override
                        public void beforeShow() {
                            // Runs before each display: titles the popup with the entry label and
                            // preselects the shown text only when it matches an offered label
                            // rather than the "请选择" placeholder.
                            pickerPopup.setTitle("请选择"+data.extendValue);
                            boolean isHasOption = false;
                            for (int i=0;i<childExtendList.size();i++){
                                if (textViewValue.getText().toString()!=null && !"请选择".equals(textViewValue.getText().toString()) && textViewValue.getText().toString().equals(childExtendList.get(i).value)){
                                    isHasOption = true;
                                    break;
                                }
                            }
                            if (isHasOption && textViewValue.getText().toString()!=null && !"请选择".equals(textViewValue.getText().toString())){
                                pickerPopup.setSelectText(textViewValue.getText().toString());
                            }
                        }

                        @Override
                        public void onCreated() {

                        }
                    }).asCustom(pickerPopup).show();
        }

    }

    /**
     * Single receiver of answer changes; while null, picks still update the visible text but not
     * data.selectChild.
     */
    ViewListener listener;
    public interface ViewListener{
        public void valueCall(int pos,SignUpDetailVo.Data.Extend data);
    }
    public ViewListener getListener() {
        return listener;
    }
    public void setListener(ViewListener listener) {
        this.listener = listener;
    }
}
