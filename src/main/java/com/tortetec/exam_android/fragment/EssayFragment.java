/*
 * Lets the student type an answer to one essay question during a test and keeps that answer in a
 * local store while typing. It reads the Subject and the test id from its arguments and shows the
 * title and any images split from the question name. It then restores an answer saved earlier for
 * the same test and question id. Each edit saves the text as StuAnswers JSON through the Dao, or
 * clears it when the box is empty, and posts the question id on the default EventBus for the
 * answering screen. The remaining overrides only report lifecycle events to the NBS and Sensors
 * instrumentation helpers.
 */
package com.tortetec.exam_android.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.adapter.ImgAdapter;
import com.tortetec.exam_android.baseadapter.Dao;
import com.tortetec.exam_android.baseadapter.SubjectService;
import com.tortetec.exam_android.entity.StuAnswers;
import com.tortetec.exam_android.entity.Subject;
import com.tortetec.exam_android.utils.GsonUtil;
import com.tortetec.exam_android.utils.ListUtils;
import com.tortetec.exam_android.utils.RwUtil;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EssayFragment extends Fragment {

    /**
     * Public trace field for the NBS instrumentation; no code in this class reads it.
     */
    public NBSTraceUnit _nbs_trace;
    /**
     * Inflated view cached across onCreateView calls. The parameter of the same name in
     * onViewCreated shadows it.
     */
    private View view;
    private Subject item;
    private Dao dao;
    private String testId;

    /**
     * "subject" carries the question and "testId" the test it belongs to. Both keys must match the
     * ones onViewCreated reads.
     */
    public static EssayFragment newInstance(Subject item, String testId) {
        EssayFragment fragment = new EssayFragment();
        Bundle bundle = new Bundle();
        //传参
        bundle.putSerializable("subject", item);
        bundle.putString("testId", testId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // SubjectService serves as the Dao: answers are read and written keyed by testId and the
        // question id.
        dao = new SubjectService();
        Bundle extras = getArguments();
        item = (Subject) extras.getSerializable("subject");
        testId = extras.getString("testId");
        final TextView examTitle = (TextView) view.findViewById(R.id.exam_title);
        final GridView imgGrid = (GridView) view.findViewById(R.id.img_grid);
        final EditText answerEdit = (EditText) view.findViewById(R.id.answer_et);

        //处理题目名称中的图片字符串
        List<String> list = RwUtil.split(item.name);
        // Same split as in the detail view: several pieces put the first piece in the title and
        // show the image grid; a single piece uses the whole name as the title.
        if (list.size() > 1) {
            imgGrid.setVisibility(View.VISIBLE);
            examTitle.setText(String.format("%s. %s", String.valueOf(item.questionNum), list.get(0)));
            imgGrid.setAdapter(new ImgAdapter(getActivity(),  ListUtils.getList(list, list.size())));
        } else {
            imgGrid.setVisibility(View.GONE);
            examTitle.setText(String.format("%s. %s", String.valueOf(item.questionNum), item.name));
        }

        //取出存填空题答案的数据库中保存的对应id的答案
        if (!TextUtils.isEmpty(dao.findTestById(testId, item.id))) {
            StuAnswers answers = GsonUtil.deser(dao.findTestById(testId, item.id),StuAnswers.class);
            if (answers != null) {
                answerEdit.setText(answers.answerList.get(0));
            }
        }

        //获取输入的值，拼装成json存入数据库
        answerEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty box stores null, which clears the saved answer rather than saving an
                // empty string. The fourth argument passes the question type along. The EventBus
                // post below runs after either write.
                if (!TextUtils.isEmpty(s)) {
                    // Stored as StuAnswers JSON, the typed text as the one answerList entry that
                    // onViewCreated reads back.
                    StuAnswers stuAnswers = new StuAnswers();
                    stuAnswers.questionId = item.id;
                    stuAnswers.answerList = Collections.singletonList(s.toString());
                    dao.updateById(testId, item.id, GsonUtil.ser(stuAnswers), item.type);
                } else {
                    dao.updateById(testId, item.id, null, item.type);
                }
                //发送消息到做题界面
                EventBus.getDefault().post(item.id);//发送id给接受者,接受者要和发送的参数类型对应否则收不到消息
            }
        });

        // Reports the finished view setup to the Sensors auto-tracker.
        FragmentTrackHelper.onFragmentViewCreated(this,view,savedInstanceState);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this,hidden);
    }

    @Override
    public void onPause() {
        // In these lifecycle overrides the NBS session hooks bracket the super call, and the
        // FragmentTrackHelper calls come after it.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onResume() {NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.tortetec.exam_android.fragment.EssayFragment");
        super.onResume();NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.tortetec.exam_android.fragment.EssayFragment");
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.tortetec.exam_android.fragment.EssayFragment");
        super.onStart();NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.tortetec.exam_android.fragment.EssayFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this,isVisibleToUser);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If the view was inflated before, the cached instance is returned as is. The NBS end hook
        // is called on both paths.
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.tortetec.exam_android.fragment.EssayFragment", container);if (view != null) {NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.tortetec.exam_android.fragment.EssayFragment");
            return view;
        }
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        view = inflater.inflate(R.layout.subject_edittext_item, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.tortetec.exam_android.fragment.EssayFragment");return view;
    }


}
