/*
 * Shows two homework lists, open homework and finished homework, as two fragments stacked in one
 * container and switched by two radio buttons through hide and show, so each list keeps its state.
 * onCreate reuses fragments that the fragment manager restored by tag, taking the selected tab
 * from which one is hidden. Otherwise it creates both, adds them and shows the first. The fields
 * index and currentTabIndex track the chosen and the shown tab, and the search popup sends its
 * keyword to the fragment at index. The lifecycle overrides wrap the super calls in tracing hooks.
 */
package com.tortetec.exam_android.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.common.DrawLayoutActivity;
import com.tortetec.exam_android.fragment.HomeworkFinishFragment;
import com.tortetec.exam_android.fragment.HomeworkOnlineFragment;
import com.tortetec.exam_android.popupwindow.OnlineHomeWorkPopup;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 线上作业
 * 
 */
public class HomeWorkActivity extends DrawLayoutActivity implements
		View.OnClickListener {
	public NBSTraceUnit _nbs_trace;
	/* 返回键 */
	ImageView homeworkBack;
	/* 查询键 */
	private TextView search;
	/* 线上作业 */
	RadioButton homeworkOnline;
	/* 已完成作业 */
	RadioButton homeworkFinish;

	/**
	 * Element 0 is the open-homework fragment and element 1 the finished one; both tab fields
	 * index into this array.
	 */
	private Fragment[] fragments;
	/**
	 * The tab whose fragment is shown now; onClick hides this one before showing the new choice.
	 */
	private int currentTabIndex = 0;
	private HomeworkOnlineFragment homeworkOnlineFragment;
	private HomeworkFinishFragment homeworkFinishFragment;
	/**
	 * The tab last chosen; the search popup also reads it to decide which fragment gets the
	 * keyword.
	 */
	private int index;

	/** 作业查询弹框 */
	private OnlineHomeWorkPopup onlineHomeWorkPopup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(getClass().getName());
		super.onCreate(savedInstanceState);
		initContentLayout(R.layout.homework_activity);
		findViews();
		setListeners();
		Fragment restoredOnline = null;
		Fragment restoredFinish = null;
		// After recreation the manager re-attaches the fragments it had, so building new ones here
		// would stack duplicates; they are found by the tags given in the add below.
		if (savedInstanceState != null) {
			restoredOnline = getSupportFragmentManager().findFragmentByTag("homework_online");
			restoredFinish = getSupportFragmentManager().findFragmentByTag("homework_finish");
		}
		// Only when both tags come back with the expected types are they reused; any other case
		// falls through to creating fresh fragments.
		if (restoredOnline instanceof HomeworkOnlineFragment
				&& restoredFinish instanceof HomeworkFinishFragment) {
			homeworkOnlineFragment = (HomeworkOnlineFragment) restoredOnline;
			homeworkFinishFragment = (HomeworkFinishFragment) restoredFinish;
			fragments = new Fragment[] { homeworkOnlineFragment, homeworkFinishFragment };
			// Only one fragment is visible, so a hidden online fragment means the finished tab was
			// selected: rotating while on the finished tab gives 1.
			currentTabIndex = homeworkOnlineFragment.isHidden() ? 1 : 0;
			index = currentTabIndex;
		} else {
		homeworkOnlineFragment = new HomeworkOnlineFragment();
		Bundle bundle = new Bundle();
		// Only the freshly created online fragment gets this flag; restored fragments keep the
		// arguments they already had.
		bundle.putBoolean("actInit", true);
		homeworkOnlineFragment.setArguments(bundle);
		homeworkFinishFragment = new HomeworkFinishFragment();
		fragments = new Fragment[] { homeworkOnlineFragment, homeworkFinishFragment };
		// Both are added up front, so switching tabs later only needs hide and show.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.homework_content, fragments[0], "homework_online")
				.add(R.id.homework_content, fragments[1], "homework_finish")
				.show(fragments[0]).hide(fragments[1])
				.commit();
		}
		// Checked to match the fragment being shown.
		if (currentTabIndex == 1) {
			homeworkFinish.setChecked(true);
		} else {
			homeworkOnline.setChecked(true);
		}
		// The back icon opens the side drawer rather than closing the screen.
		homeworkBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				openLeftLayout();
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				if (onlineHomeWorkPopup == null) {
					onlineHomeWorkPopup = new OnlineHomeWorkPopup(mContext,
							new OnlineHomeWorkPopup.OnlineHomeWorkListener() {
								@Override
								public void confirm(String keyword) {
									// With index 1 the keyword goes to the finished list; any
									// other value sends it to the open list.
									if (index == 1) {
										homeworkFinishFragment.refreshUI(keyword, true);
									} else {
										homeworkOnlineFragment.refreshUI(keyword, true);
									}

								}
							});
				}
				onlineHomeWorkPopup.showAsDropDown(search);
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		NBSAppInstrumentation.activityCreateEndIns();
	}

	private void setListeners() {
		homeworkOnline.setOnClickListener(this);
		homeworkFinish.setOnClickListener(this);
	}

	private void findViews() {
		homeworkBack = (ImageView) findViewById(R.id.homework_back);
		search = (TextView) findViewById(R.id.homework_search);
		homeworkOnline = (RadioButton) findViewById(R.id.homework_online);
		homeworkFinish = (RadioButton) findViewById(R.id.homework_finish);
	}

	@Override
	public void onClick(View view) {
		NBSActionInstrumentation.onClickEventEnter(view, this);
		// A view with another id leaves index unchanged, so the switch below does nothing.
		if (view.getId() == R.id.homework_online) {
			index = 0;
		} else if (view.getId() == R.id.homework_finish) {
			index = 1;
		}

		FragmentTransaction trx = getSupportFragmentManager()
				.beginTransaction();
		// Tapping the tab that is already shown commits nothing.
		if (currentTabIndex != index) {
			trx.hide(fragments[currentTabIndex]);
			// The fragment is added only if the manager does not hold it already; normally
			// onCreate has added both.
			if (!fragments[index].isAdded()) {
				trx.add(R.id.exam_content, fragments[index]);
			}
			trx.show(fragments[index]).commit();
		}
		// Kept in step with index so the next tap hides the fragment that is really visible.
		currentTabIndex = index;
		NBSActionInstrumentation.onClickEventExit();
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRestart() {
		// Each lifecycle override brackets its super call with begin and end tracing calls.
		NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	public void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	public void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
		super.onStop();
	}

}
