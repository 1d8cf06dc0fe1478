/*
 * Renders each grouped multiple-choice sub-question as a row: a numbered HTML title, a spinner
 * text showing the saved letter, and an eight-column grid of option letters. Saved answers come
 * from the Dao as JSON StuAnswers, keyed by testId and the sub-question id. getView reads them to
 * restore the text and the grid's checked cell. A grid tap turns the checked position into a
 * letter and writes it back under the sub-question. It then posts the sub-question id on the
 * default EventBus and rewrites the parent question's stored answer from getChildAnswer. addAll
 * must supply the list before any row can be drawn.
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
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.baseadapter.Dao;
import com.tortetec.exam_android.baseadapter.SubjectService;
import com.tortetec.exam_android.entity.StuAnswers;
import com.tortetec.exam_android.entity.Subject;
import com.tortetec.exam_android.utils.AppUtils;
import com.tortetec.exam_android.utils.GsonUtil;
import com.tortetec.exam_android.utils.HtmlTextUtil;
import com.tortetec.exam_android.utils.ThreeDESUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择题适配器
 */
public class Group2Adapter extends BaseAdapter {
    int imageViewWidth;
    int imageViewHeight;
    String unzipFileDirFile;
    /**
     * Screen width in pixels less 50dp, computed once in the constructor and passed to
     * HtmlTextUtil as the width available for each title.
     */
    int widthDix;
    private Context context;
    private int mCurrentItem = 0;
    private List<Subject> data;
    StringBuffer buffer;
    Fragment fragment;
    private boolean isClick = false;
    private LayoutInflater inflater;
    private Dao dao;
    private String testId;
    private String title;
    private String parentId;

    public String getUnzipFileDirFile() {
        return unzipFileDirFile;
    }

    public void setUnzipFileDirFile(String unzipFileDirFile) {
        this.unzipFileDirFile = unzipFileDirFile;
    }

    /**
     * testId scopes every Dao read and write, parentId is the enclosing question whose combined
     * answer is refreshed after each tap, and fragment is only passed through to HtmlTextUtil.
     */
    public Group2Adapter(final Context context, String testId, String parentId, Fragment fragment) {
        super();
        this.context = context;
        this.testId = testId;
        this.parentId = parentId;
        this.fragment = fragment;
        dao = new SubjectService();
        inflater = LayoutInflater.from(context);
        //获取屏幕宽度
        widthDix = context.getApplicationContext().getResources().getDisplayMetrics().widthPixels
                - AppUtils.dip2px(context, 50);
        buffer = new StringBuffer();

    }

    @Override
    public int getCount() {
        // Zero until addAll supplies a list, so no row is drawn before then.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as given; its child views are looked up again and the title,
        // spinner text, grid adapter and click listener are all set afresh below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.choice_group2_lv_item, parent, false);
        }
        TextView spinner = (TextView) com.tortetec.exam_android.baseadapter.ViewHolder.get(convertView, R.id.spinner);
        GridView chooiseGv = (GridView) com.tortetec.exam_android.baseadapter.ViewHolder.get(convertView, R.id.choice_gv);
        Subject subject = data.get(position);
        TextView item_flowLayout = (TextView) com.tortetec.exam_android.baseadapter.ViewHolder.get(convertView, R.id.item_flowLayout);
        String name = subject.name;
        // Names may be 3DES-encrypted; if decryption throws, the raw name is kept and shown as is.
        try {
            name = ThreeDESUtil.decrypt3DES(name);
        } catch (Exception e) {
        }
        // For questionNum 3 and a decrypted name "x" the title is "3.x"; this field is overwritten
        // each time a row is drawn.
        title = subject.questionNum + "." + name;
        //添加题目
        HtmlTextUtil.setHtmlText(title, item_flowLayout, fragment, context, widthDix);
        // Null or empty means this sub-question has no saved answer; otherwise it is a JSON
        // StuAnswers whose first list entry is the chosen letter.
        String stuGroup2Value = dao.findTestById(testId, subject.id);
        if (!TextUtils.isEmpty(stuGroup2Value)) {
            //获取自己答案
            StuAnswers stuAnswers = GsonUtil.deser(stuGroup2Value, StuAnswers.class);
            // The spinner shows the saved letter. If the row has no saved answer, the text is
            // cleared.
            spinner.setText(stuAnswers.answerList.get(0));
        } else {
            spinner.setText("");
        }

        // A new child adapter is built on every bind, so the grid always shows this subject's
        // choiceList.
        Group2ChildAdapter astAdapter = new Group2ChildAdapter(context, subject.choiceList);
        chooiseGv.setNumColumns(8);
        chooiseGv.setAdapter(astAdapter);
        //设置Item为单选模式
        chooiseGv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        //设置默认选中状态
        if (!TextUtils.isEmpty(dao.findTestById(testId, subject.id))) {
            //解析获取自己答案
            StuAnswers stuAnswers = GsonUtil.deser(dao.findTestById(testId, subject.id), StuAnswers.class);
            // Maps the saved letter back to a grid index: 'A' (code 65) gives 0, 'C' gives 2.
            chooiseGv.setItemChecked(stuAnswers.answerList.get(0).codePointAt(0) - 65, true);
        }
        chooiseGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // Inverse of the mapping used when restoring: checked position 1 becomes 'B'.
                char checkedItem = (char) (chooiseGv.getCheckedItemPosition() + 65);//这将获得选定项位置

                List<String> list = new ArrayList<>();
                list.add(String.valueOf(checkedItem));
                StuAnswers stuAnswers = new StuAnswers();
                stuAnswers.questionId = subject.id;
                stuAnswers.answerList = list;
                // Falls back to "Group2" when the subject has no type; the same value goes into
                // the stored answer and into both updates.
                String type = "Group2";
                if (subject.type != null) {
                    type = subject.type;
                }
                stuAnswers.questionType = type;
                // The child answer is written first, so when getChildAnswer runs next for parentId
                // the new choice is already stored.
                dao.updateById(testId, subject.id, GsonUtil.ser(stuAnswers), type);
                // Subscribers receive the sub-question id, not the chosen letter.
                EventBus.getDefault().post(subject.id);
                //更新大题答案
                dao.updateById(testId, parentId, dao.getChildAnswer(testId, parentId), type);
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        return convertView;
    }

    //获取数据源
    public void addAll(List<Subject> data) {
        // Keeps the caller's list itself rather than a copy, then redraws all rows.
        this.data = data;
        notifyDataSetChanged();
    }

    //设置当前选择的item位置
    public void setCurrentItem(int currentItem) {
        this.mCurrentItem = currentItem;
    }

    public void setClick(boolean click) {
        this.isClick = click;
    }
}
