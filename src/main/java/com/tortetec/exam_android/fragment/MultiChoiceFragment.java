/*
 * Shows one multiple-choice question for answering, saves each change of selection through the Dao
 * and times how long the question is on screen. newInstance caches the Subject through HawkUtil
 * under testId and questionNum and passes only those keys and the id as arguments. onViewCreated
 * reads the Subject back, so that cache entry must exist before the view is built. A header row
 * holds the title and shifts every choice one position down, so list positions and adapter indexes
 * differ by one. Timing starts when the page becomes visible, pauses and resumes with the
 * fragment, and ends when the page is hidden or destroyed.
 */
package com.tortetec.exam_android.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.sensors.TKSensorsDataEvent;
import com.tortetec.exam_android.R;
import com.tortetec.exam_android.adapter.MultiChioceAdapter;
import com.tortetec.exam_android.baseadapter.Dao;
import com.tortetec.exam_android.baseadapter.SubjectService;
import com.tortetec.exam_android.common.Constants;
import com.tortetec.exam_android.entity.StuAnswers;
import com.tortetec.exam_android.entity.Subject;
import com.tortetec.exam_android.utils.AppUtils;
import com.tortetec.exam_android.utils.GsonUtil;
import com.tortetec.exam_android.utils.HawkUtil;
import com.tortetec.exam_android.utils.HtmlTextUtil;
import com.tortetec.exam_android.utils.ThreeDESUtil;
import com.tortetec.exam_android.view.NoScrollListView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述: 多选题
 */
public class MultiChoiceFragment extends QuestionFragment implements AdapterView.OnItemClickListener {
    public NBSTraceUnit _nbs_trace;
    private Subject item;
    private String testId;
    private String questionId;
    private View view;
    private NoScrollListView doSubjectLv;
    private TextView flowLayout;
    private Dao dao;
    /**
     * True while a duration measurement for this question is running. It gates the pause, resume
     * and end calls, so each started measurement is ended once.
     */
    private boolean isInit = false;
    int imageViewWidth;
    int imageViewHeight;
    private String title;
    int widthDix;
    StringBuffer buffer;
    MultiChioceAdapter adapter;

    int questionNum;

    public static MultiChoiceFragment newInstance(Subject item, String testId) {
        MultiChoiceFragment mySubjectFragment = new MultiChoiceFragment();
        Bundle args = new Bundle();
        args.putString("testId", testId);
		args.putString("question_id", item.id);
		args.putInt("questionNum", item.questionNum);
        // The cache key is testId plus questionNum, so the arguments must carry both for
        // onViewCreated to find this Subject.
        HawkUtil.getInstance().setHomeWorkViewPageItemExamData(testId, item.questionNum, item);
        mySubjectFragment.setArguments(args);
        return mySubjectFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.tortetec.exam_android.fragment.MultiChoiceFragment", container);
        // The inflated view is kept in a field and returned on later calls, so the header is added
        // to the list only once.
        if (view != null) {
            NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                    "com.tortetec.exam_android.fragment.MultiChoiceFragment");
            return view;
        }
        view = inflater.inflate(R.layout.multi_choose_subject_layout, container, false);
        doSubjectLv = (NoScrollListView) view.findViewById(R.id.do_subject_lv);
        View headView = getLayoutInflater(savedInstanceState).inflate(R.layout.subject_header_item, null);
        flowLayout = (TextView) headView.findViewById(R.id.item_flowLayout);
        // Added as a non-selectable header, it takes list position 0, so choice A sits at position
        // 1.
        doSubjectLv.addHeaderView(headView, null, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.tortetec.exam_android.fragment.MultiChoiceFragment");
        return view;
    }

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		dao = new SubjectService();
		Bundle arguments = getArguments();
		testId = arguments.getString("testId");
		questionNum = arguments.getInt("questionNum");
		questionId = arguments.getString("question_id");
		item = HawkUtil.getInstance().getHomeWorkViewPageItemExamData(testId, questionNum);
		doSubjectLv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		buffer = new StringBuffer();
		widthDix = getContext().getApplicationContext().getResources().getDisplayMetrics().widthPixels - AppUtils.dip2px(getContext(), 50);
		String name = item.name;
		// The name is tried as 3DES ciphertext, and if decryption throws, the stored text is shown
		// as it is.
		try {
			name = ThreeDESUtil.decrypt3DES(name);
		} catch (Exception e) {
			name = item.name;
		}
		title = "<font>" + item.questionNum + ".</font>" + name;
		title+=getQuestionScore(item);

