/*
 * Bottom popup offering a single choice from a non-looping wheel, built from the value of each
 * ChildExtend given to the constructor. The chosen index and text are kept in selectPos and
 * selectText. These are updated by scrolling the wheel and by the setSelectText overloads. On
 * confirm the popup dismisses itself and passes both values to PickerPopupListener.select, while
 * cancel only dismisses. setTitle and the setSelectText overloads use views found in onCreate, so
 * they need it to have run.
 */
package com.tortetec.exam_android.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.entity.SignUpDetailVo;
import com.tortetec.exam_android.patch.popup.PatchedBottomPopupView;
import com.tortetec.exam_android.view.DatePickerView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择器
 */
public class PickerPopup extends PatchedBottomPopupView {
    DatePickerView datePickerView;

    List<SignUpDetailVo.Data.Extend.ChildExtend> childExtend;

    PickerPopupListener listener;

    TextView textViewCancel,textViewConfirm,textViewTitle;

    /**
     * Text reported on confirm: it starts as the first value, or stays null if the list was empty.
     */
    String selectText;

    /**
     * Index reported on confirm. It defaults to 0, which matches the first item that
     * setRecyclerData preselects.
     */
    int selectPos;

    public interface PickerPopupListener{
        void select(int pos,String text);
    }

    public PickerPopup(Context context,List< SignUpDetailVo.Data.Extend.ChildExtend > childExtend) {
        super(context);
        this.childExtend = childExtend;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_picker_layout;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        textViewCancel = (TextView)findViewById(R.id.popup_picker_cancel);
        textViewConfirm = (TextView)findViewById(R.id.popup_picker_confirm);
        textViewTitle = (TextView)findViewById(R.id.popup_picker_title);
        datePickerView = (DatePickerView)findViewById(R.id.popup_picker_recycle);
        // With looping off, the wheel stops at the first and last values instead of wrapping
        // around.
        datePickerView.setIsLoop(false);
        setRecyclerData();
        datePickerView.setOnSelectListener(new DatePickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                selectText = text;
                // The index is read back from the picker, so selectPos and selectText change
                // together on every scroll.
                selectPos = datePickerView.getValue();
            }
        });
        textViewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        textViewConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // dismiss runs before the callback, so select is delivered while the popup is
                // already closing.
                dismiss();
                if(listener != null){
                    listener.select(selectPos,selectText);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setTitle(String text){
        textViewTitle.setText(text);
    }

    /**
     * With data present, the picker selects the matching text and selectPos follows the picker's
     * resulting index. selectText is set to text even when the picker holds no data.
     */
    public void setSelectText(String text){
        if(datePickerView.getData() != null && datePickerView.getData().size() > 0){
            datePickerView.setSelected(text);
            this.selectPos = datePickerView.getValue();
        }
        this.selectText = text;
    }

    /**
     * Positions at or past the end are ignored; with three values, setSelectText(5) leaves both
     * the selection and the stored fields unchanged.
     */
    public void setSelectText(int pos){
        if(datePickerView.getData() != null && datePickerView.getData().size() > 0){
            if(pos < datePickerView.getData().size()){
                datePickerView.setSelected(pos);
                this.selectPos = pos;
                this.selectText = datePickerView.getData().get(pos);
            }
        }
    }

    /**
     * Copies each ChildExtend value in order. For example, values A, B, C become a three-item
     * wheel with A selected and selectText "A". An empty list leaves the picker without data and
     * selectText unchanged.
     */
    public void setRecyclerData(){
        List<String> list = new ArrayList<>();
        for(int i=0;i<childExtend.size();i++){
            list.add(childExtend.get(i).value);
        }
        if(list.size() > 0){
            datePickerView.setData(list);
            datePickerView.setSelected(0);
            this.selectText = list.get(0);
        }
    }

    public PickerPopupListener getListener() {
        return listener;
    }

    public void setListener(PickerPopupListener listener) {
        this.listener = listener;
    }
}
