/*
 * Shows a group of sub-questions, where each row holds the numbered question text and a nested
 * single-choice list of its options. A row reads any saved answer from the Dao and pre-checks that
 * option. Tapping an option saves the new answer for that sub-question and posts its id on
 * EventBus. It then rewrites the parent question's record from its children's answers. Every read
 * and write is keyed by testId together with item.id or parentId.
 */
package com.tortetec.exam_android.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.baseadapter.Dao;
import com.tortetec.exam_android.baseadapter.SubjectService;
import com.tortetec.exam_android.baseadapter.ViewHolder;
import com.tortetec.exam_android.entity.StuAnswers;
import com.tortetec.exam_android.entity.Subject;
import com.tortetec.exam_android.utils.AppUtils;
import com.tortetec.exam_android.utils.GsonUtil;
import com.tortetec.exam_android.utils.HtmlTextUtil;
import com.tortetec.exam_android.utils.ThreeDESUtil;
import com.tortetec.exam_android.view.NoScrollListView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 题组
 */
public class ChoiceGroup1Adapter extends BaseAdapter {

    private Context mContext;
    private List<Subject> subjects;
    private LayoutInflater inflater;
    private String title;
    private String testId;
    /**
     * Answer storage; a SubjectService is created for it in the constructor.
     */
    private Dao dao;
    private String parentId;
    int imageViewWidth;
    int imageViewHeight;
    int widthDix;
    String unzipFileDirFile;
    StringBuffer buffer;
    Fragment fragment;

    public String getUnzipFileDirFile() {
        return unzipFileDirFile;
    }

    public void setUnzipFileDirFile(String unzipFileDirFile) {
        this.unzipFileDirFile = unzipFileDirFile;
    }

    public ChoiceGroup1Adapter(Context context, List<Subject> subjects, String testId, String parentId, Fragment fragment) {
        this.fragment = fragment;
        this.mContext = context;
        this.subjects = subjects;
        this.testId = testId;
        this.parentId = parentId;
        inflater = LayoutInflater.from(mContext);
        dao = new SubjectService();
        // Screen width minus 50 dp, passed to HtmlTextUtil as the width argument for the title.
        widthDix = mContext.getApplicationContext().getResources().getDisplayMetrics().widthPixels - AppUtils.dip2px(mContext, 50);
        buffer = new StringBuffer();
    }

    @Override
    public int getCount() {
        return subjects == null ? 0 : subjects.size();
    }

    @Override
    public Subject getItem(int position) {
        return subjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflated fresh on each call, so the nested list and its adapter are rebuilt for every
        // row shown.
        convertView = inflater.inflate(R.layout.choice_group1_lv_item, parent, false);
        final TextView flowLayout = (TextView) ViewHolder.get(convertView, R.id.item_flowLayout);
        final NoScrollListView answerLv = (NoScrollListView) ViewHolder.get(convertView, R.id.answer_lv);

        final Subject item = getItem(position);
        String name = item.name;

        // A name that fails to decrypt is shown unchanged.
        try {
            //对数据进行解密
            name = ThreeDESUtil.decrypt3DES(name);
        } catch (Exception e) {
        }
        // For example, questionNum 3 and name "Pick one" give "3.Pick one", with no space after
        // the dot.
        title = item.questionNum + "." + name;
        HtmlTextUtil.setHtmlText(title, flowLayout, fragment, mContext, widthDix);
        // Single-choice mode makes the ListView track one checked row, which the click handler
        // reads back.
        answerLv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        final SingleChioceAdapter answerAdapter = new SingleChioceAdapter(mContext, item.choiceList, fragment);
        // Passes on this adapter's directory, which is null unless setUnzipFileDirFile was called
        // before getView.
        answerAdapter.setUnzipFileDirFile(unzipFileDirFile);
        answerLv.setAdapter(answerAdapter);

        // A null or empty stored string means no answer yet, so no option is pre-checked.
        if (!TextUtils.isEmpty(dao.findTestById(testId, item.id))) {
            StuAnswers subjectResult = GsonUtil.deser(dao.findTestById(testId, item.id),
                    StuAnswers.class);
            // The first stored letter becomes a row index: "B" has code point 66, and 66 - 65 = 1.
            // This expects at least one answer that starts with a capital letter counted from A.
            int location = subjectResult.answerList.get(0).codePointAt(0) - 65;
            // Checks the row in the ListView and also tells the nested adapter which row to
            // highlight, then redraws it.
            answerLv.setItemChecked(location, true);
            answerAdapter.setCurrentItem(location);
            answerAdapter.setClick(true);
            answerAdapter.notifyDataSetChanged();
        }

        answerLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // In single-choice mode the tapped row is already checked when this listener runs,
                // so position1 matches the tapped position; row 2 gives 65 + 2, which is "C".
                int position1 = answerLv.getCheckedItemPosition();
                List<String> singles = new ArrayList<>();
                singles.add(String.valueOf((char) (65 + position1)));

                // Saved as JSON under this test and sub-question, replacing any earlier answer.
                StuAnswers choice = new StuAnswers();
                choice.questionId = (item.id);
                choice.answerList = (singles);
                choice.questionType = item.type;
                dao.updateById(testId, item.id, GsonUtil.ser(choice), item.type);

                // Posts the sub-question id once its answer is stored.
                EventBus.getDefault().post(item.id);
                // The parent is written after the child, so getChildAnswer reads the group's
                // answers with the new choice already stored.
                dao.updateById(testId, parentId, dao.getChildAnswer(testId, parentId), item.type);
                answerAdapter.setCurrentItem(position);
                answerAdapter.setClick(true);
                answerAdapter.notifyDataSetChanged();
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        return convertView;
    }


}
