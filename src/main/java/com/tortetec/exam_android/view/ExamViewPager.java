package com.tortetec.exam_android.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ExamViewPager extends ViewPager {

    private boolean dragEnable = true;

    public ExamViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragEnable(boolean dragEnable){
        this.dragEnable = dragEnable;
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        // While disabled, the event goes neither to the pager nor to its children. The
        // short-circuit skips the super call.
        boolean dispatchTouchEvent = dragEnable && super.dispatchTouchEvent(event);
        // Dragging is re-enabled at the end of each gesture (or when its down event is refused),
        // so setDragEnable(false) only blocks the gesture currently in progress or the next one.
        if(event.getAction()==MotionEvent.ACTION_UP||event.getAction()==MotionEvent.ACTION_CANCEL
                ||(event.getAction()==MotionEvent.ACTION_DOWN&&!dispatchTouchEvent&&!dragEnable)){
            dragEnable = true;
        }
        return dispatchTouchEvent;
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return dragEnable && super.onTouchEvent(ev);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragEnable && super.onInterceptTouchEvent(ev);
    }


}
