/*
 * Shows three analysis pages in a ViewPager under a row of three tab labels, keeping the
 * highlighted tab and the visible page in step. initData collects ids from the launching intent,
 * initPager builds the fragments with those values in their argument bundles, and selectTab(0)
 * then opens the first page. Tapping a tab calls selectTab, which restyles the tabs and moves the
 * pager. A swipe reaches selectTab through onPageSelected.
 */
package com.rw.learning.platform.ui.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortetec.exam.teacher.ui.adapter.FgAdapter;
import com.tortetec.exam.teacher.ui.fragment.WorkAnalyseFg1;
import com.tortetec.exam.teacher.ui.fragment.WorkAnalyseFg2;
import com.obnerio.elearning.R;
import com.rw.learning.base.BaseActivity;
import com.rw.learning.platform.ui.fragments.RelaResourseAnalyseFragment;

import java.util.ArrayList;
import java.util.List;

public class CourseExamResourseAnalyseActivity  extends BaseActivity{

    private ImageView back;
    private TextView titleName;
    private String id;//作业id或试卷的id
    private String name;//title名称
    /**
     * Passed to the first page only, under the key "status".
     */
    private String state;
    private String courseprivid;
    private String courseitemid;

    TextView tab1;
    TextView tab2;
    TextView tab3;

    ViewPager pager;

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
        pager = (ViewPager) findViewById(R.id.pager);
        // The title is read straight from the "name" extra here; initData later reads the same
        // extra again into the name field.
        titleName.setText(getIntent().getStringExtra("name"));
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

        // The extras must be read before initPager, because each fragment's argument bundle takes
        // the field values at the moment it is built.
        courseprivid =  getIntent().getStringExtra("Courseprivid");
        courseitemid =  getIntent().getStringExtra("Courseitemid");
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        state = getIntent().getStringExtra("state");

        initPager();

        // Called after initPager because selectTab moves the pager, which needs its adapter in
        // place.
        selectTab(0);
    }


    /**
     * The order in which fragments are added fixes their pages: position 0 is WorkAnalyseFg1, 1 is
     * WorkAnalyseFg2 and 2 is RelaResourseAnalyseFragment, matching the positions that tab1, tab2
     * and tab3 pass to selectTab.
     */
    private void initPager() {
        List<Fragment> fragments = new ArrayList<>();

        WorkAnalyseFg1 fg1 = new WorkAnalyseFg1();
        Bundle arg1 = new Bundle();
        arg1.putString("id", id);
        arg1.putString("name", name);
        arg1.putString("status", state);
        fg1.setArguments(arg1);

        // The second page receives id and name but no status.
        WorkAnalyseFg2 fg2 = new WorkAnalyseFg2();
        Bundle arg2 = new Bundle();
        arg2.putString("id", id);
        arg2.putString("name", name);
        fg2.setArguments(arg2);


        fragments.add(fg1);
        fragments.add(fg2);


        // The third page gets the course ids under the same capitalised keys that initData reads
        // from the intent.
        RelaResourseAnalyseFragment fg3 = new RelaResourseAnalyseFragment();
        Bundle arg3 = new Bundle();
        arg3.putString("Courseprivid", courseprivid);
        arg3.putString("Courseitemid", courseitemid);
        fg3.setArguments(arg3);
        fragments.add(fg3);

        FgAdapter adapter = new FgAdapter(getSupportFragmentManager(), fragments);
        pager.setAdapter(adapter);

        // Swipes report the new position here. selectTab then restyles the tabs, and its
        // setCurrentItem on the page already showing does not fire onPageSelected again, so the
        // two do not loop.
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
     * Positions other than 0, 1 or 2 change no styles but are still passed to the pager, which
     * clamps them to its page range.
     */
    private void selectTab(int pos) {
        switch (pos) {
            case 0:
                // Each case paints the chosen tab blue with its selected background and the other
                // two gray; the left, centre and right tabs each use their own drawables.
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
        pager.setCurrentItem(pos);
    }
}
