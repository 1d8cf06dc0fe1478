/*
 * Backs a list of blanks for one fill-in question, with one EditText per blank, and keeps the
 * answers in sync with storage. The constructor loads any answers saved in the Dao for this test
 * and question. Each row then shows its saved text and attaches a watcher. On every edit the
 * watcher writes the whole answer list back through the Dao and posts the question id on the
 * EventBus. When every blank is empty, the answer is stored as null.
 */
package com.tortetec.exam_android.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.baseadapter.Dao;
import com.tortetec.exam_android.baseadapter.SubjectService;
import com.tortetec.exam_android.entity.StuAnswers;
import com.tortetec.exam_android.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FillAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private int count;
    private String testId;
    private String Id;
    private List<String> answerList;
    private StuAnswers stuAnswers;
    private String type;
    private Dao dao;

    public FillAdapter(Context context, int count, String testId, String Id, String type) {
        this.count = count;
        this.testId = testId;
        this.Id = Id;
        this.type = type;
        this.inflater = LayoutInflater.from(context);
        // The list is filled with count empty strings so that the set(i) calls in the restore loop
        // and in the watcher stay within its bounds.
        answerList = new ArrayList<>();
        stuAnswers = new StuAnswers();
        stuAnswers.questionId = Id;
        dao = new SubjectService();
        initList(count);
        String saved = dao.findTestById(testId, Id);
        if (!TextUtils.isEmpty(saved)) {
            List<String> prev = GsonUtil.deser(saved, StuAnswers.class).answerList;
            // Only the overlap is copied: with count 3 and the saved list ["a","b"], the list
            // becomes ["a","b",""], and saved entries beyond count are dropped.
            for (int i = 0; prev != null && i < count && i < prev.size(); i++) {
                answerList.set(i, prev.get(i));
            }
        }
    }

    private boolean isAllEmpty() {
        for (String s : answerList) {
            if (!TextUtils.isEmpty(s)) {
                return false;
            }
        }
        return true;
    }

    private void initList(int count) {
        for (int i = 0; i < count; i++) {
            answerList.add("");
        }
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int location, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = inflater.inflate(R.layout.fillin_lv_item, viewGroup, false);
        }
        TextView num = (TextView) com.tortetec.exam_android.baseadapter.ViewHolder.get(view, R.id.fillin_num);
        final EditText answer = (EditText) com.tortetec.exam_android.baseadapter.ViewHolder.get(view, R.id.fillin_answer);
        num.setText(String.valueOf(location + 1));
        // The watcher from the row's previous binding is removed first, so that setText below does
        // not fire it and write this text into another blank's slot.
        TextWatcher old = (TextWatcher) answer.getTag(R.id.fillin_answer);
        if (old != null) {
            answer.removeTextChangedListener(old);
        }
        // Saved text is applied before the new watcher is attached, so restoring a value does not
        // trigger a save.
        if (!TextUtils.isEmpty(dao.findTestById(testId, Id))) {
            StuAnswers answers = GsonUtil.deser(dao.findTestById(testId, Id), StuAnswers.class);
            answer.setText(answers.answerList.get(location));
        }

        // The watcher captures location, so it writes only its own blank, and each change
        // serializes and stores the full list along with the question type.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable.toString())) {
                    answerList.set(location, editable.toString());
                    stuAnswers.answerList = answerList;
                    stuAnswers.questionType = type;
                    dao.updateById(testId, Id, GsonUtil.ser(stuAnswers), type);
                    EventBus.getDefault().post(Id);
                } else {
                    // Clearing a blank stores an empty string in its slot; if that leaves all
                    // blanks empty, null is stored in place of a list of empty strings.
                    answerList.set(location, "");
                    if (isAllEmpty()) {
                        dao.updateById(testId, Id, null, type);
                    } else {
                        stuAnswers.answerList = answerList;
                        stuAnswers.questionType = type;
                        dao.updateById(testId, Id, GsonUtil.ser(stuAnswers), type);
                    }
                    EventBus.getDefault().post(Id);
                }
            }
        };
        answer.addTextChangedListener(watcher);
        // The watcher is kept in the view's tag under the field id, so the next binding of this
        // view can find it and remove it.
        answer.setTag(R.id.fillin_answer, watcher);
        return view;
    }
}
