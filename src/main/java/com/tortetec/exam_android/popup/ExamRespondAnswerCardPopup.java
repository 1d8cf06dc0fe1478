/*
 * Shows an exam's answer card as a partial-shadow popup: a six-column grid of Subject items above
 * a submit button. The adapter is built by whichever of setRecyclerViewData or onCreate runs
 * first, so data can be supplied before the popup view exists. Both paths attach the same click
 * forwarding. A grid tap passes the tapped position to ItemListener.itemListener, and the button
 * calls commitPage. With no listener set, both taps do nothing.
 */
package com.tortetec.exam_android.popup;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tortetec.exam_android.R;
import com.tortetec.exam_android.adapter.ExamRespondAnswerCardAdapter;
import com.tortetec.exam_android.entity.Subject;
import com.tortetec.exam_android.patch.popup.PatchedPartShadowPopupView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 *  答卷-答题卡
 */
public class ExamRespondAnswerCardPopup extends PatchedPartShadowPopupView {

    RecyclerView recyclerView;

    TextView textViewButton;

    ExamRespondAnswerCardAdapter adapter;

    ItemListener itemListener;


    /**
     * Callback set by the host: itemListener receives the adapter position of the tapped cell, and
     * commitPage fires when the button is tapped.
     */
    public interface ItemListener{
        void itemListener(int pos);

        void commitPage();
    }

    public ExamRespondAnswerCardPopup(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_exam_respond_answer_card_layout;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        recyclerView = findViewById(R.id.popup_exam_respond_answer_card_recycle);
        textViewButton = findViewById(R.id.popup_exam_respond_answer_card_button);
        // Six columns, so 14 subjects lay out as two full rows of six and a last row of two.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),6));
        // Keeps an adapter already built by setRecyclerViewData, so data given before onCreate is
        // not replaced by an empty list.
        if(adapter == null){
            adapter = new ExamRespondAnswerCardAdapter(R.layout.list_item_exam_respond_answer_card_layout,new ArrayList<>());
        }
        // Set here even when the adapter came from setRecyclerViewData, which replaces that
        // listener with one that behaves the same.
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if(itemListener != null){
                    itemListener.itemListener(position);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        textViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The NBS enter and exit calls bracket the handler body, and the Sensors call then
                // records the click; the listener call sits between them.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if(itemListener != null){
                    itemListener.commitPage();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Replaces the card's items with list, and can be called before or after the popup is created.
     * Before onCreate, recyclerView is still null, so the new adapter is attached only later, when
     * onCreate runs.
     */
    public void setRecyclerViewData(List<Subject> list) {
        if(adapter == null){
            adapter = new ExamRespondAnswerCardAdapter(R.layout.list_item_exam_respond_answer_card_layout,new ArrayList<>());
            adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if(itemListener != null){
                        itemListener.itemListener(position);
                    }
                }
            });
            if(recyclerView != null){
                recyclerView.setAdapter(adapter);
            }
        }
        adapter.setNewData(list);
        adapter.notifyDataSetChanged();
    }

    public ItemListener getItemListener() {
        return itemListener;
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }
}
