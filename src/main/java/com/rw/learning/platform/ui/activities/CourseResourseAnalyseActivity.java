/*
 * Shows usage analysis of a course's courseware and related file resources on three ViewPager
 * pages, with three tab labels kept in step with the pager. The ids read from the Intent become
 * each page fragment's arguments, and the title comes from the "titlename" extra. Tab taps and
 * page swipes both go through selectTab, which restyles the labels and moves the pager.
 */
package com.rw.learning.platform.ui.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortetec.exam.teacher.ui.adapter.FgAdapter;
import com.obnerio.elearning.R;
import com.rw.learning.base.BaseActivity;
import com.rw.learning.platform.ui.fragments.CourseResourceAnalyseFg1;
import com.rw.learning.platform.ui.fragments.CourseResourceAnalyseFg2;
import com.rw.learning.platform.ui.fragments.RelaResourseAnalyseFragment;

import java.util.ArrayList;
import java.util.List;

public class CourseResourseAnalyseActivity extends BaseActivity {
	/**
	 * Read from the Intent in initData and copied into the page arguments.
	 */
	private String courseprivid;
	private String courseitemid;
	TextView tab1,tab2,tab3;
	ViewPager pager;
	private ImageView back;
	private TextView titleName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rwui_activity_course_resource_analyse);
	}

	@Override
	protected void findView() {
		back = (ImageView) findViewById(R.id.title_back);
		titleName = (TextView) findViewById(R.id.title_name);
		tab1 = (TextView) findViewById(R.id.tab1);
		tab2 = (TextView) findViewById(R.id.tab2);
		tab3 = (TextView) findViewById(R.id.tab3);
		pager= (ViewPager) findViewById(R.id.pager);
		// Title text comes from the launching Intent's "titlename" extra.
		titleName.setText(getIntent().getStringExtra("titlename"));
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tab1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				selectTab(0);
			}
		});
		tab2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				selectTab(1);
			}
		});
		tab3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				selectTab(2);
			}
		});
	}

	@Override
	protected void initData() {
		// Both ids must be read before initPager, because the argument Bundles are filled from
		// them.
		courseprivid = getIntent().getStringExtra("Courseprivid");
		courseitemid = getIntent().getStringExtra("Courseitemid");
		initPager();
		// Opens on the first page with the first tab styled as selected.
		selectTab(0);
	}
	private void initPager() {
		List<Fragment> fragments = new ArrayList<>();
		/**
		 * 课程课件使用情况
		 */
		CourseResourceAnalyseFg1 fg1 = new CourseResourceAnalyseFg1();
		Bundle bundle1 = new Bundle();
		bundle1.putString("Courseprivid",courseprivid);
		bundle1.putString("Courseitemid",courseitemid);
		fg1.setArguments(bundle1);
		/**
		 * 实例：课程课件使用情况
		 */
		CourseResourceAnalyseFg2 fg2 = new CourseResourceAnalyseFg2();
		Bundle bundle2 = new Bundle();
		bundle2.putString("Courseprivid",courseprivid);
		bundle2.putString("Courseitemid",courseitemid);
		fg2.setArguments(bundle2);
		/**
		 * 实例：相关文件资源使用情况
		 */
		RelaResourseAnalyseFragment fg3 = new RelaResourseAnalyseFragment();
		// The third page reuses the second page's Bundle object, so both carry the same two ids.
		fg3.setArguments(bundle2);

		fragments.add(fg1);
		fragments.add(fg2);
		fragments.add(fg3);
		FgAdapter adapter = new FgAdapter(getSupportFragmentManager(), fragments);
		pager.setAdapter(adapter);
		// Swiping calls selectTab with the new page, keeping the labels in step with the pager.
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}
	/**
	 * pos 0 to 2 picks the tab to highlight, blue on that tab and grey on the others; any other
	 * value leaves the styles unchanged and is still passed to setCurrentItem.
	 */
	private void selectTab(int pos){
		switch (pos) {
			case 0:
				tab1.setTextColor(getResources().getColor(R.color.blue));
				tab1.setBackgroundResource(R.drawable.tab_left_select_blue_platform);
				tab2.setTextColor(getResources().getColor(R.color.gray));
				tab2.setBackgroundResource(R.drawable.tab_center_unselect_gray);
				tab3.setTextColor(getResources().getColor(R.color.gray));
				tab3.setBackgroundResource(R.drawable.tab_right_left_unselect_gray_platform);
				break;
			case 1:
				tab1.setTextColor(getResources().getColor(R.color.gray));
				tab1.setBackgroundResource(R.drawable.tab_left_unselect_gray_platform);
				tab2.setTextColor(getResources().getColor(R.color.blue));
				tab2.setBackgroundResource(R.drawable.tab_center_select_blue);
				tab3.setTextColor(getResources().getColor(R.color.gray));
				tab3.setBackgroundResource(R.drawable.tab_right_unselect_gray_platform);
				break;
			case 2:
				tab1.setTextColor(getResources().getColor(R.color.gray));
				tab1.setBackgroundResource(R.drawable.tab_left_right_unselect_gray_platform);
				tab2.setTextColor(getResources().getColor(R.color.gray));
				tab2.setBackgroundResource(R.drawable.tab_center_unselect_gray);
				tab3.setTextColor(getResources().getColor(R.color.blue));
				tab3.setBackgroundResource(R.drawable.tab_right_select_blue_platform);
				break;
		}
		// When called from onPageSelected the pager is already on pos, so only the styling
		// changes.
		pager.setCurrentItem(pos);
	}
}
