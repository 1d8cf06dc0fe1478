/*
 * Shows a screen-filling popup whose content is a WebView that loads an analysis page for the
 * given user id. The constructor sets up the window the same way as the form popups, then enables
 * JavaScript and loads the page. onTouch dismisses on a release below pop_layout, and onClick
 * dismisses for any view that registers this object as its click listener.
 */
package com.tortetec.exam_android.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.tortetec.exam_android.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class KnowPointAnalyzePopup extends PopupWindow implements View.OnClickListener, View.OnTouchListener{
    WebView webview;
    public KnowPointAnalyzePopup(Context context, String userId){
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.know_point_analyze_popup, null);
        webview = (WebView) view.findViewById(R.id.webview);
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT );
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimTop);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        this.setOutsideTouchable(true);

        view.setOnTouchListener(this);

        // JavaScript is enabled before loadUrl so that scripts already run on the first load.
        webview.getSettings().setJavaScriptEnabled(true);
        // userId is concatenated as given as the query value, so a null id becomes the literal
        // text "null" in the request.
        String url = "http://exam-service.example/exam/a/7.1/api/exam/typeAnalysis?userId=" + userId;
        webview.loadUrl(url);
        // The analytics hook receives the same URL right after the load starts.
        SensorsDataAutoTrackHelper.loadUrl2(webview, url);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int height = view.findViewById(R.id.pop_layout).getBottom();
        int y = (int) motionEvent.getY();
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            if (y > height) {
                dismiss();
            }
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        this.dismiss();
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
