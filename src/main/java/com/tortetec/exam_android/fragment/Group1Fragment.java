/*
 * Shows a shared-stem group of questions while a test is being taken, and tracks how long it stays
 * on screen. newInstance saves the Subject through HawkUtil under the test id and the first
 * child's question number, and puts only those keys in the arguments; onViewCreated reads the
 * Subject back with the same keys. The header gets the decrypted stem and its numbering, and
 * ChoiceGroup1Adapter renders the children. isInit links the duration events: tracking starts on
 * first visibility, pauses and resumes with the lifecycle, and ends when the page is scrolled out
 * of view or destroyed.
 */
package com.tortetec.exam_android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.common.sensors.TKSensorsDataEvent;
import com.tortetec.exam_android.R;
import com.tortetec.exam_android.adapter.ChoiceGroup1Adapter;
import com.tortetec.exam_android.baseadapter.Dao;
import com.tortetec.exam_android.baseadapter.SubjectService;
import com.tortetec.exam_android.common.Constants;
import com.tortetec.exam_android.entity.Subject;
import com.tortetec.exam_android.utils.AppUtils;
import com.tortetec.exam_android.utils.HawkUtil;
import com.tortetec.exam_android.utils.HtmlTextUtil;
import com.tortetec.exam_android.utils.ThreeDESUtil;

public class Group1Fragment extends QuestionFragment {
	private Subject item;
	private View headerView;
	private ListView doSubjectLv;
	private View view;

	int widthDix, questionNum;
	int imageViewWidth, imageViewHeight;
	private String title, testId;
	StringBuffer buffer;
	private Dao dao;
	private String questionId;
	private boolean isInit = false; // 是否已开始统计答题时长

	public static Group1Fragment newInstance(Subject subject, String testId) {
		Group1Fragment groupQuestion = new Group1Fragment();
		Bundle bundle = new Bundle();
		bundle.putString("testId", testId);
		bundle.putString("question_id", subject.id);
		// Stays 0 when the group has no usable first child, so every such group in one test is
		// stored under key 0.
		int questionNum = 0;
		if (subject != null && subject.questionList != null && subject.questionList.size() > 0
				&& subject.questionList.get(0) != null) {
			questionNum = subject.questionList.get(0).questionNum;
		}
		bundle.putInt("questionNum", questionNum);
		HawkUtil.getInstance().setHomeWorkViewPageItemExamData(testId,
				questionNum, subject);
		groupQuestion.setArguments(bundle);
		return groupQuestion;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept and returned on later calls, so the header is inflated and
		// added to the list only once.
		if (view != null) {
			return view;
		}
		view = inflater.inflate(R.layout.do_subject_vp_item, container, false);
		doSubjectLv = (ListView) view.findViewById(R.id.do_subject_lv);
		headerView = getLayoutInflater(savedInstanceState).inflate(
				R.layout.subject_header_item, null);
		doSubjectLv.addHeaderView(headerView);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		dao = new SubjectService();
		buffer = new StringBuffer();
		widthDix = getContext().getApplicationContext().getResources()
				.getDisplayMetrics().widthPixels - AppUtils.dip2px(getContext(), 50);

		Bundle bundle = getArguments();
		testId = bundle.getString("testId");
		questionNum = bundle.getInt("questionNum");
		questionId = bundle.getString("question_id");
		item = HawkUtil.getInstance().getHomeWorkViewPageItemExamData(testId,
				questionNum);

		TextView item_flowLayout = (TextView) headerView
				.findViewById(R.id.item_flowLayout);
		int childNum = dao.getChildNumByParentId(testId, item.id);
		int orderNo = dao.getOrderNoByParentId(testId, item.id);
		// The last number in the range is orderNo + childNum - 1; e.g. orderNo 5 with 3 children
		// gives "5-7".
		int toNum = orderNo + childNum - 1;
		String itemTitle = item.name;
		// A name that fails to decrypt is shown as stored.
		try {
			itemTitle = ThreeDESUtil.decrypt3DES(itemTitle);
		} catch (Exception e) {
		}
		// A non-empty numSize is used instead of the computed range.
		if (item.numSize != null && !"".equals(item.numSize)) {
			title = "(" + item.numSize + "共用题干) " + itemTitle;
		} else {
			title = "(" + orderNo + "-" + toNum + "共用题干) " + itemTitle;
		}
		title = title + getQuestionScore(item);
		HtmlTextUtil.setHtmlText(title, item_flowLayout, this, getContext(),
				widthDix);

		ChoiceGroup1Adapter adapter = new ChoiceGroup1Adapter(getActivity(),
				item.questionList, testId, item.id, this);
		doSubjectLv.setAdapter(adapter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.gc();
		if (isInit) {
			// Ends a duration that is still running at destroy. It is reported against the first
			// child's id, or the group id when there are no children.
			String questionId = item.id;
			if (null!=item.questionList&&item.questionList.size() != 0) {
				questionId = item.questionList.get(0).id;
			}
			Constants.questionDurationEnd(getActivity(), testId, questionId);
			isInit = false;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resume and pause events are sent only while a duration is running.
		if (isInit) {
			TKSensorsDataEvent.questionDurationResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (isInit) {
			TKSensorsDataEvent.questionDurationPause();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (!isInit && isVisibleToUser) {
			// 初次可见
			TKSensorsDataEvent.questionDurationStart();
			isInit = true;
		} else if (isInit && !isVisibleToUser) {
			// 从可见翻到不可见
			String questionId = item.id;
			if (null!=item.questionList&&item.questionList.size() != 0) {
				questionId = item.questionList.get(0).id;
			}
			// Ending resets isInit, so scrolling back to this page starts a new duration.
			Constants.questionDurationEnd(getActivity(), testId, questionId);
			isInit = false;
		}
	}

}
