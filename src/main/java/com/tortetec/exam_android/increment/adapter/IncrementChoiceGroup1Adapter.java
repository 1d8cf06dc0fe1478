/*
 * List adapter for a composite question whose sub-questions are each single-choice. Each row shows
 * the sub-question stem as HTML and a non-scrolling inner list of options driven by an
 * IncrementSingleChioceAdapter. A previously saved answer is read from the Dao and pre-checked. A
 * click saves the sub-answer as JSON and posts the sub-question id on EventBus. It then rewrites
 * the parent question's stored answer from the Dao's combined child answers.
 */
package com.tortetec.exam_android.increment.adapter;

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
import com.tortetec.exam_android.increment.util.BitmapUtil;
import com.tortetec.exam_android.utils.AppUtils;
import com.tortetec.exam_android.utils.GsonUtil;
import com.tortetec.exam_android.utils.LogUtil;
import com.tortetec.exam_android.view.NoScrollListView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 单选题组合题 的适配器
 */
public class IncrementChoiceGroup1Adapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private List<Subject> subjects;
    private Dao dao;

    private String testId;
    /**
     * 父题目id
     */
    private String parentId;
    int imageViewWidth;
    int imageViewHeight;
    Fragment fragment;
    int widthDix;
    private String title;


    public IncrementChoiceGroup1Adapter(Context context, List<Subject> subjects, String testId, String parentId, Fragment fragment) {
        this.mContext = context;
        this.subjects = subjects;
        this.testId = testId;
        this.parentId = parentId;
        this.fragment=fragment;

        inflater = LayoutInflater.from(context);
        dao = new SubjectService();
        // Same width rule as the options: screen width minus 50dp, used for the stem's HTML.
        widthDix=this.mContext.getApplicationContext().getResources().getDisplayMetrics().widthPixels-AppUtils.dip2px(this.mContext,50);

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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled, but the inner adapter and click listener are rebuilt on each call, so
        // they always refer to the current position's subject.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.choice_group1_lv_item, parent, false);

        }
        final NoScrollListView listView = ViewHolder.get(convertView, R.id.answer_lv);
        TextView content_tv = ViewHolder.get(convertView, R.id.item_flowLayout);

        final Subject subject = getItem(position);
        // The stem is prefixed by a blue label and the sub-question number, e.g. number 2 gives
        // "(子题干)2." before the name.
        title = "<font color='#22aafe'>(子题干)" + subject.questionNum + ".</font>" + subject.name;

        BitmapUtil.setHtmlText(title,content_tv,mContext,widthDix);

        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        final IncrementSingleChioceAdapter adapter = new IncrementSingleChioceAdapter(mContext, subject.choiceList, fragment);
        listView.setAdapter(adapter);



        //如果有答案还需设置
        String subStr = dao.findIncrementTestById(testId, subject.id);
        if (!TextUtils.isEmpty(subStr)) {
            StuAnswers subResult = GsonUtil.deser(subStr, StuAnswers.class);
            // Only the first answer letter is used; its code point minus 65 gives the row, so "B"
            // selects row 1.
            int answerPosition = subResult.answerList.get(0).codePointAt(0) - 65;
            listView.setItemChecked(answerPosition, true);//选中当前item
            adapter.setCurrentItem(answerPosition);//设置当前选中的item
            adapter.setClick(true);
            adapter.notifyDataSetChanged();
        }


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // In single-choice mode the list updates its checked row before calling this
                // listener, so this equals the clicked row; row 2 becomes "C".
                int choice = listView.getCheckedItemPosition();
                List<String> answerList = new ArrayList<String>();
                char singleAnswer = (char) (choice + 65);
                LogUtil.e("single choice answer is>>" + String.valueOf(singleAnswer));
                answerList.add(String.valueOf(singleAnswer));

                StuAnswers stuAnswers = new StuAnswers();
                stuAnswers.questionId = subject.id;
                stuAnswers.answerList = answerList;
                stuAnswers.questionType = subject.type;

                //更新选项
                dao.updateIncrementById(testId, subject.id, GsonUtil.ser(stuAnswers), subject.type);

                // Posts the bare sub-question id string as the event, after the child answer has
                // been saved.
                EventBus.getDefault().post(subject.id);

                //更新父题目
                dao.updateIncrementById(testId, parentId, dao.getIncrementChildAnswer(testId, parentId), subject.type);

                // Highlights the clicked row in the inner adapter at once instead of waiting for
                // the outer list to redraw.
                adapter.setCurrentItem(position);
                adapter.setClick(true);
                adapter.notifyDataSetChanged();
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        return convertView;
    }


}
