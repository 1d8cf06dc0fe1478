/*
 * Shows a wrong-question answer sheet in a shadowed popup. Its code matches the exam detail card
 * popup. The callback given at construction drives a new adapter, and onCreate makes pop_layout
 * full height and places the adapter in the grid. Each call to setAdapterData hands the list and
 * the score delegate to AnalyzeAnswerSheetHelper to fill the adapter.
 */
package com.tortetec.exam_android.home_popup;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.adapter.answersheet.AnswerSheetAdapter;
import com.tortetec.exam_android.adapter.answersheet.Group;
import com.tortetec.exam_android.adapter.answersheet.analyze.AnalyzeAnswerSheetHelper;
import com.tortetec.exam_android.entity.QuestionList;
import com.tortetec.exam_android.patch.popup.PatchedPartShadowPopupView;

import java.util.List;

public class WrongSubjectAnswerSheetPopup extends PatchedPartShadowPopupView {
    LinearLayout popLayout;
    RecyclerView recyclerView;

    /**
     * Passed to the adapter, which uses it to report actions on answer-sheet entries.
     */
    private AnswerSheetAdapter.AnswerSheetActionCallback<Group, QuestionList> callback;
    /**
     * Stored until setAdapterData, which passes it to the helper with each list.
     */
    private Group.ScoreDelegate scoreDelegate;
    AnswerSheetAdapter<Group, QuestionList> adapter;

    public WrongSubjectAnswerSheetPopup(Context context,
                                        AnswerSheetAdapter.AnswerSheetActionCallback<Group, QuestionList> callback,
                                        Group.ScoreDelegate scoreDelegate) {
        super(context);
        this.callback = callback;
        this.scoreDelegate = scoreDelegate;
        // Creating the adapter in the constructor means data can be set whether or not onCreate
        // has run yet.
        adapter = new AnswerSheetAdapter<>(callback, 5);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.whatch_subject_popup2;
    }

    @Override
    protected void onCreate() {
        popLayout = (LinearLayout) findViewById(R.id.pop_layout);
        // Changes the height on the params already in the layout to MATCH_PARENT, so the popup
        // takes its parent's full height whatever the XML says.
        popLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

        recyclerView = (RecyclerView) findViewById(R.id.do_subject_grid);
        recyclerView.setAdapter(adapter);
    }

    public void setAdapterData(List<QuestionList> data) {
        // The helper receives the adapter, the list and the stored score delegate, and does the
        // filling itself.
        AnalyzeAnswerSheetHelper.adaptive(adapter, data, scoreDelegate);
    }
}