		HtmlTextUtil.setHtmlText(title, flowLayout, this, getContext(), widthDix);
		adapter = new MultiChioceAdapter(getActivity(), item.choiceList, this);
		adapter.setUnzipFileDirFile(item.unzipFileDirFile);
		doSubjectLv.setAdapter(adapter);
		doSubjectLv.setOnItemClickListener(this);
		// A stored answer is StuAnswers JSON. Each saved letter becomes a list position that is
		// checked, and the adapter state is set at that position minus one, e.g. "C" gives
		// position 3 and choice index 2. Nothing is restored when no answer is stored.
		if (!TextUtils.isEmpty(dao.findTestById(testId, item.id))) {
			String findTestById = dao.findTestById(testId, item.id);
			StuAnswers stuAnswers = GsonUtil.deser(findTestById, StuAnswers.class);
			List<String> answerList = stuAnswers.answerList;
			for (int i = 0; i < answerList.size(); i++) {
				// 'A' maps to list position 1 because of the header view
				int index = answerList.get(i).codePointAt(0) - 64;
				doSubjectLv.setItemChecked(index, true);
				adapter.modifyStates(index - 1);
				adapter.notifyDataSetChanged();
			}
		}

	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.gc();
        // If the page is destroyed while its timing is still running, the measurement is ended
        // here so the duration is not lost.
        if (isInit) {
            //结束计时 保存数据
            Constants.questionDurationEnd(getActivity(), testId, item.id);
            isInit = false;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        // The list has already applied the tap's check change before this listener runs, so these
        // ids reflect the new selection. Each id is turned into a letter with AppUtils.getABC.
        long[] ids = doSubjectLv.getCheckedItemIds();
        // position counts the header, so the adapter gets the choice index: tapping choice B at
        // position 2 updates index 1.
        adapter.modifyStates(position - 1);
        // With at least one choice checked, the letters are saved as StuAnswers JSON. With none,
        // the stored answer is cleared by saving null. Both paths post the question id on EventBus
        // so subscribers learn that this question's answer changed.
        if (ids != null && ids.length > 0) {
            List<String> slist = new ArrayList<String>();// 选择的答案
            for (long i : ids) {
                slist.add(AppUtils.getABC((int) i));
            }
            StuAnswers stuAnswers = new StuAnswers();
            stuAnswers.questionId = item.id;
            stuAnswers.answerList = slist;
            stuAnswers.questionType = item.type;
            dao.updateById(testId, item.id, GsonUtil.ser(stuAnswers), item.type);
            EventBus.getDefault().post(item.id);
        } else {
            dao.updateById(testId, item.id, null, item.type);
            EventBus.getDefault().post(item.id);
        }
        NBSActionInstrumentation.onItemClickExit();
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.tortetec.exam_android.fragment.MultiChoiceFragment");
        super.onResume();
        // Resume and pause only affect the timer after setUserVisibleHint has started it.
        if (isInit) {
            TKSensorsDataEvent.questionDurationResume();
        }
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.tortetec.exam_android.fragment.MultiChoiceFragment");
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
        if (isInit) {
            TKSensorsDataEvent.questionDurationPause();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
        // The first time the page becomes visible the timer starts. When the page is hidden while
        // the timer runs, the measurement is ended and isInit resets, so the next showing starts a
        // new measurement.
        if (!isInit && isVisibleToUser) {
            TKSensorsDataEvent.questionDurationStart();
            isInit = true;
        } else if (isInit && !isVisibleToUser) {
            //结束计时 保存数据
            Constants.questionDurationEnd(getActivity(), testId, item.id);
            isInit = false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),
                "com.tortetec.exam_android.fragment.MultiChoiceFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.tortetec.exam_android.fragment.MultiChoiceFragment");
    }
}
