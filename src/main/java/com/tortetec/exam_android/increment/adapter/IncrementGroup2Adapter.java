/*
 * Lists the sub-questions of a Group2 question. Each row shows a labelled stem, the saved answer
 * letter and a one-row GridView of options. Saved answers are read from the SubjectService dao by
 * test id and sub-question id as StuAnswers JSON. A click on an option writes the new answer for
 * the sub-question, posts the sub-question id on the EventBus, then stores the parent question's
 * answer built by getIncrementChildAnswer. The list stays empty until addAll supplies the
 * sub-questions.
 */
package com.tortetec.exam_android.increment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.adapter.Group2ChildAdapter;
import com.tortetec.exam_android.baseadapter.Dao;
import com.tortetec.exam_android.baseadapter.SubjectService;
import com.tortetec.exam_android.baseadapter.ViewHolder;
import com.tortetec.exam_android.entity.StuAnswers;
import com.tortetec.exam_android.entity.Subject;
import com.tortetec.exam_android.increment.util.BitmapUtil;
import com.tortetec.exam_android.utils.AppUtils;
import com.tortetec.exam_android.utils.GsonUtil;
import com.tortetec.exam_android.utils.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class IncrementGroup2Adapter extends BaseAdapter {

    int imageViewWidth;//imageView应该设置的宽度
    int imageViewHeight;//imageView应该设置的高度
    private Context context;
    private Dao dao;
    private String testId;
    private String parentId;
    private LayoutInflater inflater;
    private List<Subject> data;
    private int mCurrentItem = 0;
    private boolean isClick = false;
    private String title;

    /**
     * testId and parentId key every dao read and write made by the rows.
     */
    public IncrementGroup2Adapter(Context context, String testId, String parentId) {
        super();
        this.context = context;
        this.testId = testId;
        this.parentId = parentId;
        this.dao = new SubjectService();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every view below is fully reset on each call, including the grid's
        // adapter and click listener.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.choice_group2_lv_item, parent, false);
        }
        int widthDix = context.getApplicationContext().getResources().getDisplayMetrics().widthPixels - AppUtils.dip2px(context, 50);
        TextView flowLayout = ViewHolder.get(convertView, R.id.item_flowLayout);
        TextView spinner = ViewHolder.get(convertView, R.id.spinner);
        GridView choice_gv = ViewHolder.get(convertView, R.id.choice_gv);
        final Subject child = data.get(position);
        // The stem is shown with a colored prefix label in front of the sub-question name.
        title = "<font color='#22aafe'>(子题干)</font>" + child.name;
        BitmapUtil.setHtmlText(title, flowLayout, context, widthDix);
        // An empty lookup means no saved answer, so the answer text is cleared rather than left
        // over from a recycled row.
        if (!TextUtils.isEmpty(dao.findIncrementTestById(testId, child.id))) {

            // Only the first entry of the saved answerList is shown, because each sub-question
            // takes a single letter.
            spinner.setText(GsonUtil.deser(dao.findIncrementTestById(testId, child.id), StuAnswers.class).answerList.get(0));
        } else {
            spinner.setText("");
        }
        Group2ChildAdapter child2ChildAdapter = new Group2ChildAdapter(context, child.choiceList);
        //把gridView横向 显示
        choice_gv.setNumColumns(child.choiceList.size());
        choice_gv.setAdapter(child2ChildAdapter);

        //设置gridView被选择样式
        choice_gv.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

        //设置gridView被选择默认选项
        if (!TextUtils.isEmpty(dao.findIncrementTestById(testId, child.id))) {
            // Converts the saved letter back to a grid position: 'B' has code point 66, and 66 -
            // 65 = 1 checks the second option.
            choice_gv.setItemChecked(GsonUtil.deser(dao.findIncrementTestById(testId, child.id), StuAnswers.class).answerList.get(0).codePointAt(0) - 65, true);
        }
        choice_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // Reads the grid's checked position, which single-choice mode has already moved to
                // the tapped item, and maps it to a letter: position 2 + 65 gives 'C'.
                char checkedItem = (char) (choice_gv.getCheckedItemPosition() + 65);
                LogUtil.e("single choice answer is>>" + String.valueOf(checkedItem));
                List<String> answerList = new ArrayList<>();
                answerList.add(String.valueOf(checkedItem));
                StuAnswers stuAnswers = new StuAnswers();
                stuAnswers.questionId = child.id;
                stuAnswers.answerList = answerList;
                // Sub-questions may carry no type, so Group2 is used for both the stored answer
                // and the dao calls.
                String type = child.type == null ? "Group2" : child.type;//此时子题干没有Type
                stuAnswers.questionType = type;
                dao.updateIncrementById(testId, child.id, GsonUtil.ser(stuAnswers), type);
                EventBus.getDefault().post(child.id);
                // Runs after the sub-question answer is written, so the combined answer read for
                // the parent includes this click.
                dao.updateIncrementById(testId, parentId, dao.getIncrementChildAnswer(testId, parentId), type);
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        return convertView;
    }

    /**
     * Replaces the list reference instead of copying it, then refreshes the rows.
     */
    public void addAll(List<Subject> subjectChildList) {
        this.data = subjectChildList;
        this.notifyDataSetChanged();
    }

    public void setCurrentItem(int mCurrentItem) {
        this.mCurrentItem = mCurrentItem;
    }

    public void setClick(boolean click) {
        isClick = click;
    }
}
