/*
 * Popup showing a four-column grid of Subject cards. The list may be given before creation, when
 * onCreate hands it to a new adapter, or afterwards, when setList pushes it into the existing
 * adapter. Tapping a card dismisses the popup first and then reports the card's position to the
 * listener.
 */
package com.tortetec.exam_android.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tortetec.exam_android.R;
import com.tortetec.exam_android.adapter.ExamRespondAnswerCardAdapter;
import com.tortetec.exam_android.entity.Subject;
import com.tortetec.exam_android.patch.popup.PatchedCenterPopupView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewConstructor")
public class ExamNoAnswerQuestionPopup extends PatchedCenterPopupView {

    ExamNoAnswerQuestionPopupListener listener;
    List<Subject> list;

    RecyclerView recyclerView;
    ExamRespondAnswerCardAdapter cardAdapter;

    public ExamNoAnswerQuestionPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_exam_no_answer_question_layout;
    }


    @Override
    protected void onCreate() {
        recyclerView = findViewById(R.id.popup_exam_no_answer_question_recycle);

        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        cardAdapter = new ExamRespondAnswerCardAdapter(R.layout.list_item_exam_respond_answer_card_layout, getList());
        recyclerView.setAdapter(cardAdapter);
        cardAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Dismiss runs before the listener within the same tap. For a card whose location
                // is 3 the listener receives 2, and with no listener the tap only dismisses.
                dismiss();
                if (getListener() != null) {
                    // location is 1-based; the listener receives a 0-based index
                    getListener().itemListener(cardAdapter.getItem(position).location - 1);
                }
            }
        });
    }

    /**
     * Never returns null: a missing list yields a fresh empty list that is not stored, so a later
     * setList call still replaces it.
     */
    public List<Subject> getList() {
        return list != null ? list : new ArrayList<Subject>();
    }

    public void setList(List<Subject> list) {
        this.list = list;
        // Before onCreate the adapter is null, and the list is only kept for onCreate to pick up.
        if (cardAdapter != null) {
            cardAdapter.setNewData(getList());
        }
    }

    public ExamNoAnswerQuestionPopupListener getListener() {
        return listener;
    }

    public void setListener(ExamNoAnswerQuestionPopupListener listener) {
        this.listener = listener;
    }

    public interface ExamNoAnswerQuestionPopupListener {
        void itemListener(int position);
    }

}
